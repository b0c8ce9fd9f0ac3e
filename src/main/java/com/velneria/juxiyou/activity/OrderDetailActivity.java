/*
 * Shows one order passed in from the order list and fetches its current state from the server to
 * fill in the order number, time, trading state and progress. initView reads the OrderWarps extra
 * and binds its items to ListOrderDetailAdapter. initData posts the order number and stored
 * session id through MyAfinalHttp. The callback stores the parsed fields and posts message 1 so
 * updateUI can fill the views. A pending order offers a pay button that opens ConfirmPayActivity.
 * Result code 222 reloads the details and makes leaving return result 101, and a session-refresh
 * broadcast also reloads the details.
 */
package com.velneria.juxiyou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.adapter.ListOrderDetailAdapter;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.model.MyOderObj2;
import com.velneria.juxiyou.model.ProductObj;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.velneria.juxiyou.weight.view.MyListView;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 订单详情
 * */
public class OrderDetailActivity extends IBaseActivity implements View.OnClickListener {

    private FontTextView orderDes;
    private FontTextView buyNum, goPay;
    private FontTextView productStatus;
    private FontTextView buyTime;
    private FontTextView order_number, order_go_Buys;
    private MyListView order_listview;
    private ImageView cover_img, orderStatus;
    private ListOrderDetailAdapter myListOrderDetailAdapter;
    /**
     * This is the same list as myOderObj.orders. It feeds both the item adapter and the joined
     * product title built for payment.
     */
    private ArrayList<MyOderObj2.Orders> orders;
    private String orderNum, orderId, proId;
    private int state;
    private MyReceiver myReceiver;
    private IntentFilter intentFilter;
    private MyOderObj2.OrderWarps myOderObj;
    private ScrollView content_scrll;
    protected String receverorderNum;
    protected String receverorderTime;
    protected String receverstate;
    protected String recevertradingState;
    private String luckyCode;// 幸运码
    private MyAfinalHttp mFinalHttp;
    private boolean go_buy = false;
    private AjaxParams params;
    private Intent intent;
    private String protypeId;
    private String productInfoId;
    private int productstate;
    private boolean isPayed;
    private int what = 1;
    private boolean isFormConfirmPay;
    protected StringBuffer sb;
    /**
     * Total item count computed in updateUI case 1. The pay button sends it, so it is still 0 if
     * tapped before details load.
     */
    private int sum;

    @Override
    public int getContentView() {
        return R.layout.activity_order_details;
    }

    @Override
    public void initView() {
        // The receiver is registered before anything else, so a session-refresh broadcast can
        // reload the details.
        BroadcastReserver();
        // The list screen supplies this extra. Without it myOderObj is null and the field reads
        // below throw NullPointerException.
        myOderObj = (MyOderObj2.OrderWarps) getIntent().getSerializableExtra("INTNET_ORDER_OBJ");
        String orderState = myOderObj.orderState;
        String supplierName = myOderObj.supplierName;
        String carriage = myOderObj.carriage;
        String orderDate = myOderObj.orderDate;
        orderNum = myOderObj.orderNum;
        String tradingState = myOderObj.tradingState;
        orders = myOderObj.orders;
        proId = getIntent().getStringExtra("productId");
        protypeId = getIntent().getStringExtra("protypeId");
        content_scrll = findViewById(R.id.content_scrll);
        productStatus = findViewById(R.id.productStatus);
        order_number = findViewById(R.id.order_number);
        FontTextView current_detail_name = findViewById(R.id.current_detail_name_order);
        buyNum = findViewById(R.id.buyNum);
        orderStatus = findViewById(R.id.orderStatus);
        buyTime = findViewById(R.id.buyTime);
        orderDes = findViewById(R.id.orderDes);
        order_go_Buys = findViewById(R.id.order_go_Buys);
        order_listview = findViewById(R.id.order_listview);
        goPay = findViewById(R.id.goPay);
        // 供货商名称
        current_detail_name.setText(supplierName);
        // The adapter renders the order's items straight from the passed order, independent of the
        // server reload.
        myListOrderDetailAdapter = new ListOrderDetailAdapter(this, orders);
        order_listview.setAdapter(myListOrderDetailAdapter);
    }

