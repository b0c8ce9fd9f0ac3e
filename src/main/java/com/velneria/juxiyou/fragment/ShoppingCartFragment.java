/*
 * Shows the signed-in user's shopping cart and lets them select lines to check out or delete. The
 * fragment fetches the cart from the server, flattens each store's item array into the shared
 * mList that the adapter renders, and keeps the bottom bar (item count, total price, action
 * button) in step with each item's check flag. Network callbacks, broadcasts and the adapter post
 * numbered codes to the inherited handler, and updateUI switches on those same codes to change the
 * views. A toggle moves between checkout mode and delete mode, and the action button's click is
 * chosen by comparing its current label. initView must run before onResume, because onResume
 * touches the views and the adapter it creates.
 */
package com.velneria.juxiyou.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.activity.AddressManagerActivity;
import com.velneria.juxiyou.activity.ConfirmPayActivity;
import com.velneria.juxiyou.activity.LoginActivity;
import com.velneria.juxiyou.adapter.ShopCarAdapter;
import com.velneria.juxiyou.app.IBaseFragment;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.model.ProductObj;
import com.velneria.juxiyou.model.ShopCarObj;
import com.velneria.juxiyou.util.AppLog;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.velneria.juxiyou.weight.view.XListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartFragment extends IBaseFragment implements XListView.IXListViewListener, View.OnClickListener {

	/**
	 * Flat list of cart lines from every store, rebuilt by loadDate on success. The adapter gets
	 * this same instance, so changing it and then calling notifyDataSetChanged redraws the list.
	 */
	private ArrayList<ShopCarObj> mList = new ArrayList<ShopCarObj>();
	private XListView listView;// 显示内容
	private FontTextView shopedit, total_jiesuan, price_totals, total_number;// 编辑按钮
	private ShopCarAdapter shopAdapter; // 数据适配器
	private LinearLayout not_data;// 无数据显示
	private MyReceiver myReceiver;
	private CheckBox check;
	private IntentFilter intentFilter, filter;
	private MyRecivier receiver;
	private RelativeLayout accounts;
	private RelativeLayout textcontent;
	protected JSONArray mjsonarry;
	private MyAfinalHttp mFinalHttp;// 网络访问
	/**
	 * Code that loadDate posts after a successful fetch. It starts at 1, which only ends the
	 * refresh animation. onRefresh and delete success set it to 2, which also redraws the list and
	 * resets the totals.
	 */
	private int what = 1;
	/**
	 * True while in delete mode; the count-updating cases rewrite the action button as "删除(n)"
	 * only when this is set.
	 */
	private boolean IsDelete = false;
	/**
	 * Reused by deleteShoppingCar, which puts into whatever instance loadDate last assigned.
	 */
	private AjaxParams params;
	/**
	 * Filled from the order-creation response and read by message 14 to build the payment screen.
	 */
	protected String orderArryId, totalAmountMoney; // 生成订单id
	/**
	 * Shown as "共 n 件" and passed to the payment screen as SHOPING_NUM.
	 */
	private int checkedCount;
	private StringBuffer sb2;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in BroadcastReserver, which runs from initView.
		if (myReceiver != null) {
			getActivity().unregisterReceiver(myReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume returns the screen to checkout mode with nothing selected and zero totals.
		// This way a selection made before leaving for payment or login does not linger.
		IsDelete = false;
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setChecked(false);
		}
		check.setChecked(false);
		shopedit.setText("编辑");
		textcontent.setVisibility(View.VISIBLE);
		total_jiesuan.setText("去结算");
		total_number.setText("共 0 件");
		price_totals.setText("0.0");
		shopAdapter.notifyDataSetChanged();
		PropertyConfig.getInstance(getActivity()).save("NOTCLEARNSHOPCAR", 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Chooses between the empty view and the list from the login state on each start.
		boolean isLogin = MyUtil.isLogin(getActivity());
		if (!isLogin) {
			if (not_data != null) {
				not_data.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

		} else {
			not_data.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 重新加载刷新购物车信息
		if (resultCode == 222) {
			loadDate();
		}
	}

	/**
	 * Three of the five actions post 13, which hides the empty view and reloads. The other two
	 * call aotuRefresh on the list instead.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("UPDATE_SHOPCAR_DATE".equals(intent.getAction())) {
				handler.sendEmptyMessage(13);
			} else if ("REFRESH_ACTIVITY".equals(intent.getAction())) {
				handler.sendEmptyMessage(13);
			} else if ("REFRESH_SESSION_PAGE".equals(intent.getAction())) {
				listView.aotuRefresh();
			} else if ("BROADCAST_REFRESH_INTETNT_SHOPCART".equals(intent
					.getAction())) {
				handler.sendEmptyMessage(13);
			} else if ("REFRESH_SHOPCARTFRAGMENT".equals(intent.getAction())) {
				listView.aotuRefresh();
			}
		}
	}

	private class MyRecivier extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("REFRESH_ACTIVITY".equals(intent.getAction())) {
				loadDate();
			}
		}
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_shoppingcart;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		boolean isLogin = MyUtil.isLogin(getActivity());
		if (!isLogin) {

		}
	}

	@Override
	public void initView(View view) {
		// The HTTP helper and the receiver are set up before the views are looked up.
		mFinalHttp = new MyAfinalHttp(getActivity());
		params = new AjaxParams();
		BroadcastReserver();
		listView = view.findViewById(R.id.xListView);
		not_data = view.findViewById(R.id.not_data);
		accounts = view.findViewById(R.id.accounts);
		textcontent = view.findViewById(R.id.textcontent);
		shopedit = view.findViewById(R.id.shopedit);
		price_totals = view.findViewById(R.id.price_totals);
		total_number = view.findViewById(R.id.total_number);
		check = view.findViewById(R.id.check);
		total_jiesuan = view.findViewById(R.id.total_jiesuan);
		boolean isLogin = MyUtil.isLogin(getActivity());
		if (!isLogin) {
			if (not_data != null) {
				not_data.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

		} else {
			not_data.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		listView.setXListViewListener(this);
		// The adapter is given the same handler, so it can post codes to updateUI. Codes 8 through
		// 11 read shopAdapter.total_price and are never posted from this class itself.
		shopAdapter = new ShopCarAdapter(getActivity(), mList, handler);
		listView.setAdapter(shopAdapter);
		// Load-more is off and onLoadMore is empty, because the whole cart arrives in one request.
		listView.setPullLoadEnable(false);
	}

	@Override
	public void initData() {
		boolean isLogin = MyUtil.isLogin(getActivity());
		if (isLogin) {
			// Only a signed-in user gets the automatic first fetch; otherwise initView already
			// left the empty view showing.
			listView.aotuRefresh();
		}
	}

	@Override
	public void initEvent() {
		shopedit.setOnClickListener(this);
		total_jiesuan.setOnClickListener(this);
		check.setOnClickListener(this);
	}

	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		// Default code after a load. It stops the list animations but does not notify the adapter,
		// so the rebuilt mList is not redrawn here.
		case 1:
			listView.aotuRefreshComplete();
			listView.stopLoadMore();
			break;
		// Full redraw after a load. An empty cart shows the empty view, disables the edit toggle
		// and hides the bottom bar. It then posts 5 to zero the selection totals.
		case 2:
			if (mList.size() > 0) {
				shopedit.setEnabled(true);
				listView.setBackgroundColor(Color.parseColor("#EDEDED"));
				accounts.setVisibility(View.VISIBLE);
			} else {
				not_data.setVisibility(View.VISIBLE);
				listView.setBackgroundColor(Color.parseColor("#00000000"));
				shopedit.setText("编辑");
				shopedit.setEnabled(false);
				accounts.setVisibility(View.GONE);
			}
			shopAdapter.notifyDataSetChanged();
			listView.aotuRefreshComplete();
			listView.stopRefresh();
			handler.sendEmptyMessage(5);
			break;
		case 3:
			what = 2;
			loadDate();
			MyUtil.Tosi(getActivity(), "删除成功");
			closeProgressDialog();
			break;
		// Select-all path. The sum covers checked lines as count × sale price. For example, a line
		// at "12.5" × 2 plus a line at "3.0" × 1 gives 28.0. The count is set to mList.size()
		// because every line was just checked.
		case 4:
			double sum = 0;
			checkedCount = 0;
			for (ShopCarObj s : mList) {
				if (s.isChecked()) {
					sum = sum
							+ s.getCmdCount()
							* Double.parseDouble(s.getCommoditySalePrice());
				}
			}
			checkedCount = mList.size();
			total_number.setText("共 " + checkedCount + " 件");
			if (IsDelete) {
				total_jiesuan.setText("删除(" + mList.size() + ")");
			}
			price_totals.setText(MyUtil.getNumber2(sum) + "");
			break;
		// Deselect-all path: it zeroes the count, the delete label and the price.
		case 5:
			check.setChecked(false);
			checkedCount = 0;
			total_number.setText("共 0 件");
			if (IsDelete) {
				total_jiesuan.setText("删除(0)");
			}
			price_totals.setText("0.0");
			break;
		// Recount after a line is unchecked. The select-all box is cleared because at least one
		// line may now be unchecked, and the price comes from the adapter's own running total.
		case 8:
			check.setChecked(false);
			checkedCount = 0;
			for (ShopCarObj s : mList) {
				if (s.isChecked()) {
					checkedCount++;
				}
			}
			total_number.setText("共 " + checkedCount + " 件");
			if (IsDelete) {
				total_jiesuan.setText("删除(" + checkedCount + ")");
			}
			price_totals.setText(shopAdapter.total_price + "");
			break;
		// Recount after a line is checked; the select-all box is ticked when every line is
		// checked. With an empty mList, 0 == 0 also ticks it.
		case 9:
			checkedCount = 0;
			for (ShopCarObj s : mList) {
				if (s.isChecked()) {
					checkedCount++;
				}
			}
			if (checkedCount == mList.size()) {
				check.setChecked(true);
			}
			total_number.setText("共 " + checkedCount + " 件");
			if (IsDelete) {
				total_jiesuan.setText("删除(" + checkedCount + ")");
			}
			price_totals.setText(shopAdapter.total_price + "");
			break;
		case 10:
			price_totals.setText(shopAdapter.total_price + "");
			break;
		case 11:
			price_totals.setText(shopAdapter.total_price + "");
			break;
		case 12:
			MyUtil.Tosi(getActivity(), "删除失败");
			closeProgressDialog();
			break;
		// Broadcast-triggered reload. It hides the empty view first so the list can show once data
		// arrives.
		case 13:
			not_data.setVisibility(View.GONE);
			loadDate();
			break;
		// Shared error path. msg.obj carries the server's msgContent via sendMsg, and a null obj
		// (from sendEmptyMessage(-1)) falls back to the generic failure string.
		case -1:
			closeProgressDialog();
			String str = (String) msg.obj;
			Log.i("cartdebug", String.valueOf(str));
			if (str != null)
				MyUtil.Tosi(getActivity(), str);
			else {
				MyUtil.Tosi(getActivity(), getResources().getString(
						R.string.goyeah_request_failture));
			}
			break;
		// Runs after the order is created. The server total and order number are saved to
		// PropertyConfig before the payment screen opens. parseDouble throws if the response
		// lacked totalAmountMoney, because optString then gives an empty string.
		case 14:

			PropertyConfig.getInstance(getActivity()).save("ORDER_PAYMENT",
					totalAmountMoney);
			PropertyConfig.getInstance(getActivity())
					.save("ORDER_NUM", orderArryId);
			double totprice = Double.parseDouble(totalAmountMoney);
			Intent intent = new Intent();
			intent.setClass(getActivity(), ConfirmPayActivity.class);
			intent.putExtra("SHOPCAR_TOTALPRICE", getNumber2(totprice));
			intent.putExtra("SHOPING_NUM", checkedCount + "");
			Log.i("cartdebug", "IsCheckTrue*******" + checkedCount);
			Bundle bundleSimple = new Bundle();
			ProductObj mProductObj = new ProductObj();
			sb2 = new StringBuffer();
			// Checked titles are joined with no separator, so "A" and "B" become "AB".
			for (int i = 0; i < mList.size(); i++) {
				String commodityTitle = mList.get(i).getCommodityTitle();
				if (mList.get(i).isChecked()) {
					sb2.append(commodityTitle);
				}
			}
			mProductObj.title = sb2.toString();
			bundleSimple.putSerializable("INTNET_PRODUCT_OBJ", mProductObj);
			intent.putExtras(bundleSimple);
			// 设置页面类型为购物车页面
			intent.putExtra("TYPE_FRAGMENT", "2");
			// Request code 22, with TYPE_FRAGMENT "2" marking the caller as the cart.
			startActivityForResult(intent, 22);
			closeProgressDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Rounds half-up to one decimal. BigDecimal.valueOf goes through Double.toString, so 0.15 is
	 * treated as exactly "0.15" and becomes 0.2. NaN or infinity makes valueOf throw; the
	 * exception is caught and the input is returned unchanged.
	 */
	public double getNumber2(double pDouble) {
		// 对数据进行四舍五入保留一位小数：
		BigDecimal bd1;
		try {
			bd1 = BigDecimal.valueOf(pDouble);
			bd1 = bd1.setScale(1, BigDecimal.ROUND_HALF_UP);
			pDouble = bd1.doubleValue();
			Double.doubleToLongBits(pDouble);
		} catch (Exception e) {
			e.printStackTrace(); 
		} 

		return pDouble;

	}

	/**
	 * Base-class failure hook; it stops all three list animations so the pull header does not stay
	 * spinning.
	 */
	@Override
	public void failureOperation(Object obj) {
		super.failureOperation(obj);
		listView.aotuRefreshComplete();
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	@Override
	public void onClick(View v) {
		// The edit toggle and the action button act on their current label text. Changing any of
		// those strings changes which branch runs.
		switch (v.getId()) {
		case R.id.shopedit:
			String text = shopedit.getText().toString().trim();
			// Enters delete mode: each line is unchecked and flagged with setJiaCheck(true), the
			// price area is hidden, and the button starts at "删除(0)".
			if (text.equals("编辑")) {
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setChecked(false);
					mList.get(i).setJiaCheck(true);
				}
				shopedit.setText("取消");
				check.setChecked(false);
				textcontent.setVisibility(View.GONE);
				total_jiesuan.setText("删除(0)");
				IsDelete = true;
			} else if (text.equals("取消")) {
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setChecked(false);
					mList.get(i).setJiaCheck(false);
				}
				shopedit.setText("编辑");
				check.setChecked(false);
				total_jiesuan.setText("去结算");
				textcontent.setVisibility(View.VISIBLE);
				total_number.setText("共 0 件");
				price_totals.setText("0.0");
				IsDelete = false;
			}
			shopAdapter.notifyDataSetChanged();
			break;
		case R.id.total_jiesuan:
			// 结算
			String text1 = total_jiesuan.getText().toString().trim();
			// Checkout needs at least one checked line; otherwise it only shows a prompt.
			if (text1.equals("去结算")) {
				boolean b = false;
				for (ShopCarObj s : mList) {
					if (s.isChecked()) {
						b = true;
					}
				}
				if (!b) {
					MyUtil.Tosi(getActivity(), "请选择要结算的商品");
				} else {
					ShopingCartcreateOrder();
				}
			} else if (text1.equals("删除(0)")) {
				MyUtil.Tosi(getActivity(), "请选择要删除的商品");
			} else {
				// 删除
				StringBuilder sb = new StringBuilder();
				for (ShopCarObj s : mList) {
					if (s.isChecked()) {
						String ss = s.getSpcId();
						sb.append(ss + ",");
					}
				}
				outLoginDialog(sb.toString());
			}
			break;
		case R.id.check:
			// The box's new state is read after the click. Checking it marks every line and posts
			// 4; unchecking it clears them all and posts 5.
			boolean b = check.isChecked();
			if (b) {
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setChecked(true);
				}
				handler.sendEmptyMessage(4);
			} else {
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setChecked(false);
				}
				handler.sendEmptyMessage(5);
			}
			shopAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	private void ShopingCartcreateOrder() {

		// 读取session id
		final String sessionid = PropertyConfig.getInstance(getActivity())
				.getString("USER_SESSIONID");
		// Builds the same trailing-comma spcId list as deletion, e.g. "11,12,", for
		// ckShoppingCartIdArr.
		StringBuilder sb = new StringBuilder();
		for (ShopCarObj s : mList) {
			if (s.isChecked()) {
				String ss = s.getSpcId();
				sb.append(ss + ",");
			}
		}
		String shoping_id = sb.toString();
		// 读取收获地址信息
		final String dlyId = PropertyConfig.getInstance(getActivity())
				.getString("PROVINCE_CITY_ADDRESS");
		AjaxParams mAjaxParams = new AjaxParams();
		mAjaxParams.put("sessionId", sessionid);// sessionid
		mAjaxParams.put("ckShoppingCartIdArr", shoping_id);// 产品Id
		mAjaxParams.put("deductibleIntegral", 0 + "");// 积分
		// A missing or empty saved address id skips the request entirely, shows a toast and opens
		// address management instead.
		if ((dlyId != null && !dlyId.isEmpty() )) {

			mAjaxParams.put("dlyId", dlyId);// 地址id
			mFinalHttp.post("http://www.shop.example:80/phone/order/submitOderByShoppingCart",
					mAjaxParams, new AjaxCallBack<Object>() {

						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Log.i("cartdebug", "onFailure*************");
							handler.sendEmptyMessage(-1);
						}

						public void onStart() {
							super.onStart();
							Log.i("cartdebug", "onStart*************");
							// The progress dialog opened here is closed by message 14 or -1.
							showProgressDialog();
						}

						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {
								JSONObject mJSONObject = new JSONObject(t
										.toString());
								Log.i("cartdebug", "购物车生成订单*************"
										+ t.toString());
								String level = mJSONObject.optString("level");
								String msgContent = mJSONObject
										.optString("msgContent");
								// Level A stores outTradeNo and totalAmountMoney before posting
								// 14, which reads them. Level E shows msgContent. Level D shows
								// it, opens login with REFRESH_SESSION_ID and clears the stored
								// session and login flag. Any other level gets the generic failure
								// text.
								if (level.equals("A")) {
									orderArryId = mJSONObject
											.optString("outTradeNo");
									totalAmountMoney = mJSONObject
											.optString("totalAmountMoney");
									JSONArray orderNums = mJSONObject
											.optJSONArray("orderNums");
									if (orderNums != null
											&& !orderNums.equals("null")
											&& !orderNums.equals("")) {
										StringBuffer sbShoping = new StringBuffer();
										for (int i = 0; i < orderNums.length(); i++) {
											String mShopingorderNum = orderNums
													.get(i).toString();
											if (i == orderNums.length() - 1) {
												sbShoping
														.append(mShopingorderNum);
											} else {
												sbShoping
														.append(mShopingorderNum
																+ ",");
											}
										}
									}
									handler.sendEmptyMessage(14);
								} else if (level.equals("E")) {
									sendMsg(-1, msgContent);
								} else if (level.equals("D")) {
									sendMsg(-1, msgContent);
									Intent intent = new Intent(getActivity(),
											LoginActivity.class);
									intent.putExtra("REFRESH_SESSION_ID",
											"refresh_session_id");
									startActivity(intent);
									// 清除session和登录状态
									PropertyConfig.getInstance(getActivity())
											.save("USER_SESSIONID", "");
									PropertyConfig.getInstance(getActivity())
											.save("ISLOGIN", false);
								} else {
									sendMsg(-1, getResources()
											.getString(
													R.string.goyeah_request_failture));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// Posts -1 with no obj, so updateUI shows the generic failure
								// string.
								handler.sendEmptyMessage(-1);
							}
						}
					});
		} else {
			MyUtil.Tosi(getActivity(), "收货地址不能为空~");
			Intent intent=new Intent();
			intent.setClass(getActivity(), AddressManagerActivity.class);
			startActivity(intent);
		}

	}

	@Override
	public void onRefresh() {
		// A signed-out pull opens login tagged for this fragment and stops the animations. A
		// signed-in pull sets what to 2 so the reload redraws the list.
		boolean isLogin = MyUtil.isLogin(getActivity());
		if (!isLogin) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			intent.putExtra("REFRESH_TYPE_SHOPCARTFRAGMENT", "shopCartData");
			getActivity().startActivity(intent);
			listView.aotuRefreshComplete();
			listView.stopLoadMore();
			listView.stopRefresh();
		} else {
			what = 2;
			not_data.setVisibility(View.GONE);
			loadDate();
		}

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 得到购物车列表
	 */
	private void loadDate() {
		// 读取session id
		final String sessionid = PropertyConfig.getInstance(getActivity())
				.getString("USER_SESSIONID");

		// Fetches the cart for the stored session id. A fresh params object is built each time, so
		// no keys left over from a delete are sent.
		String url = "http://www.shop.example:80/phone/shoppingCart/findShoppingCarts";
		params = new AjaxParams();
		params.put("sessionId", sessionid);
		mFinalHttp.post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				handler.sendEmptyMessage(-1);
				AppLog.D("请求是吧" + errorNo);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				AppLog.D("请求成功" + t.toString());
				// 解析json
				try {
					JSONObject mJSONObject = new JSONObject(t.toString());
					String level = mJSONObject.optString("level");
					String msgContent = mJSONObject.optString("msgContent");
					// level为A表示成功
					if (level.equals("A")) {
						// mList is cleared only on level A, so a failed or rejected fetch keeps
						// the previous contents.
						mList.clear();
						int total = mJSONObject.optInt("total");
						JSONArray mJSonArray = mJSONObject
								.optJSONArray("shoppingCarts");
						for (int i = 0; i < mJSonArray.length(); i++) {
							JSONObject json = mJSonArray.getJSONObject(i);
							String id = json.optString("id");
							String name = json.optString("name");
							int totalPayment = json.optInt("totalPayment");
							int freePrice = json.optInt("freePrice");

							// Store-level fields are copied onto every item. For example, a store
							// with three items yields three ShopCarObj that share id, name,
							// totalPayment and freePrice. The response-level total is likewise the
							// same for all.
							mjsonarry = json
									.optJSONArray("shoppingCartWarps");
							for (int j = 0; j < mjsonarry.length(); j++) {
								JSONObject mjson = mjsonarry.getJSONObject(j);
								String commoditySalePrice = mjson
										.optString("commoditySalePrice");
								int cmdCount = mjson.optInt("cmdCount");
								String commodityTitle = mjson
										.optString("commodityTitle");
								double payment = mjson.optDouble("payment");
								String spcId = mjson.optString("spcId");
								String imgPath = mjson.optString("imgPath");
								int commodityStock = mjson
										.optInt("commodityStock");
								
								// Normalizes the price to one decimal with a dot separator
								// whatever the device locale. For example, "12.34" formats as
								// "12.3 " and is parsed back to "12.3", while "5" becomes "5.0".
								// The trailing space in the pattern is dropped by parseDouble.
								NumberFormat nf = new DecimalFormat("0.0 ", DecimalFormatSymbols.getInstance(Locale.US)); 
								double salePricess=Double.parseDouble(commoditySalePrice);
								  String salprice=Double.parseDouble(nf.format(salePricess)) +"";
								
								ShopCarObj m = new ShopCarObj(total, id, name,
										totalPayment, freePrice, salprice, cmdCount,commodityTitle, payment, spcId, imgPath,
										commodityStock);
								mList.add(m);
							}
						}
						// Sends the current what code: 1 only ends the animation, 2 redraws.
						handler.sendEmptyMessage(what);
					} else if (mJSONObject.optString("level").equals("E")) {

						sendMsg(-1, msgContent);

					} else if (level.equals("D")) {
						// On level D the session and login flag are cleared, FINISH_HOME_TAB is
						// broadcast and the host activity is finished.
						sendMsg(-1, msgContent);
						startActivity(new Intent(getActivity(),
								LoginActivity.class));
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						intent.putExtra("REFRESH_SESSION_ID",
								"refresh_session_id");
						startActivity(intent);
						not_data.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						// 清除session和登录状态
						PropertyConfig.getInstance(getActivity()).save(
								"USER_SESSIONID", "");
						PropertyConfig.getInstance(getActivity()).save(
								"ISLOGIN", false);
						getActivity().sendBroadcast(
								new Intent("FINISH_HOME_TAB"));
						getActivity().finish();
					} else {
						sendMsg(-1, getResources().getString(
								R.string.goyeah_request_failture));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendMsg(-1, getResources().getString(
							R.string.goyeah_request_failture));
				}
			}
		});
	}

	/**
	 * Carries a text message in obj for the -1 error case; nothing is sent if the handler is
	 * absent.
	 */
	private void sendMsg(int what, String s) {
		Message msg = new Message();
		msg.obj = s;
		msg.what = what;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * Sends a comma-joined spcId list with the session id. Success posts 3, which sets what to 2,
	 * reloads, shows a toast and closes the dialog. Level E posts 12, and level D follows the same
	 * logout path as loadDate.
	 */
	private void deleteShoppingCar(final String ids) {
		final String sessionid = PropertyConfig.getInstance(getActivity())
				.getString("USER_SESSIONID");
		params.put("ids", ids);
		params.put("sessionId", sessionid);
		Log.i("cartdebug", "ids****************" + ids);
		mFinalHttp.post("http://www.shop.example:80/phone/shoppingCart/batchDeleteShoppingCarts", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						handler.sendEmptyMessage(-1);
					}

					@Override
					public void onStart() {
						super.onStart();
						// The progress dialog opened here is closed by message 3, 12 or -1.
						showProgressDialog();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						AppLog.D("删除购物车" + t.toString());
						// 解析json
						try {
							JSONObject mJSONObject = new JSONObject(t
									.toString());
							String msgContent = mJSONObject
									.optString("msgContent");
							// level为A表示成功
							if (mJSONObject.optString("level").equals("A")) {
								// 删除成功
								handler.sendEmptyMessage(3);
							} else if (mJSONObject.optString("level").equals(
									"E")) {
								handler.sendEmptyMessage(12);
							} else if (mJSONObject.optString("level").equals("D")) {
								sendMsg(-1, msgContent);
								Intent intent = new Intent(getActivity(),
										LoginActivity.class);
								intent.putExtra("REFRESH_SESSION_ID",
										"refresh_session_id");
								startActivity(intent);
								// 清除session和登录状态
								PropertyConfig.getInstance(getActivity()).save(
										"USER_SESSIONID", "");
								PropertyConfig.getInstance(getActivity()).save(
										"ISLOGIN", false);
								getActivity().sendBroadcast(
										new Intent("FINISH_HOME_TAB"));
								getActivity().finish();
							} else {
								sendMsg(-1, getResources().getString(
										R.string.goyeah_request_failture));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(-1);
						}
					}
				});
	}

	/**
	 * 删除弹窗
	 * 
	 * @param ids
	 */
	private void outLoginDialog(final String ids) {
		// Confirm step before deletion. Only the positive button sends the request; the negative
		// button does nothing beyond the dialog's own dismissal.
		final AlertDialog dia = new AlertDialog.Builder(getActivity())
				.setMessage("是否删除购物车里商品")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteShoppingCar(ids);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		dia.show();
	}

	/**
	 * Registers MyReceiver on the host activity for five actions; onDestroy unregisters it.
	 */
	private void BroadcastReserver() {
		myReceiver = new MyReceiver();
		intentFilter = new IntentFilter();
		intentFilter.addAction("UPDATE_SHOPCAR_DATE");
		// 刷新session 并刷新页面相应的布局显示
		intentFilter.addAction("REFRESH_SESSION_PAGE");
		intentFilter.addAction("REFRESH_ACTIVITY");
		intentFilter.addAction("BROADCAST_REFRESH_INTETNT_SHOPCART");
		// 刷新购物车
		intentFilter.addAction("REFRESH_SHOPCARTFRAGMENT");
		getActivity().registerReceiver(myReceiver, intentFilter);
	}
}
