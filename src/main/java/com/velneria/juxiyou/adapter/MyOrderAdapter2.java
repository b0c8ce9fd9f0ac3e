/*
 * Binds a list of grouped orders, one group per row, to a list view and runs the order actions the
 * row buttons trigger. getView fills the row header and footer from an OrderWarps and inflates one
 * child view per contained Orders into the row's linear layout. It then shows or hides the buttons
 * according to the group's trading and order states and each item's refund state. Comment, refund
 * and logistics taps start other activities. Confirm-receipt and delete post to the server and
 * report progress and results to the supplied Handler as integer message codes; on success they
 * first store the row index through setPosition.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.activity.LogisticsActivity;
import com.velneria.juxiyou.activity.MyOderActivity2;
import com.velneria.juxiyou.activity.ProductCommentsActivity;
import com.velneria.juxiyou.activity.RefundActivity;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.model.MyOderObj2;
import com.velneria.juxiyou.model.MyOderObj2.OrderWarps;
import com.velneria.juxiyou.model.MyOderObj2.Orders;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单Adapter2
 */
public class MyOrderAdapter2 extends BaseAdapter {
	/**
	 * Must be an Activity that is also an IBaseActivity and a MyOderActivity2, because the
	 * constructor and getView cast it to both.
	 */
	private Context context;
	/**
	 * Backing list, held by reference; getDataList returns this same instance.
	 */
	private List<MyOderObj2.OrderWarps> myOderObjs;
	private Handler handler;
	/**
	 * Overwritten for each item as getView loops, so after a bind it refers to the last item of
	 * the last bound row. The click listeners read and write this field, not a per-item copy.
	 */
	public MyOderObj2.Orders order;
	/**
	 * Running item count for the row being bound; reset at the start of every getView.
	 */
	public int sum;
	/**
	 * Like order, replaced per item view inside getView and left pointing at the last one.
	 */
	private OrderViewHolder viewHolder;
	public MyAfinalHttp mFinalHttp;
	/**
	 * Rebuilt on every deleteOrder call.
	 */
	public AjaxParams params;
	public FontTextView confirm_receipt;

	/**
	 * Row index of the last order whose confirm-receipt or delete request succeeded; set just
	 * before the success code is sent to the handler.
	 */
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * The orders argument is not stored. Also configures the shared ImageLoader singleton with the
	 * activity's image settings, so images can load before the first getView.
	 */
	public MyOrderAdapter2(Activity context, List<OrderWarps> myOderObjs2,
			Handler handler, ArrayList<Orders> orders) {
		super();
		this.context = context;
		this.handler = handler;
		this.myOderObjs = myOderObjs2;
		mFinalHttp = new MyAfinalHttp(context);
		ImageLoader.getInstance().init(((IBaseActivity) context).getImgConfig());
	}