    /**
     * 广播接收动态注册
     */
    private void BroadcastReserver() {
        // 实例化对象
        myReceiver = new MyReceiver();
        // 实例化过滤器并设置要过滤的广播
        intentFilter = new IntentFilter();
        // Only the session-refresh action is filtered here, and it triggers loadData.
        intentFilter.addAction("REFRESH_SESSION_PAGE");
        // 绑定事件
        registerReceiver(myReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only a receiver that was actually created and registered.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        // 加载订单详情
        loadData();
    }

    private void loadData() {
        // A fresh client and parameter set are built on each call, so reloads repeat the same
        // request with the current session id.
        mFinalHttp = new MyAfinalHttp(this);
        params = new AjaxParams();
        params.put("orderNum", orderNum);
        String sessionid = PropertyConfig.getInstance(this).getString("USER_SESSIONID");
        params.put("sessionId", sessionid);
        showProgressDialog();
        mFinalHttp.post("http://www.shop.example:80/phone/order/findOrderInfoById", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // No message text is attached, so updateUI case -1 falls back to the generic
                // failure string.
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // The level field selects the outcome: A means success, E means a server error
                    // message, D means an expired session, and anything else gets the generic
                    // failure text.
                    JSONObject mJSONObject = new JSONObject(t.toString());
                    Log.e("订单==", t.toString());
                    String level = mJSONObject.optString("level");
                    String msgContent = mJSONObject.optString("msgContent");
                    // optString returns an empty string for a missing field, so a response without
                    // level reaches the final else.
                    if (level.equals("A")) {//成功
                        recevertradingState = mJSONObject.optString("tradingState");
                        receverstate = mJSONObject.optString("state");
                        Log.i("order_debug", "receverstate************" + receverstate);
                        receverorderNum = mJSONObject.optString("orderNum");
                        receverorderTime = mJSONObject.optString("orderTime");
                        // The fields are stored before posting 1 so that updateUI reads the fresh
                        // values.
                        handler.sendEmptyMessage(1);
                    } else if (level.equals("E")) {// 请求数据失败
                        sendMsg(-1, msgContent);
                    } else if (level.equals("D")) {// 请重新登录
                        sendMsg(-1, msgContent);
                        // Same expiry handling as the order list: opens login with a refresh flag
                        // and clears the stored session and login flag.
                        Intent intent = new Intent(OrderDetailActivity.this, LoginActivity.class);
                        intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
                        startActivity(intent);
                        PropertyConfig.getInstance(OrderDetailActivity.this).save("USER_SESSIONID", "");
                        PropertyConfig.getInstance(OrderDetailActivity.this).save("ISLOGIN", false);
                    } else {
                        sendMsg(-1, getResources().getString(R.string.goyeah_request_failture));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON is reported as a generic failure.
                    handler.sendEmptyMessage(-1);
                }
            }
        });
    }

    @Override
    public void initEvent() {
        order_go_Buys.setOnClickListener(this);
        goPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击跳转订单支付界面
                Intent intent = new Intent(OrderDetailActivity.this, ConfirmPayActivity.class);
                // 保存订单号到缓存
                PropertyConfig.getInstance(OrderDetailActivity.this).save("ORDER_NUM",
                        orderNum);
                // A non-numeric totalPayment throws NumberFormatException here before the payment
                // screen opens.
                double totalPayment = Double.parseDouble(myOderObj.totalPayment);
                // 四舍五入保留一位小数
                intent.putExtra("SHOPCAR_TOTALPRICE", getNumber2(totalPayment));
                // 订单金额
                PropertyConfig.getInstance(OrderDetailActivity.this).save("ORDER_PAYMENT",
                        myOderObj.totalPayment);
                // 总商品数
                intent.putExtra("SHOPING_NUM", sum + "");
                // 标识进入支付进入方式3为订单界面
                intent.putExtra("TYPE_FRAGMENT", "3");
                // 将商品列表加入intent
                Bundle bundleSimple = new Bundle();
                // 创建bundle并把数据传送给支付界面
                ProductObj mProductObj = new ProductObj();
                // 拼接所有商品名
                sb = new StringBuffer();
                // Titles are concatenated with no separator, so items titled "A" and "B" give
                // "AB".
                for (int i = 0; i < orders.size(); i++) {
                    String commodityTitle = orders.get(i).commodityTitle;
                    sb.append(commodityTitle);
                }
                mProductObj.title = sb.toString();
                bundleSimple.putSerializable("INTNET_PRODUCT_OBJ", mProductObj);
                intent.putExtras(bundleSimple);
                // Payment starts only with a non-empty order number. Request code 22 brings the
                // result back to onActivityResult.
                if (orderNum != null && orderNum.length() > 0) {
                    startActivityForResult(intent, 22);
                } else {
                    MyUtil.Tosi(OrderDetailActivity.this, "订单参数错误");
                }
            }
        });
    }

    /**
     * The back view returns through returnActivity so that result 101 is set when a refresh is
     * due.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                returnActivity();
                break;
            default:
                break;
        }
    }

    boolean refreshOrderActivity;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Result 222 reloads the details and sets the flag, and
        // any other result clears it, cancelling an earlier pending refresh.
        if (resultCode == 222) {
            loadData();
            refreshOrderActivity = true;
        } else {
            refreshOrderActivity = false;
        }
    }

    /***
     * 统一处理网络异常或者数据错误信息
     *
     * @param what
     * @param message 错误信息
     */
    private void sendMsg(int what, String message) {
        // The dialog is closed first. msg.obj carries the text that updateUI case -1 shows.
        closeProgressDialog();
        Message msg = new Message();
        msg.obj = message;
        msg.what = what;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isRun = false;
        // The back key is consumed here so it takes the same result-setting path as the back view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnActivity();
            isRun = true;
        } else {
            isRun = super.onKeyDown(keyCode, event);
        }
        return isRun;
    }

    private void returnActivity() {
        // 根据标志刷新我的界面数据
        if (refreshOrderActivity) {
            // Result 101 tells the caller that this order changed after payment.
            setResult(101);
            this.finish();
        } else {
            this.finish();
        }
    }

    @Override
    protected void updateUI(Message msg) {
        switch (msg.what) {
            case -1:
                String strMsg = (String) msg.obj;
                // An empty or null message falls back to the generic failure string.
                if (strMsg != null && strMsg.length() > 0) {
                    MyUtil.Tosi(this, strMsg);
                } else {
                    MyUtil.Tosi(this, getResources().getString(R.string.goyeah_request_failture));
                }
                break;
            case 1://加载订单成功
                order_number.setText(this.receverorderNum);
                // Only Y and N change the trading text. Any other value leaves the view as it was.
                if ("Y".equals(recevertradingState)) {// 交易正常
                    productStatus.setText("交易正常");
                } else if ("N".equals(recevertradingState)) {// 交易关闭
                    productStatus.setText("交易关闭");
                }
                // 总商品数
                sum = 0;
                // Adds each item's commodityCount, so counts "2" and "3" give 5. A non-numeric
                // count throws NumberFormatException.
                for (int i = 0; i < myOderObj.orders.size(); i++) {
                    sum += Integer.parseInt(myOderObj.orders.get(i).commodityCount);
                }
                buyNum.setText("购买数量：" + sum);
                buyTime.setText("购买时间：" + this.receverorderTime);
                // Only state A (pending payment) shows the pay button, while B through D hide it.
                // An unknown state leaves both the text and the button as they were.
                if ("A".equals(receverstate)) {// 待付款
                    orderDes.setText("待付款");
                    goPay.setVisibility(View.VISIBLE);
                } else if ("B".equals(receverstate)) {// 待发货
                    orderDes.setText("待发货");
                    goPay.setVisibility(View.GONE);
                } else if ("C".equals(receverstate)) {// 待收货
                    orderDes.setText("待收货");
                    goPay.setVisibility(View.GONE);
                } else if ("D".equals(receverstate)) {// 交易成功
                    orderDes.setText("交易成功");
                    goPay.setVisibility(View.GONE);
                }
                // The content is revealed only after a successful load.
                content_scrll.setVisibility(View.VISIBLE);
                closeProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_go_Buys:// 再次购买
                go_buy = true;
                break;
            default:
                break;
        }
    }

    /**
     * 广播接收器
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("REFRESH_SESSION_PAGE".equals(intent.getAction())) {// session过期
                loadData();
            }
        }
    }


    /**
     * Rounds half-up to one decimal through BigDecimal.valueOf, which works from the double's
     * decimal string, so 12.35 gives 12.4 and 12.34 gives 12.3. If an exception occurs, the input
     * is returned unchanged.
     */
    public double getNumber2(double pDouble) {
        try {
            BigDecimal bd1 = BigDecimal.valueOf(pDouble);
            bd1 = bd1.setScale(1, BigDecimal.ROUND_HALF_UP);
            pDouble = bd1.doubleValue();
            long longBits = Double.doubleToLongBits(pDouble);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pDouble;
    }

}
