/*
 * Shows the user's orders in a paged pull-to-refresh list. loadData posts a page size of 10, the
 * current page and the stored phone number to an order-list endpoint. onSuccess turns each order
 * wrapper and each of its commodity lines into one MyOderObj per line in myOderObjs, then posts
 * the code held in what. updateUI appends that list to the adapter for code 1 (load more) or
 * replaces the adapter's data for code 2 (refresh). onRefresh and onLoadMore set page and what
 * before each reload, so they must run before loadData.
 */
package com.velneria.juxiyou.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.adapter.MyOrderAdapter;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.model.MyOderObj;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOderActivity extends IBaseActivity implements XListView.IXListViewListener, View.OnClickListener{
	private ImageView back;
	private MyAfinalHttp mFinalHttp;
	/**
	 * One params object is reused; each loadData call overwrites the same three keys.
	 */
	private AjaxParams params;
	private XListView orderListview;
	private MyOrderAdapter adapter;
	/**
	 * Passed to the adapter's constructor and cleared before each response is parsed, so after a
	 * success it holds only that page's lines.
	 */
	private List<MyOderObj> myOderObjs = new ArrayList<MyOderObj>();
	protected JSONArray orderWarps;
	protected JSONArray orders;
	protected String msgContent;
	/**
	 * page starts at 1; totalPage comes from sumPageCount in each successful response.
	 */
	private int page = 1;
	private int totalPage = 1;
	/**
	 * Message code posted after a successful load: 1 appends to the list, 2 replaces it.
	 */
	private int what = 1;
	private LinearLayout not_data;
	private int positions;
	@Override
	public int getContentView() {
		return R.layout.activity_my_order;
	}

	@Override
	public void initView() {
		back = findViewById(R.id.back);
		not_data = findViewById(R.id.not_data);
		orderListview = findViewById(R.id.orderListview);
		// orders is still null here, because it is only assigned while a response is parsed.
		adapter = new MyOrderAdapter(this,R.layout.item_my_order,myOderObjs,handler,orders);
		orderListview.setAdapter(adapter);
		// Load-more stays off until a response shows that more pages exist.
		orderListview.setPullLoadEnable(false);
		
	}

	@Override
	public void initData() {
		mFinalHttp = new MyAfinalHttp(this);
		params = new AjaxParams();
		// The first load runs with page 1 and what 1, so page one is appended to an empty list.
		loadData();
	}

	private void loadData() {
		params.put("pageSize", "10");
		// Example: page 3 is sent as the string "3".
		params.put("currentPage", new StringBuilder().append(page).toString());
		params.put("phone", PropertyConfig.getInstance(this).getString("USER_PHONE"));
		mFinalHttp.post("http://www.shop.example:80/phone/order/findMyOderList", params, new AjaxCallBack<Object>() {
			 // These per-line values are reused across loop iterations and are overwritten for
			 // each commodity line.
			 private JSONObject refund;
			 private String idOrders;
			 private String commodityTitle;
			 private String imgPath;
			 private String commodityCount;
			 private String unitPrice;
			 private String commodityId;
			 private String idRefund;
			 private String refundMoneyRefund;
			 private String stateRefund;
			 private String refundIntegralRefund;
			 private String refundTypeRefund;
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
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
					JSONObject mJSONObject = new JSONObject(t.toString());
					String level = mJSONObject.optString("level");
					msgContent = mJSONObject.optString("msgContent");
					if (level.equals("A")) {
						JSONObject currentPageObj = mJSONObject.optJSONObject("currentPageObj");
						totalPage = currentPageObj.optInt("sumPageCount");
						// Load-more is on only while pages remain: page 1 of 3 enables it, page 3
						// of 3 disables it.
						if(page < totalPage && totalPage != 1){
							orderListview.setPullLoadEnable(true);
						}else{
							orderListview.stopLoadMore();
							orderListview.setPullLoadEnable(false);
						}
						orderWarps = mJSONObject.optJSONArray("orderWarps");
						myOderObjs.clear();
						if(orderWarps != null && !orderWarps.equals("null") && !orderWarps.equals("")){
							for (int i = 0; i < orderWarps.length(); i++) {
								JSONObject json = orderWarps.getJSONObject(i);
								String refundMoney = json.optString("refundMoney");
								String orderState = json.optString("orderState");
								String supplierName = json.optString("supplierName");
								String supplierId = json.optString("supplierId");
								String carriage = json.optString("carriage");
								String orderDate = json.optString("orderDate");
								String orderNum = json.optString("orderNum");
								String tradingState = json.optString("tradingState");
								String hasEvaluated = json.optString("hasEvaluated");
								String refundIntegral = json.optString("refundIntegral");
								String totalPayment = json.optString("totalPayment");
								String orderId = json.optString("orderId");
								String bonuspoint = json.optString("bonuspoint");//我的积分
							
								// The field is overwritten for each wrapper, so after the loop it
								// holds the last wrapper's lines.
								orders = json.optJSONArray("orders");
								
								
								if(orders != null && !orders.equals("null") && !orders.equals("")){
									for (int j = 0; j < orders.length(); j++) {
										JSONObject jsonorders = orders.getJSONObject(j);
										 idOrders= jsonorders.optString("id");
										 commodityTitle = jsonorders.optString("commodityTitle");
										 imgPath = jsonorders.optString("imgPath");
										 commodityCount = jsonorders.optString("commodityCount");
										 unitPrice = jsonorders.optString("unitPrice");
										 commodityId = jsonorders.optString("commodityId");
										
										 refund = jsonorders.optJSONObject("refund");
										 // Resetting here stops a line with no refund from
										 // inheriting the refund values of the line before it.
										 idRefund = refundMoneyRefund = stateRefund = refundIntegralRefund = refundTypeRefund = null;
										
										 if(refund != null && !refund.equals("null") && !refund.equals("")){
											 idRefund = refund.optString("id");
											 refundMoneyRefund = refund.optString("refundMoney");
											 stateRefund = refund.optString("state");
											 refundIntegralRefund = refund.optString("refundIntegral");
											 refundTypeRefund = refund.optString("refundType");
										 }	
										
										// One entry per commodity line, with the order-level
										// values repeated in each. Example: two orders with 3 and
										// 1 lines give 4 entries, and a wrapper with no lines adds
										// none.
										myOderObjs.add(new MyOderObj(refundMoney,orderState,supplierName,supplierId,carriage,
												orderDate,orderNum,tradingState,hasEvaluated,refundIntegral,totalPayment,
												orderId,bonuspoint,idOrders,commodityTitle,imgPath,commodityCount,unitPrice,
												commodityId,idRefund, refundMoneyRefund,stateRefund,refundIntegralRefund,
												refundTypeRefund,orders));
										
									}
								}
							}
							
						}
						// The value of what decides whether updateUI appends or replaces.
						handler.sendEmptyMessage(what);
					} else if (level.equals("E")) {
						// Level E shows the server text; any other level posts no message.
						sendMsg(-1, msgContent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// If the body was not JSON, msgContent still holds the text from an earlier
					// response.
					sendMsg(-1, msgContent);
				}

			}

		});
	}

	@Override
	public void initEvent() {
		orderListview.setXListViewListener(this);
		back.setOnClickListener(this);
		orderListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
			}
		});
	}
	
	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		case -1:
			 String strMsg = (String) msg.obj;
			if (strMsg != null && !strMsg.isEmpty()) {
				MyUtil.Tosi(this, strMsg);
			}
			closeProgressDialog();
			break;
		case 1:
			// Appends only when the page has lines and page is within totalPage; past the last
			// page a toast is shown instead.
			if (myOderObjs.size() > 0) {
				if (not_data != null) {
					not_data.setVisibility(View.GONE);
				}
				if (page <= totalPage) {
					adapter.getDataList().addAll(myOderObjs);
					adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(this,getResources().getString(R.string.last_page), Toast.LENGTH_SHORT).show();
				}
			}else{
				orderListview.stopLoadMore();
			}
			// On the last page, further pull-to-load is switched off.
			if(page >= totalPage){
				orderListview.stopLoadMore();
				orderListview.setPullLoadEnable(false);
			}
			

			orderListview.aotuRefreshComplete();
			orderListview.stopLoadMore();
			closeProgressDialog();
			break;
		case 2:
			// A refresh recomputes load-more from the new totalPage and replaces the adapter's
			// data with page one.
			if (page < totalPage) {
				orderListview.setPullLoadEnable(true);
			}else{
				orderListview.setPullLoadEnable(false);
			}
			adapter.getDataList().clear();
			adapter.getDataList().addAll(myOderObjs);
			adapter.notifyDataSetChanged();
			orderListview.aotuRefreshComplete();
			orderListview.stopRefresh();
			closeProgressDialog();

			break;
		case 3:
			Toast.makeText(this, "已确认订单~", Toast.LENGTH_SHORT).show();
			// After the toast, onRefresh reloads from page 1 in replace mode.
			onRefresh();
			closeProgressDialog();

			break;
		case 4:
			Toast.makeText(this, "已删除订单~", Toast.LENGTH_SHORT).show();
			what = 2;
			onRefresh();
			closeProgressDialog();

			break;
		case 12:
			showProgressDialog();
			break;
		}
		// These stop calls run after every code, including 12, so all refresh and load-more
		// indicators and the dialog end here.
		orderListview.aotuRefreshComplete();
		orderListview.stopRefresh();
		orderListview.stopLoadMore();
		closeProgressDialog();
	}
	
	

	public int getPositions() {
		return positions;
	}

	public void setPositions(int positions) {
		this.positions = positions;
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 1 and switches to replace mode so older pages are dropped.
		what = 2;
		page = 1;
		not_data.setVisibility(View.GONE);
		loadData();

	}

	@Override
	public void onLoadMore() {
		what = 1;
		// Example: from page 1 this requests page 2 in append mode, with load-more off until the
		// response decides again.
		page++;
		orderListview.setPullLoadEnable(false, false);
		loadData();
	}

	private void sendMsg(int what, String message) {
		// Unlike the address screen's sendMsg, this one leaves the dialog open; updateUI closes
		// it.
		Message msg = new Message();
		msg.obj = message;
		msg.what = what;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
		
	}
}
