/*
 * Renders a user's orders as a flat list of MyOderObj rows, one per item, where consecutive rows
 * with the same order date form one order group. needTitle decides whether a row opens a group and
 * shows the date and status header; the row for an order's last item shows totals and the delete,
 * logistics and confirm-receipt actions. Deleting and confirming POST to the shop server with the
 * stored session id and report through the supplied Handler: 12 on start, -1 on failure or an
 * error level, 3 after a confirmed receipt and 4 after a deletion. The Activity must implement
 * IBaseActivity, as the constructor and image loading cast it.
 */
package com.velneria.juxiyou.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.activity.LogisticsActivity;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.model.MyOderObj;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAdapter extends AbsAdapter<MyOderObj> {

	private List<MyOderObj> myOderObjs;
	private JSONArray myOders;
	private Context context;
	private Handler handler;
	public AjaxParams params;
	public MyAfinalHttp mFinalHttp;

	/**
	 * Read once in the constructor from the USER_SESSIONID property and sent with every delete and
	 * confirm request from this adapter.
	 */
	private String sessionid;

	public MyOrderAdapter(Activity context, int layout, List<MyOderObj> oderList, Handler handler, JSONArray myOders) {
		super(context, layout);
		this.context = context;
		this.handler = handler;
		this.myOderObjs = oderList;
		this.myOders = myOders;
		mFinalHttp = new MyAfinalHttp(context);

		// Initialises the shared ImageLoader with the activity's config before any row calls
		// displayImage.
		ImageLoader.getInstance().init(((IBaseActivity) context).getImgConfig());
		sessionid = PropertyConfig.getInstance(context).getString("USER_SESSIONID");

	}

	@Override
	public AbsAdapter.ViewHolder<MyOderObj> getHolder() {
		return new MyOrderAdapter.OrderViewHolder();
	}

	class OrderViewHolder implements AbsAdapter.ViewHolder<MyOderObj> {

		/**
		 * First holds the number of items in the row's order, then, for non-header rows, the
		 * 1-based position of this row's item in that order.
		 */
		private int countshu;
		private JSONArray Orders;
		private boolean reveive;
		private RelativeLayout date_transactions;
		private RelativeLayout rl_counting;
		private RelativeLayout delete_and_logistics;
		FontTextView tv_date, success_or_failure, total_number, tv_unit_price, count, my_oder_title_my;
		FontTextView total_price_order, tv_freight, delete_order, view_logistics;
		FontTextView my_oder_title, confirm_receipt;
		ImageView img, item_img;
		private TextView line1;

		private LinearLayout ll_order;

		@Override
		public void initViews(View v, final int position) {
			tv_date = v.findViewById(R.id.tv_date);
			my_oder_title_my = v.findViewById(R.id.my_oder_title_my);
			success_or_failure = v.findViewById(R.id.success_or_failure);
			item_img = v.findViewById(R.id.item_img);
			tv_unit_price = v.findViewById(R.id.tv_unit_price);
			count = v.findViewById(R.id.count);

			my_oder_title = v.findViewById(R.id.my_oder_title);
			total_number = v.findViewById(R.id.total_number);
			total_price_order = v.findViewById(R.id.total_price_order);
			tv_freight = v.findViewById(R.id.tv_freight);
			delete_order = v.findViewById(R.id.delete_order);
			view_logistics = v.findViewById(R.id.view_logistics);

			date_transactions = v.findViewById(R.id.date_transactions);
			item_img = v.findViewById(R.id.item_img);
			tv_unit_price = v.findViewById(R.id.tv_unit_price);
			count = v.findViewById(R.id.count);
			my_oder_title_my = v.findViewById(R.id.my_oder_title_my);
			line1 = v.findViewById(R.id.line1);

			rl_counting = v.findViewById(R.id.rl_counting);
			delete_and_logistics = v.findViewById(R.id.delete_and_logistics);
			confirm_receipt = v.findViewById(R.id.confirm_receipt);

		}

		@Override
		public void updateDatas(final MyOderObj t, final int position) {
			Log.i("devlog", "Orders**********fddgfgf*****");
			final JSONArray orders = t.getOrders();
			countshu = orders.length();
			// Header row: status text comes from tradingState, then from orderState when trading
			// is Y (A awaiting payment, B awaiting shipment, C awaiting receipt, D success), and
			// confirm receipt is shown only for B and C; any other combination leaves the text and
			// button as they were.
			if (needTitle(position)) {
				tv_date.setText("购买时间：" + t.orderDate);

				if ("N".equals(t.tradingState)){
					success_or_failure.setText("交易关闭 ");
					confirm_receipt.setVisibility(View.GONE);
				} else if ("Y".equals(t.tradingState)) {
					if ("A".equals(t.orderState)){
						success_or_failure.setText("待付款");
						confirm_receipt.setVisibility(View.GONE);
					}else if ("B".equals(t.orderState)){
						success_or_failure.setText("待发货");
						confirm_receipt.setVisibility(View.VISIBLE);
					}else if ("C".equals(t.orderState)){
						success_or_failure.setText("待收货");
						confirm_receipt.setVisibility(View.VISIBLE);
					}else if ("D".equals(t.orderState)){
						success_or_failure.setText("交易成功");
						confirm_receipt.setVisibility(View.GONE);
					}
				}
				date_transactions.setVisibility(View.VISIBLE);
				my_oder_title.setVisibility(View.VISIBLE);
				// A one-item order's header row is also its last row, so the footer is shown here;
				// otherwise it waits for the last item.
				if (countshu == 1) {
					delete_and_logistics.setVisibility(View.VISIBLE);
					rl_counting.setVisibility(View.VISIBLE);
				} else {
					delete_and_logistics.setVisibility(View.GONE);
					rl_counting.setVisibility(View.GONE);
				}

			} else {
				date_transactions.setVisibility(View.GONE);
				my_oder_title.setVisibility(View.GONE);
				// Finds this row's 1-based index in the order by matching idOrders. For example,
				// with three items and a match at index 1, countshu becomes 2, below 3, so the
				// footer stays hidden, while a match at index 2 gives 3 and shows it. With no
				// match, countshu keeps the order length and the footer is shown.
				for (int i = 0; i < orders.length(); i++) { // 本行是订单的第几件商品
					if (t.idOrders.equals(orders.optJSONObject(i).optString("id"))) {
						countshu = i + 1;
					}
				}
				if (countshu < orders.length()) {
					delete_and_logistics.setVisibility(View.GONE);
					rl_counting.setVisibility(View.GONE);
				} else if (countshu == orders.length()) {
					delete_and_logistics.setVisibility(View.VISIBLE);
					rl_counting.setVisibility(View.VISIBLE);
					// On the last item, confirm receipt is shown only for an open trade (Y) in
					// state B or C.
					confirm_receipt.setVisibility("Y".equals(t.tradingState)
							&& ("B".equals(t.orderState) || "C".equals(t.orderState)) ? View.VISIBLE : View.GONE);
				}
			}
			my_oder_title_my.setText(t.getCommodityTitle());
			ImageLoader.getInstance().displayImage("http://www.shop.example" + t.imgPath, item_img,
					((IBaseActivity) context).getDisplayImageOptions(R.drawable.avatar));
			tv_unit_price.setText("¥" + t.unitPrice);
			count.setText("X" + t.commodityCount);

			total_number.setText("共" + t.commodityCount + "件商品");
			SpannableString msp1 = new SpannableString("合计：¥" + t.totalPayment);
			// Only the first three characters, the total label, get the dark grey colour; the
			// amount keeps the view's default.
			msp1.setSpan(new ForegroundColorSpan(Color.parseColor("#353535")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			total_price_order.setText(msp1);

			tv_freight.setText("(含运费¥" + t.carriage + ")");

			//删除订单
			delete_order.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteOrderDialog(t.orderId);
				}
			});

			//查看物流
			view_logistics.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, LogisticsActivity.class);
					// The logistics screen receives the order id under the INTNET_LOGISTICS_OBJ
					// extra key.
					intent.putExtra("INTNET_LOGISTICS_OBJ", t.orderId);
					context.startActivity(intent);
				}
			});

			//确认订单
			confirm_receipt.setOnClickListener(new View.OnClickListener() {

				private AjaxParams confirmParams;

				@Override
				public void onClick(View v) {
					confirmParams = new AjaxParams();
					confirmParams.put("orderId", t.getOrderId());
					confirmParams.put("sessionId", sessionid);
					Log.i("devlog", "confirmParams*************" + t.getOrderId());

					mFinalHttp.post("http://www.shop.example:80/phone/order/confirmReceive",
							confirmParams, new AjaxCallBack<Object>() {
						private String msgContent;
						private JSONObject mJSONObject;

						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Log.i("devlog", "onFailure*************");
							// Failure sends -1 with no message text.
							handler.sendEmptyMessage(-1);
						}

						@Override
						public void onStart() {

							super.onStart();
							Log.i("devlog", "onStart*************");
							handler.sendEmptyMessage(12);

						}

						public void onSuccess(Object t) {

							super.onSuccess(t);
							try {
								Log.i("devlog", "确认订单*************" + t.toString());
								mJSONObject = new JSONObject(t.toString());
								String level = mJSONObject.optString("level");
								msgContent = mJSONObject.optString("msgContent");
								// Level A sends 3 and hides this row's confirm button; level E
								// sends -1 with msgContent; any other level sends nothing.
								if (level.equals("A")) {
									handler.sendEmptyMessage(3);
									confirm_receipt.setVisibility(View.GONE);

								} else if (level.equals("E")) {
									sendMsg(-1, msgContent);
								}
							} catch (JSONException e) {
								// Only the JSONObject constructor can throw here, so msgContent is
								// still null when -1 is sent.
								e.printStackTrace();
								sendMsg(-1, msgContent);
							}


						}
					});
				}
			});

		}

		/**
		 * Only the positive button goes on to deleteOrder; the negative button does nothing beyond
		 * the dialog closing.
		 */
		protected void deleteOrderDialog(final String orderId) {
			AlertDialog dia = new AlertDialog.Builder(context).setMessage("确定删除订单?").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteOrder(orderId);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			dia.show();

		}

		// 删除订单
		protected void deleteOrder(String orderId) {
			// Overwrites the shared params field on each call; the order id goes under checkedId.
			params = new AjaxParams();
			params.put("checkedId", orderId);
			params.put("sessionId", sessionid);
			Log.i("devlog", "删除订单*************" + orderId);

			mFinalHttp.post("http://www.shop.example:80/phone/order/deleteOrder", params,
					new AjaxCallBack<Object>() {

				private String msgContent;
				private JSONObject mJSONObject;

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					handler.sendEmptyMessage(-1);
					Log.i("devlog", "onFailure*************");
				}

				@Override
				public void onStart() {
					super.onStart();
					handler.sendEmptyMessage(12);
					Log.i("devlog", "onStart*************");

				}

				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.i("devlog", "onSuccess*************");
					try {
						mJSONObject = new JSONObject(t.toString());
						Log.i("devlog", "删除订单*************" + t.toString());
						String level = mJSONObject.optString("level");
						msgContent = mJSONObject.optString("msgContent");
						// Level A sends 4; E sends -1 with msgContent; other levels send nothing,
						// and a parse error sends -1 with a null message.
						if (level.equals("A")) {
							handler.sendEmptyMessage(4);
						} else if (level.equals("E")) {
							sendMsg(-1, msgContent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendMsg(-1, msgContent);
					}

				}

			});

		}

		/**
		 * Wraps the text in msg.obj under the given code, and silently drops it when no handler
		 * was supplied.
		 */
		private void sendMsg(int what, String message) {
			Message msg = new Message();
			msg.obj = message;
			msg.what = what;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}

		@Override
		public void doOthers(final MyOderObj t, int position) {

		}

	}

	/**
	 * True for position 0 and false for negatives; otherwise true only when this row's orderDate
	 * differs from the previous row's. For example, dates d1, d1, d2 give true, false, true. A
	 * null row or null date gives false.
	 */
	private boolean needTitle(int position) {

		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		MyOderObj currentEntity = getItem(position);
		MyOderObj previousEntity = getItem(position - 1);

		if (null == currentEntity || null == previousEntity) {
			return false;
		}
		String currentName = currentEntity.getOrderDate();
		String currentPrice = currentEntity.getTotalPayment();

		String previousName = previousEntity.getOrderDate();
		String previousPrice = previousEntity.getTotalPayment();

		if (null == previousName || null == currentName) {
			return false;
		}
		return !currentName.equals(previousName);
	}

}
