/*
 * Shows the courier name, tracking number, phone and tracking history for one order, whose id
 * arrives in the launching intent's "INTNET_LOGISTICS_OBJ" extra. loadData posts that id and
 * parses the reply in the callback. The callback fills shared fields and the lists, then posts
 * codes that updateUI turns into screen changes. Code 3 fills the header and code 2 refreshes the
 * list, while -1 and -3 show a toast and stop the list's loading state. A "REFRESH_SESSION_PAGE"
 * broadcast and pull-to-refresh both call loadData again. The receiver is registered in initView
 * and unregistered in onDestroy.
 */
package com.velneria.juxiyou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.adapter.LogisticsAdapter;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.model.LogisticsListObj;
import com.velneria.juxiyou.model.LogisticsListObjcontent;
import com.velneria.juxiyou.model.MyOderObj;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.velneria.juxiyou.weight.view.XListView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 物流信息页面
 */
public class LogisticsActivity extends IBaseActivity implements View.OnClickListener, XListView.IXListViewListener{

	private FontTextView wuliu_company,wuliu_mun,phone_content;
	private LinearLayout not_data,ll_wuliu;
	private View HeadView;
	private ImageView back;
	private XListView listView;
	private LogisticsAdapter adapter;
	/**
	 * Set only through its declaration; the order id actually sent is held in orderId.
	 */
	private MyOderObj Oder_Entity;
	private String orderId;
	private MyBroadCast myReceiver;
	private IntentFilter intentFilter;
	private int what = 1;
	private int page=1;//初始页数
	private int totalPage = 1;
	private MyAfinalHttp mFinalHttp;
	private AjaxParams params;
	/**
	 * One entry is added per usable element of the reply's "jsonObj" array, and the list is
	 * cleared at the start of each successful parse.
	 */
	private ArrayList<LogisticsListObj> mLogisticsListObj = new ArrayList<LogisticsListObj>(); 
	/**
	 * The rows the adapter shows. The adapter is given this list once in initView, so it must be
	 * cleared and refilled in place, never replaced.
	 */
	private ArrayList<LogisticsListObjcontent> mLogisticsObjContent = new ArrayList<LogisticsListObjcontent>();
	/**
	 * Kept between requests, so if parsing fails before this is set, the error path reuses the
	 * previous reply's text. Before any reply it is null, and no toast is shown.
	 */
	protected String msgContent;
	protected int sumPageCount;
	protected String mailNo;
	protected JSONArray commodityList;
	protected String tel;
	private String expTextName;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
		
	}

	@Override
	public int getContentView() {
		return R.layout.activity_logistics;
	}
	
	/**
	 * The header must be inflated before it is added to the list. The header is added before
	 * setAdapter, and pull-to-load-more is turned off because onLoadMore does nothing.
	 */
	@Override
	public void initView() {
		BroadcastReserver();
		orderId = getIntent().getStringExtra("INTNET_LOGISTICS_OBJ");
		not_data = findViewById(R.id.not_data);
		back  = findViewById(R.id.back);
		listView = findViewById(R.id.xListView);
		adapter = new LogisticsAdapter(LogisticsActivity.this, mLogisticsObjContent);
		
		HeadViewAD();
		if (listView != null && HeadView != null && adapter != null) {
			listView.addHeaderView(HeadView);
			listView.setAdapter(adapter);
			listView.setFooterDividersEnabled(false);
			listView.setPullLoadEnable(false);
		}
		
	}

	private void BroadcastReserver() {
		myReceiver = new MyBroadCast();
		intentFilter= new IntentFilter();
		intentFilter.addAction("REFRESH_SESSION_PAGE");
		registerReceiver(myReceiver, intentFilter);
	}

	private class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action reloads the page, for example after a fresh login.
			if ("REFRESH_SESSION_PAGE".equals(intent.getAction())) {
				loadData();
			}
		}
	}
	@Override
    protected void onDestroy() {
		super.onDestroy();
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
	}
	/**
	 * Inflated with no parent, so its layout params come only from the list it is added to. The
	 * ll_wuliu block is revealed only once a reply with tracking data arrives.
	 */
	private void HeadViewAD() {
		HeadView = LayoutInflater.from(this).inflate(R.layout.logistic_headview_ad, null);
		ll_wuliu = HeadView.findViewById(R.id.ll_wuliu);
		wuliu_mun = HeadView.findViewById(R.id.wuliu_mun);
		phone_content = HeadView.findViewById(R.id.phone_content);
		wuliu_company = HeadView.findViewById(R.id.wuliu_company);
	}

	@Override
	public void initData() {
		
		loadData();
		
	}
	@Override
	public void initEvent() {
		
		back.setOnClickListener(this);
		if (listView != null) {
			listView.setXListViewListener(this);
		}
		
	}

	/**
	 * Each call builds a new HTTP helper and parameter set holding only "orderId". The work
	 * happens in the callback: onStart shows the progress dialog, and a failure posts -1 with no
	 * text, which closes the dialog and stops the refresh.
	 */
	protected void loadData() {
		mFinalHttp = new MyAfinalHttp(LogisticsActivity.this);
        params = new AjaxParams();
        params.put("orderId", orderId);
        mFinalHttp.post("http://www.shop.example:80/phone/order/getWLJson",params, new AjaxCallBack<Object>() {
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
        	
        	private JSONArray jsonObj;
        	private JSONObject json;
        	
        	private JSONObject showapi_res_body;
			private JSONArray data;
			private JSONObject jsondata;

        	// The "level" field chooses the path. "A" parses the data, "E" shows a message with
        	// the empty-state view, and "D" ends the session and sends the user to login. Any
        	// other value shows a generic failure toast.
        	@Override
        	public void onSuccess(Object t) {
        		super.onSuccess(t);
        		try {
        			JSONObject mJSONObject = new JSONObject(t.toString());
        			String level = mJSONObject.optString("level");
        			msgContent = mJSONObject.optString("msgContent");
        			if (level.equals("A")) {
        				
        				jsonObj = mJSONObject.optJSONArray("jsonObj");
        				if (jsonObj != null
        						&& !jsonObj.equals("null")
        						&& !jsonObj.equals("")) {
        					mLogisticsListObj.clear();
        					for (int i = 0; i < jsonObj.length(); i++) {
        						json = jsonObj.getJSONObject(i);
        						JSONObject list = json.optJSONObject("list"); 
        						// Elements with no "list" object, or with no "showapi_res_body"
        						// inside it, are skipped, and they add nothing to either list.
        						if (list == null || list.optJSONObject("showapi_res_body") == null) {
        							continue;
        						}
        						String  showapi_res_error2= list.optString("showapi_res_error");
        						String showapi_res_code = list.optString("showapi_res_code");
        						
        						showapi_res_body = list.optJSONObject("showapi_res_body");
        						String update = showapi_res_body.optString("update");
        						// These fields are overwritten by each kept element. Code 3 reads
        						// them only when it is handled, so the header shows the values
        						// held at that time.
        						expTextName = showapi_res_body.optString("expTextName");
        						mailNo = showapi_res_body.optString("mailNo");
        						String updateStr = showapi_res_body.optString("updateStr");
        						String ret_code  =showapi_res_body.optString("ret_code");
        						String flag = showapi_res_body.optString("flag");
        						String status = showapi_res_body.optString("status");
        						tel = showapi_res_body.optString("tel");
        						String expSpellName = showapi_res_body.optString("expSpellName");
        						String expTextName2 = showapi_res_body.optString("expTextName");
        						
        						mLogisticsListObj.add(new LogisticsListObj(showapi_res_error2, showapi_res_code, update, mailNo, updateStr, ret_code, flag, status, tel, expSpellName, expTextName2));
        						handler.sendEmptyMessage(3);   
            					 Log.i("LogisticsDebug", "订单物流****mLogisticsListObj*******"+mLogisticsListObj);
            					
            					 data = showapi_res_body.optJSONArray("data");
            					 Log.i("LogisticsDebug", "订单物流*****data***********"+data);
            					if (data != null
                        				&& !data.equals("null")
                        				&& !data.equals("")) {
            						// The rows are cleared for each element that has a "data"
            						// array. With two such elements, only the second one's rows
            						// remain.
            						mLogisticsObjContent.clear();
            						for (int j = 0; j < data.length(); j++) {
            							jsondata = data.optJSONObject(j);
            							String time = jsondata.optString("time");
            							String context = jsondata.optString("context");
            							mLogisticsObjContent.add(new LogisticsListObjcontent(time, context));
                						
                					}	
            						
            					}
							}
        				}
        				// Posted even when no element was usable, so the dialog still closes and
        				// the refresh state still ends.
        				handler.sendEmptyMessage(2);
        				
        			}
        			else if (level.equals("E")) {
        				sendMsg(-3, msgContent);
        			}else if (level.equals("D")) {
        				// Code -1 shows the server's text and closes the dialog before this screen
        				// finishes.
        				sendMsg(-1, msgContent);
        				Intent intent2 = new Intent(LogisticsActivity.this,
        						LoginActivity.class);
        				intent2.putExtra("REFRESH_SESSION_ID",
        						"refresh_session_id");
        				startActivity(intent2);
        				
        				// The stored session id and login flag are cleared. The "FINISH_HOME_TAB"
        				// broadcast makes the tab screen finish itself as well.
        				PropertyConfig.getInstance(LogisticsActivity.this).save("USER_SESSIONID", "");
        				PropertyConfig.getInstance(LogisticsActivity.this).save("ISLOGIN", false);
        				sendBroadcast(new Intent("FINISH_HOME_TAB"));
        				finish();
        				
        			}else {
        				sendMsg(-1, getResources().getString(R.string.goyeah_request_failture));
        			}
				} catch (JSONException e) {
					e.printStackTrace();
					sendMsg(-1, msgContent);
				}
        	}
		});
		
		
	}

	/**
	 * The message is delivered through the base activity's handler to updateUI. If the handler is
	 * null, the message is dropped silently.
	 */
	private void sendMsg(int what, String message) {
		Message msg = new Message();
		msg.obj = message;
		msg.what = what;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
	/**
	 * An empty or null text under -1 or -3 skips the toast, but the dialog is still closed. Under
	 * -3 it also keeps the empty-state view hidden.
	 */
	@Override
    protected void updateUI(Message msg) {
		switch (msg.what) {
		case -1:
			String content = (String) msg.obj;
			if (content != null && !content.isEmpty()) {
				MyUtil.Tosi(LogisticsActivity.this, content);
			}
			closeProgressDialog();
			stopHF();
			break;
		case 2:
			Log.i("LogisticsUi", mLogisticsObjContent.toString());
			adapter.notifyDataSetChanged();
			listView.aotuRefreshComplete();
			listView.stopRefresh();
			closeProgressDialog();
			break;
		case 3:
			wuliu_mun.setText(mailNo);
			phone_content.setText(tel);
			wuliu_company.setText(expTextName);
			ll_wuliu.setVisibility(View.VISIBLE);
			closeProgressDialog();
			break;

		case -3:
			String content1 = (String) msg.obj;
			if (content1 != null && !content1.isEmpty()) {
				MyUtil.Tosi(LogisticsActivity.this, content1);
				if (not_data != null) {
					not_data.setVisibility(View.VISIBLE);
				}
			}
			listView.aotuRefreshComplete();
			listView.stopRefresh();
			listView.stopLoadMore();
			closeProgressDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		// Resets the paging fields, and hides the empty-state view that a previous "E" reply may
		// have shown, before reloading.
		what = 2;
		page = 1;
		not_data.setVisibility(View.GONE);
		loadData();
	}

	@Override
	public void onLoadMore() {
		
	}

	/**
	 * Ends the pull-down indicator, the load-more footer and the refresh state together, so none
	 * of them stays spinning after an error.
	 */
	private void stopHF() {
		//加载停止
		listView.aotuRefreshComplete();
		listView.stopLoadMore();
		listView.stopRefresh();
	}
}
