/*
 * Shows the user's orders in a pull-to-refresh XListView and pages through them with OrderHttp
 * requests. onRefresh and onLoadMore each start an OrderHttp request for the current page, passing
 * this activity's handler. Results come back as handler messages, and updateUI dispatches them by
 * their what-code. Code 555 carries the parsed MyOderObj2 page, which fills myOderObjs before the
 * adapter is notified. A receiver registered in initView and unregistered in onDestroy reloads the
 * list or resets a refund state when other screens broadcast. Tapping a row opens
 * OrderDetailActivity with that order.
 */
package com.velneria.juxiyou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.adapter.MyOrderAdapter2;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.business.http.OrderHttp;
import com.velneria.juxiyou.model.MyOderObj2;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.XListView;

import java.util.ArrayList;
import java.util.List;

/****
 * 代码说明：个人中心-我的订单界面
 * */
public class MyOderActivity2 extends IBaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    private ImageView back;
    private LinearLayout not_data;
    private XListView orderListview;
    private MyReceiver myReceiver;
    private IntentFilter intentFilter;
    /**
     * Holds the orders loaded so far. It is cleared only when a response reports page 1, so later
     * pages append to it. Cases 3, 4 and 5 index into it using positions held by the adapter.
     */
    private List<MyOderObj2.OrderWarps> myOderObjs = new ArrayList<MyOderObj2.OrderWarps>();
    private MyOderObj2 myOderObj2;
    private MyOrderAdapter2 adapter;
    /**
     * totalPage starts at 1, so load-more stays off until a response reports more pages. Every 555
     * message overwrites both values with the server's paging figures.
     */
    private int page = 1, totalPage = 1;
    private ArrayList<MyOderObj2.OrderWarps> orderWarps = new ArrayList<MyOderObj2.OrderWarps>();
    protected int sum;
    protected String msgContent;
    protected Bundle bundleSimple;
    private ArrayList<MyOderObj2.Orders> orders;

    @Override
    public int getContentView() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initView() {
        back = findViewById(R.id.back);
        not_data = findViewById(R.id.not_data);
        orderListview = findViewById(R.id.orderListview);
        // The adapter receives the same handler that updateUI serves, along with the shared order
        // list.
        adapter = new MyOrderAdapter2(this, myOderObjs, handler, orders);
        orderListview.setAdapter(adapter);
        /****
         * 设置上拉刷新
         * */
        orderListview.setPullLoadEnable(false);
        // Pull-down goes to onRefresh and pull-up goes to onLoadMore. Load-more starts disabled
        // and is enabled only once a response shows that more pages remain.
        orderListview.setXListViewListener(this);
        initBroadcast();
    }

    private void initBroadcast() {
        // 实例化对象
        myReceiver = new MyReceiver();
        // 实例化过滤器并设置要过滤的广播
        intentFilter = new IntentFilter();
        // Session refresh and order refresh both trigger a full automatic refresh. The refund
        // action instead posts message 5.
        intentFilter.addAction("REFRESH_SESSION_PAGE");
        intentFilter.addAction("REFRESH_REFUND_STATE");
        intentFilter.addAction("BROADCAST_REFRESH_MYORDER");
        // 绑定事件
        registerReceiver(myReceiver, intentFilter);
    }

    @Override
    public void initData() {
        // The first load goes through the list widget's automatic refresh, and its data arrives
        // later as handler messages.
        orderListview.aotuRefresh();
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        orderListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyOderObj2.OrderWarps mMyOderObj = (MyOderObj2.OrderWarps) parent.getItemAtPosition(position);
                // The null check stops taps that resolve to no order from opening the detail
                // screen.
                if (mMyOderObj != null) {
                    Intent intent = new Intent(MyOderActivity2.this, OrderDetailActivity.class);
                    // The key must match the one OrderDetailActivity reads in its initView.
                    intent.putExtra("INTNET_ORDER_OBJ", mMyOderObj);
                    startActivityForResult(intent, 10);
                }
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {
        // Each case handles one handler code. The statements after the switch then stop both list
        // animations and close the dialog for every code.
        switch (msg.what) {
            case -3:// 网络异常
                orderListview.stopRefresh();
                orderListview.stopLoadMore();
                orderListview.aotuRefreshComplete();
                closeProgressDialog();
                break;
            case -1:// 提示错误信息
                orderListview.stopRefresh();
                orderListview.stopLoadMore();
                orderListview.aotuRefreshComplete();
                closeProgressDialog();
                break;
            // On session expiry this opens login with a refresh flag and clears the stored session
            // id and login flag.
            case -4:// session过期，重新登录
                closeProgressDialog();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
                startActivity(intent);
                PropertyConfig.getInstance(MyOderActivity2.this).save("USER_SESSIONID", "");
                PropertyConfig.getInstance(MyOderActivity2.this).save("ISLOGIN", false);
                break;
            // Appends myOderObjs to the adapter's data while page is within totalPage. Once page
            // has gone past it, for example page 3 with totalPage 2, it shows the empty view and
            // the last-page toast instead.
            case 1:
                if (myOderObjs.size() > 0) {
                    if (not_data != null) {
                        not_data.setVisibility(View.GONE);
                    }
                    if (page <= totalPage) {
                        adapter.getDataList().addAll(myOderObjs);
                        adapter.notifyDataSetChanged();
                    } else {
                        not_data.setVisibility(View.VISIBLE);
                        Toast.makeText(this, getResources().getString(R.string.last_page), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    orderListview.stopLoadMore();
                }
                // Load-more is turned off as soon as the last page has been reached.
                if (page >= totalPage) {
                    orderListview.stopLoadMore();
                    orderListview.setPullLoadEnable(false);
                }
                orderListview.aotuRefreshComplete();
                orderListview.stopLoadMore();
                closeProgressDialog();
                break;
            // Replaces the adapter's data with myOderObjs. Load-more is enabled only if pages
            // remain: page 1 of 3 enables it, page 3 of 3 disables it.
            case 2:// 刷新
                if (page < totalPage) {
                    orderListview.setPullLoadEnable(true);
                } else {
                    orderListview.setPullLoadEnable(false);
                }
                adapter.getDataList().clear();
                adapter.getDataList().addAll(myOderObjs);
                adapter.notifyDataSetChanged();
                orderListview.aotuRefreshComplete();
                orderListview.stopRefresh();
                closeProgressDialog();
                break;
            case 3:// 确认成功后
                Toast.makeText(this, "已确认订单~", Toast.LENGTH_SHORT).show();
                // adapter.getPosition() selects the confirmed row. Setting "D" shows that row as a
                // completed trade.
                myOderObjs.get(adapter.getPosition()).orderState = "D";
                adapter.notifyDataSetChanged();
                closeProgressDialog();
                break;
            case 4:// 删除订单成功后
                Toast.makeText(this, "已删除订单~", Toast.LENGTH_SHORT).show();
                // Removing by position shifts every later row up by one.
                myOderObjs.remove(adapter.getPosition());
                adapter.notifyDataSetChanged();
                closeProgressDialog();
                break;
            case 5:// 取消申请
                // order.position picks the order wrapper and indext picks the item inside it,
                // whose refund state is set back to "A".
                myOderObjs.get(adapter.order.position).orders.get(adapter.order.indext).refund.state = "A";
                adapter.notifyDataSetChanged();
                closeProgressDialog();
                break;
            case 12:// 开始请求网络
                showProgressDialog();
                break;
            case 555:// 返回数据集合
                // The isInstance check ignores payloads that are not a MyOderObj2.
                if (MyOderObj2.class.isInstance(msg.obj)) {
                    myOderObj2 = (MyOderObj2) msg.obj;
                    if (myOderObj2 != null) {
                        orderWarps = myOderObj2.orderWarps;
                    }
                    // Paging comes from currentPageObj. For example, page 1 of 4 enables
                    // load-more, clears the old rows and then appends the new ones.
                    page = myOderObj2.currentPageObj.currentPage;
                    totalPage = myOderObj2.currentPageObj.sumPageCount;
                    if (page < totalPage) {
                        orderListview.setPullLoadEnable(true);
                    } else {
                        orderListview.setPullLoadEnable(false);
                    }
                    if (page == 1) {
                        myOderObjs.clear();
                    }
                    if (orderWarps != null) {
                        myOderObjs.addAll(orderWarps);
                        adapter.notifyDataSetChanged();
                        orderListview.aotuRefreshComplete();
                    } else {
                        not_data.setVisibility(View.VISIBLE);
                        Toast.makeText(this, "您还没有订单哦~", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        orderListview.aotuRefreshComplete();
        orderListview.stopRefresh();
        orderListview.stopLoadMore();
        closeProgressDialog();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response clear the list before filling it.
        page = 1;
        not_data.setVisibility(View.GONE);
        new OrderHttp(this, handler, "http://www.shop.example:80/phone/order/findMyOderList", page);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request, and the response then confirms it. Load-more is
        // blocked meanwhile and is re-enabled by 555 only if pages remain.
        page++;
        orderListview.setPullLoadEnable(false, false);
        new OrderHttp(this, handler, "http://www.shop.example:80/phone/order/findMyOderList", page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                this.finish();
                break;
        }
    }

    @Override
    public void failureToast(Object object) {
        super.failureToast(object);
        // Network failures must also stop the refresh and load-more indicators, or the list stays
        // in its loading state.
        orderListview.stopRefresh();
        orderListview.stopLoadMore();
        orderListview.aotuRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 广播接收器
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The actions are compared with equals on the constant, so an intent without an action
            // matches nothing.
            if ("REFRESH_SESSION_PAGE".equals(intent.getAction())) {// session过期
                orderListview.aotuRefresh();
            } else if ("REFRESH_REFUND_STATE".equals(intent.getAction())) {// 刷新退款状态
                handler.sendEmptyMessage(5);
            } else if ("BROADCAST_REFRESH_MYORDER".equals(intent.getAction())) {// 刷新我的订单
                orderListview.aotuRefresh();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard unregisters only a receiver that initView actually registered.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

}