	/**
	 * Wraps a text result in a Message with the given code as what and the text as obj. Nothing is
	 * sent when no handler was given.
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
	public int getCount() {
		return myOderObjs.size();
	}

	@Override
	public Object getItem(int position) {
		return myOderObjs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Item views are built afresh on every bind and only the outer row is recycled, so the cost
	 * grows with the number of items in the group.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_my_order, null);
		}

		final OrderWapsViewHolder orderWapsViewHolder = OrderWapsViewHolder
				.getOrderWapsViewHolder(convertView);

		final OrderWarps orderWarps = myOderObjs.get(position);

		orderWapsViewHolder.tv_date.setText("购买时间：" + orderWarps.orderDate);
		// A recycled row still holds the item views of whatever group it showed before; without
		// this they would pile up under the new ones.
		orderWapsViewHolder.ll_order.removeAllViews();
		sum = 0;
		// One pass per item: inflate its view, fill it, add it to the row, then apply the group
		// state and the item's refund state to it.
		for (int i = 0; i < orderWarps.orders.size(); i++) {
			order = orderWarps.orders.get(i);
			// Copy of the loop index for the listeners below, which run after the loop has
			// finished.
			final int indext = i;

			View view = View.inflate(context, R.layout.order_1, null);
			viewHolder = OrderViewHolder.getorderViewHolder(view);
			viewHolder.my_oder_title_my.setText(order.commodityTitle);

			String url = "http://www.shop.example" + order.imgPath;
			ImageLoader.getInstance().displayImage(url, viewHolder.item_img,
					((MyOderActivity2) context)
							.getDisplayImageOptions(R.drawable.avatar));
			viewHolder.tv_unit_price.setText("¥" + order.unitPrice);
			viewHolder.count.setText("X" + order.commodityCount);
			// Throws NumberFormatException if a count is not an integer string. Counts "2" and "3"
			// give a sum of 5, shown as "共5件商品".
			sum += Integer.parseInt(order.commodityCount);

			// 评价
			if ("Y".equals(order.hasEvaluated)) { // 已有评价
				viewHolder.ftv_comments.setClickable(false);
				viewHolder.ftv_comments.setText("已评价");
				viewHolder.ftv_comments.setTextColor(Color.BLACK);
				viewHolder.ftv_comments
						.setBackgroundResource(R.drawable.prompt_rush_buying_bg);
			} else { // 未评价
				viewHolder.ftv_comments.setClickable(true);
				viewHolder.ftv_comments.setText("待评价");
				viewHolder.ftv_comments.setTextColor(Color.WHITE);
				viewHolder.ftv_comments
						.setBackgroundResource(R.drawable.prompt_rush_return_bg);
				viewHolder.ftv_comments.setClickable(false);
				// On tap, stores indext on the order field and reads it straight back, so the id
				// passed is that of the item at the loop index this view was built for.
				viewHolder.ftv_comments.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ProductCommentsActivity.class);
						order.indext = indext;
						intent.putExtra("INTERNAL_ORDER_ID",
								orderWarps.orders.get(order.indext).id);
						context.startActivity(intent);
					}
				});

			}
			// 添加订单视图
			orderWapsViewHolder.ll_order.addView(view);

			// 订单状态
			if ("N".equals(orderWarps.tradingState)) {
				// The group-level views are set again on every pass with the same values; the
				// item-level ones apply to the current item view only. Combinations other than the
				// ones below change no visibility, so a recycled row keeps what it last showed.
				orderWapsViewHolder.success_or_failure.setText("交易关闭 ");
				orderWapsViewHolder.confirm_receipt.setVisibility(View.GONE);
				orderWapsViewHolder.view_logistics.setVisibility(View.GONE);
				viewHolder.detail_return_money.setVisibility(View.GONE);
				viewHolder.ftv_comments.setVisibility(View.GONE);
				orderWapsViewHolder.delete_order.setVisibility(View.VISIBLE);
			} else if ("Y".equals(orderWarps.tradingState)) {
				if ("A".equals(orderWarps.orderState)) {
					orderWapsViewHolder.success_or_failure.setText("待付款");
					orderWapsViewHolder.confirm_receipt.setVisibility(View.GONE);
					orderWapsViewHolder.view_logistics.setVisibility(View.GONE);
					viewHolder.detail_return_money.setVisibility(View.GONE);
					viewHolder.ftv_comments.setVisibility(View.GONE);
					orderWapsViewHolder.delete_order.setVisibility(View.VISIBLE);
				} else if ("B".equals(orderWarps.orderState)) {
					// Awaiting shipment: confirm receipt and the refund button show; delete and
					// logistics are hidden.
					orderWapsViewHolder.success_or_failure.setText("待发货");
					orderWapsViewHolder.confirm_receipt.setVisibility(View.VISIBLE);
					orderWapsViewHolder.view_logistics.setVisibility(View.GONE);
					viewHolder.detail_return_money.setVisibility(View.VISIBLE);
					viewHolder.ftv_comments.setVisibility(View.GONE);
					orderWapsViewHolder.delete_order.setVisibility(View.GONE);
				} else if ("C".equals(orderWarps.orderState)) {
					orderWapsViewHolder.success_or_failure.setText("待收货");
					orderWapsViewHolder.confirm_receipt.setVisibility(View.VISIBLE);
					orderWapsViewHolder.view_logistics.setVisibility(View.VISIBLE);
					viewHolder.detail_return_money.setVisibility(View.VISIBLE);
					viewHolder.ftv_comments.setVisibility(View.GONE);
					orderWapsViewHolder.delete_order.setVisibility(View.GONE);
				} else if ("D".equals(orderWarps.orderState)) {
					// Completed: comments, logistics and delete show; confirm receipt and refund
					// are hidden.
					orderWapsViewHolder.success_or_failure.setText("交易成功");
					orderWapsViewHolder.confirm_receipt.setVisibility(View.GONE);
					orderWapsViewHolder.view_logistics.setVisibility(View.VISIBLE);
					viewHolder.detail_return_money.setVisibility(View.GONE);
					viewHolder.ftv_comments.setVisibility(View.VISIBLE);
					orderWapsViewHolder.delete_order.setVisibility(View.VISIBLE);
				}

			}

			// 退款
			if (order.refund != null) {
				
				// Runs after the state block, so the refund text applies to whatever visibility
				// that block chose. Refund states other than A, Y, C and N leave the text from the
				// layout.
				if ("A".equals(order.refund.state)) {
					viewHolder.detail_return_money.setText("退款审核中");
				} else if ("Y".equals(order.refund.state)) {
					viewHolder.detail_return_money.setText("退款成功");
				} else if ("C".equals(order.refund.state)) {
					viewHolder.detail_return_money.setText("退款关闭");
				} else if ("N".equals(order.refund.state)) {
					viewHolder.detail_return_money.setText("退款申请");
				}
			} else {
				// With no refund record the refund button is hidden, even in states B and C where
				// the block above showed it.
				viewHolder.detail_return_money.setVisibility(View.GONE);
			}

			// 退款
			viewHolder.detail_return_money.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends the group's orderId and the item object; the item is picked with the
					// captured loop index, and the group position is written onto the shared order
					// field first.
					Intent intent = new Intent(context, RefundActivity.class);
					intent.putExtra("INTNET_REFUND_ID", orderWarps.orderId);
					order.indext = indext; // 传递在那个视图下标
					order.position = position; // 传递在listview的那个部位
					Orders order = orderWarps.orders.get(MyOrderAdapter2.this.order.indext); // 返回退款详情
					intent.putExtra("INTNET_REFUND_OBJ", order);
					context.startActivity(intent);
				}
			});
		}
		orderWapsViewHolder.total_number.setText("共" + sum + "件商品");

		// The span covers characters 0 to 3, the "合计：" label. For a total of "88.00" the text is
		// "合计：¥88.00", and only the first three characters take #353535; the amount keeps the
		// default color.
		SpannableString msp1 = new SpannableString("合计：¥" + orderWarps.totalPayment);
		msp1.setSpan(new ForegroundColorSpan(Color.parseColor("#353535")), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		orderWapsViewHolder.total_price_order.setText(msp1);
		orderWapsViewHolder.tv_freight.setText("(含运费¥" + orderWarps.carriage+ ")");

		// 删除订单
		orderWapsViewHolder.delete_order.setOnClickListener(new OnClickListener() {

			// Delete asks for confirmation first; the request is sent only from the dialog's
			// positive button.
			@Override
			public void onClick(View v) {
				// 弹出对话框
				deleteOrderDialog(orderWarps.orderId, position);
			}
		});

		// 查看物流
		orderWapsViewHolder.view_logistics.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LogisticsActivity.class);
				intent.putExtra("INTNET_LOGISTICS_OBJ", orderWarps.orderId); // 传递订单id
				context.startActivity(intent);
			}
		});

		// 确认收货
		orderWapsViewHolder.confirm_receipt
				.setOnClickListener(new OnClickListener() {
					// Rebuilt on each tap from the group's orderId and the session id saved under
					// USER_SESSIONID.
					private AjaxParams confirmParams;

					@Override
					public void onClick(View v) {
						final String sessionid = PropertyConfig.getInstance(
								context).getString("USER_SESSIONID");
						confirmParams = new AjaxParams();
						confirmParams.put("orderId", orderWarps.orderId);
						confirmParams.put("sessionId", sessionid);
						mFinalHttp.post("http://www.shop.example:80/phone/order/confirmReceive", confirmParams,
								new AjaxCallBack<Object>() {

									private JSONObject mJSONObject;
									private String msgContent;

									// Transport failures post code -1 with no text. Unlike
									// sendMsg, this and the other callbacks here use the handler
									// without a null check.
									public void onFailure(Throwable t,
											int errorNo, String strMsg) {
										super.onFailure(t, errorNo, strMsg);
										Log.i("MyOrderAdapter2", "onFailure*************");
										handler.sendEmptyMessage(-1);
									};

									// Code 12 is posted when the request starts, ahead of any
									// result code.
									@Override
									public void onStart() {
										super.onStart();
										Log.i("MyOrderAdapter2", "onStart*************");
										handler.sendEmptyMessage(12);
									}

									// The reply is JSON with a level and a msgContent. A stores
									// the row and posts 3; E posts -1 and D posts -4, both with
									// msgContent; any other level posts -1 with a fixed text.
									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);
										try {
											Log.i("MyOrderAdapter2","确认订单*************" + t.toString());
											mJSONObject = new JSONObject(t.toString());
											String level = mJSONObject.optString("level");
											msgContent = mJSONObject.optString("msgContent");
											if (level.equals("A")) {
												setPosition(position);
												handler.sendEmptyMessage(3);
											} else if (level.equals("E")) {
												sendMsg(-1, msgContent);
											} else if (level.equals("D")) {
												sendMsg(-4, msgContent);
											} else {
												sendMsg(-1, "网络不给力");
											}
										} catch (JSONException e) {
											e.printStackTrace();
											// msgContent is a field of this callback, which is new
											// for each request, so it is still null here if the
											// JSON itself failed to parse.
											sendMsg(-1, msgContent);
										}

									}
								});
					}
				});

		return convertView;

	}

	// 删除订单
	protected void deleteOrderDialog(final String orderId, final int position) {
		// Dismissing with the negative button does nothing; only the positive button calls
		// deleteOrder with the same id and row.
		AlertDialog dia = new AlertDialog.Builder(context).setMessage("确定删除订单?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteOrder(orderId, position);
					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		dia.show();
	}

	// 删除订单
	protected void deleteOrder(final String orderId, final int postiion) {

		// The order id goes under checkedId, not orderId as in the confirm request.
		final String sessionid = PropertyConfig.getInstance(context).getString(
				"USER_SESSIONID");
		params = new AjaxParams();
		params.put("checkedId", orderId);
		params.put("sessionId", sessionid);
		Log.e("nan", orderId);

		mFinalHttp.post("http://www.shop.example:80/phone/order/deleteOrder", params, new AjaxCallBack<Object>() {

			private JSONObject mJSONObject;
			private String msgContent;

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				handler.sendEmptyMessage(-1);

			};

			public void onStart() {
				super.onStart();
				handler.sendEmptyMessage(12);
			}

			// Same level handling as confirm receipt, but success posts 4, and a level other than
			// A, D or E posts nothing.
			public void onSuccess(Object t) {
				super.onSuccess(t);

				try {
					mJSONObject = new JSONObject(t.toString());
					Log.i("MyOrderAdapter2", "删除订单*************" + t.toString());
					String level = mJSONObject.optString("level");
					msgContent = mJSONObject.optString("msgContent");
					if (level.equals("A")) {
						setPosition(postiion);
						handler.sendEmptyMessage(4);
					} else if (level.equals("D")) {
						sendMsg(-4, msgContent);
					} else if (level.equals("E")) {
						sendMsg(-1, msgContent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendMsg(-1, msgContent);
				}

			};
		});

	}

	/**
	 * Returns the live list, so changes made by callers show after the adapter is notified.
	 */
	public List<OrderWarps> getDataList() {
		return myOderObjs;
	}

	/**
	 * Caches the lookups of the outer row layout in the view's tag, so a recycled row skips
	 * findViewById. Some of the ids it looks up belong to item views and may not exist in this
	 * layout.
	 */
	public static class OrderWapsViewHolder {
		public FontTextView tv_date;
		public FontTextView success_or_failure;
		public FontTextView total_number;
		public FontTextView total_price_order;
		public FontTextView delete_order;
		public FontTextView view_logistics;
		public LinearLayout ll_order;
		public ImageView img, item_img;;

		public FontTextView tv_unit_price, count, my_oder_title_my, my_oder_title,
				tv_freight;
		public RelativeLayout date_transactions, rl_counting, delete_and_logistics;
		public FontTextView confirm_receipt;

		/**
		 * Several fields are looked up twice; the second lookup simply assigns the same view
		 * again.
		 */
		private OrderWapsViewHolder(View convertView) {

			tv_date = convertView.findViewById(R.id.tv_date);
			my_oder_title_my = convertView.findViewById(R.id.my_oder_title_my);
			success_or_failure = convertView.findViewById(R.id.success_or_failure);

			item_img = convertView.findViewById(R.id.item_img);
			tv_unit_price = convertView.findViewById(R.id.tv_unit_price);
			count = convertView.findViewById(R.id.count);
			my_oder_title = convertView.findViewById(R.id.my_oder_title);

			total_number = convertView.findViewById(R.id.total_number);
			total_price_order = convertView.findViewById(R.id.total_price_order);

			 tv_freight = convertView.findViewById(R.id.tv_freight);

			delete_order = convertView.findViewById(R.id.delete_order);
			view_logistics = convertView
					.findViewById(R.id.view_logistics);

			date_transactions = convertView
					.findViewById(R.id.date_transactions);

			item_img = convertView.findViewById(R.id.item_img);
			tv_unit_price = convertView.findViewById(R.id.tv_unit_price);
			count = convertView.findViewById(R.id.count);
			my_oder_title_my = convertView.findViewById(R.id.my_oder_title_my);
			rl_counting = convertView
					.findViewById(R.id.rl_counting);

			delete_and_logistics = convertView
					.findViewById(R.id.delete_and_logistics);

			confirm_receipt = convertView
					.findViewById(R.id.confirm_receipt);

			ll_order = convertView.findViewById(R.id.ll_order);
		}

		/**
		 * Returns the holder stored in the view's tag, creating and storing one on first use. The
		 * tag must be absent or an OrderWapsViewHolder, or the cast throws.
		 */
		public static OrderWapsViewHolder getOrderWapsViewHolder(View convertView) {
			OrderWapsViewHolder orderWapsViewHolder = (OrderWapsViewHolder) convertView
					.getTag();
			if (orderWapsViewHolder == null) {
				orderWapsViewHolder = new OrderWapsViewHolder(convertView);
				convertView.setTag(orderWapsViewHolder);
			}
			return orderWapsViewHolder;
		}
	}

	/**
	 * Holds the views of one item inside a row's order list.
	 */
	public static class OrderViewHolder {
		public ImageView item_img;
		public FontTextView tv_unit_price, detail_return_money, ftv_comments,
				count, my_oder_title_my;

		private OrderViewHolder(View convertView) {
			item_img = convertView.findViewById(R.id.item_img);
			tv_unit_price = convertView.findViewById(R.id.tv_unit_price);
			detail_return_money = convertView
					.findViewById(R.id.detail_return_money);
			ftv_comments = convertView.findViewById(R.id.ftv_comments);
			count = convertView.findViewById(R.id.count);
			my_oder_title_my = convertView.findViewById(R.id.my_oder_title_my);
		}

		/**
		 * Same tag-caching pattern. In getView each item view is freshly inflated, so this
		 * normally builds a new holder rather than reusing one.
		 */
		public static OrderViewHolder getorderViewHolder(View convertView) {
			OrderViewHolder orderViewHolder = (OrderViewHolder) convertView.getTag();
			if (orderViewHolder == null) {
				orderViewHolder = new OrderViewHolder(convertView);
				convertView.setTag(orderViewHolder);
			}
			return orderViewHolder;
		}
	}

}
