/*
 * Shows one product's details and its paged comments in a single pull-to-refresh list, and lets
 * the user pick a specification, set a quantity, add to the cart or buy now.
 * `getProductDetailsHttp` loads the detail response into fields. It then posts what-code 1
 * (default product) or 3 (after a specification change) to the inherited handler, whose `updateUI`
 * redraws through `refulshCurDetail`. Choosing a grid specification runs
 * `getEveryProductDetailsHttp`, which resolves a `commodityId` and posts code 2 to reload with it.
 * `gettotalPrice` and the quantity controls share `salePrice`, `discount`, `freePrice`, `freight`
 * and `stock`, so the details must load before any price or stock math runs. Three broadcast
 * actions and result code 222 all trigger a reload by `idSort`.
 */
package com.velneria.juxiyou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.adapter.CommentsAdapter;
import com.velneria.juxiyou.adapter.DetailImgurlsPagerAdapter;
import com.velneria.juxiyou.adapter.MyGridAdapter;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.business.http.CommentsHttp;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.model.AdgrideviewObj;
import com.velneria.juxiyou.model.CommentsObj;
import com.velneria.juxiyou.model.HomeNewList;
import com.velneria.juxiyou.model.ProductObj;
import com.velneria.juxiyou.util.DetailImgurlsUtilMove;
import com.velneria.juxiyou.util.LPCommonUtils;
import com.velneria.juxiyou.util.LPJsonUtil;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.util.ScreenUtils;
import com.velneria.juxiyou.util.ViewHightandWight;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.velneria.juxiyou.weight.view.MyGridView;
import com.velneria.juxiyou.weight.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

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

/**
 * 商品详情界面
 */
public class ProductDetailsActivity extends IBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private XListView xlv_productInfoAndComments;// 商品详情
	private ImageView refulsh_detail;// 刷新
	private ImageView back;// 返回
	private ImageView cover_img;// 商品封面
	private FontTextView shop_name;// 商品名称
	private FontTextView total_price;// 商品总价格
	private FontTextView tv_unit_price;// 单价
	private FontTextView tv_market_value;// 市场价
	private FontTextView tv_inventory;// 库存
	private FontTextView tv_customer;// 发货商家说明
	private FontTextView tv_freight;// 运费
	private FontTextView tv_mail;// 包邮
	private FontTextView buy_now;// 立即购买
	private FontTextView shopping_cart;// 加入购物车
	private FontTextView btn_add, btn_sub;// 购买数量增加,减少

	private EditText buy_count;// 购买商品的数量

	private LinearLayout net_content;// 净含量的标签
	private FontTextView tv_net_content;// 净含量的值

	private MyReceiver myReceiver;
	private IntentFilter intentFilter;

	/**
	 * Product id taken from the response's commodityWrap; it ends up as `mProductObj.id`, which
	 * the buy-now order sends as commodityId.
	 */
	private String Iddetail;

	protected String imgPath;// 图片路径
	protected String sorcePath;// 原图的路径

	protected String title;// 商品的名字
	protected String supplierName;// 供应商名字
	protected String subtitle;// 副标题
	protected String integralRebate;// 返利
	protected String describeUrl;// 商品的图片描述的路径
	protected String gradId;// 商品的id
	protected String salePrice;// 商品的金额
	protected String saleCount;// 商品销售数量
	protected String freePrice;// 包邮金额
	protected String discount;// 打折
	protected String freight;// 运费
	protected String orderNum;// 订单编号
	protected String orderPayment;

	/**
	 * The nested commodity object of the last detail response; every text field below is read from
	 * it on each load.
	 */
	protected JSONObject commodityWrap;
	protected JSONArray pathList;
	private JSONObject mJSONObject;
	/**
	 * Id of the specification-specific commodity returned after a grid choice; message 2 reloads
	 * details with it, and the cart uses it when `Isgridview` is true.
	 */
	protected String commodityId;

	// 选择规格
	protected JSONArray saleAttrList;
	/**
	 * Holds the name of the last attribute group parsed; `refulshCurDetail` shows it as the
	 * specification label.
	 */
	private String defName;
	/**
	 * Value list of the last attribute group; null when the response has none, which hides the
	 * specification row.
	 */
	private JSONArray valueWarpList;
	protected String idCheck;
	/**
	 * Last attribute value parsed; its length picks the grid's column count.
	 */
	private String value;
	private String isChecked;

	private Bundle bundleSimple;
	private String buyCountStr;

	protected String count;

	private RelativeLayout route_detail_rl;// 路线详情
	private RelativeLayout detail_know_rl;// 购买须知

	private HomeNewList intent_Entity;

	private String idSort;

	/**
	 * Stock as the raw response string; it stays null until the first successful load, and the
	 * quantity watcher only caps input once it is set.
	 */
	protected String stock = null;

	private double price2;

	/**
	 * Discounted unit price (sale price times discount), computed in `refulshCurDetail` and reused
	 * by `createOrder` as the unit price when a discount applies.
	 */
	protected double hd;

	private ProductObj mProductObj;

	private MyRecivier receiver;

	private IntentFilter filter;

	// 服务器请求
	private AjaxParams params;
	private MyAfinalHttp mFinalHttp;

	private CommentsAdapter commentsAdapter;

	/**
	 * Flat list of every specification value from every attribute group, cleared and refilled on
	 * each detail load and shown in the grid.
	 */
	private ArrayList<AdgrideviewObj> grideviewlist = new ArrayList<AdgrideviewObj>();
	private MyGridAdapter myGridAdapter;

	/**
	 * False after a default load (message 1) and true after a specification load (message 3); it
	 * decides which id the cart request sends.
	 */
	private boolean Isgridview = false;

	private DetailImgurlsUtilMove mADUtilMove;
	private ViewPager adv_viewpager;
	private LinearLayout linerlayout_movie_point;
	private DetailImgurlsPagerAdapter pageAdapter;
	/**
	 * Image URLs for the carousel; each detail load clears and refills it.
	 */
	private ArrayList<String> imgUrls = new ArrayList<String>();

	private RelativeLayout footer;
	private LinearLayout not_data;

	private int pictureHeight;

	private MyGridView gridview;
	private FontTextView ftv_commentsNumber;

	// 获取屏幕信息
	private ViewHightandWight vhw;
	private int viewpagerHeight;

	private CommentsObj commentsObj;
	private ArrayList<CommentsObj.CommentsInfoObj> mCommentsInfoObjs = new ArrayList<CommentsObj.CommentsInfoObj>();
	/**
	 * Comment page counter: reset to 1 on pull-refresh and raised by load-more; once it reaches
	 * the server's page total, load-more is turned off.
	 */
	private int mCurentPage = 1;

	@Override
	public int getContentView() {
		return R.layout.activity_product_details;
	}

	@Override
	public void initView() {
		BroadcastReserver();
		// The product id comes from the serialized list entry passed in; if the extra is missing,
		// `idSort` stays null and requests use that null id.
		intent_Entity = (HomeNewList) getIntent().getSerializableExtra("INTNET_NEWS_OBJ");
		if (intent_Entity == null || intent_Entity.equals(null) || intent_Entity.equals("") || intent_Entity.equals("null")) {

		} else {
			idSort = intent_Entity.getId();
		}
		xlv_productInfoAndComments = findViewById(R.id.xlv_productInfoAndComments);
		refulsh_detail = findViewById(R.id.refulsh_detail);
		back = findViewById(R.id.back);
		total_price = findViewById(R.id.total_price);
		buy_now = findViewById(R.id.buy_now);
		shopping_cart = findViewById(R.id.shopping_cart);
		footer = findViewById(R.id.footer);
		not_data = findViewById(R.id.not_data);

		View productInfoHead = View.inflate(this, R.layout.activity_product_details_head, null);
		// The product info block is a header view of the comment list, so header and comments
		// scroll together and one pull-to-refresh covers both.
		xlv_productInfoAndComments.addHeaderView(productInfoHead);
		commentsAdapter = new CommentsAdapter(this, mCommentsInfoObjs);
		xlv_productInfoAndComments.setAdapter(commentsAdapter);

		gridview = productInfoHead.findViewById(R.id.product_gridview);

		btn_add = productInfoHead.findViewById(R.id.btn_add); // 增加购买数量
		btn_sub = productInfoHead.findViewById(R.id.btn_sub); // 减少购买数量
		buy_count = productInfoHead.findViewById(R.id.buy_count); // 购买商品的数量
		// Moves the cursor to the end of any preset quantity text.
		buy_count.setSelection(buy_count.getText().toString().length());

		cover_img = productInfoHead.findViewById(R.id.cover_img); // 商品封面
		int width = ScreenUtils.getScreenResolution(this).getWidth();
		// Cover height is three fifths of the screen width, e.g. 1080 px wide gives 648 px.
		pictureHeight = width * 3 / 5;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cover_img.getLayoutParams();
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = pictureHeight;
		cover_img.setLayoutParams(layoutParams);

		shop_name = productInfoHead.findViewById(R.id.shop_name); // 商品名称

		tv_unit_price = productInfoHead.findViewById(R.id.tv_unit_price); // 单价
		tv_market_value = productInfoHead.findViewById(R.id.tv_market_value); // 市场价

		net_content = productInfoHead.findViewById(R.id.net_content); // 净含量的标签
		tv_net_content = productInfoHead.findViewById(R.id.tv_net_content); // 净含量的值
		tv_inventory = productInfoHead.findViewById(R.id.tv_inventory); // 库存
		tv_customer = productInfoHead.findViewById(R.id.tv_customer); // 发货商家说明
		tv_freight = productInfoHead.findViewById(R.id.tv_freight); // 运费
		tv_mail = productInfoHead.findViewById(R.id.tv_mail); // 包邮

		route_detail_rl = productInfoHead.findViewById(R.id.route_detail_rl); // 路线
		detail_know_rl = productInfoHead.findViewById(R.id.detail_know_rl); // 购买须知
		ftv_commentsNumber = productInfoHead.findViewById(R.id.ftv_commentsNumber);

		adv_viewpager = productInfoHead.findViewById(R.id.adv_viewpager);
		linerlayout_movie_point = productInfoHead.findViewById(R.id.linerlayout_movie_point);

		// 按屏幕宽度设置轮播图高度
		getViewHight();

		buy_count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Re-enables input on every edit, although `refulshCurDetail` disables the field
				// when stock is "0".
				buy_count.setEnabled(true);
				String str = s.toString().trim();
				if (str.length() > 0) {
					// A leading zero is replaced by "1". `setText` re-runs this watcher with the
					// new text before the outer call goes on with the old string.
					if (str.startsWith("0")) {
						buy_count.setText("1");
					}
					// Message 11 recomputes the total shown at the bottom from the current
					// quantity.
					handler.sendEmptyMessage(11);
				}
				if (!TextUtils.isEmpty(str) && stock != null) {

					// Caps input at stock, e.g. stock "5" and typed "8" becomes "5", with the
					// cursor at the end and the total recomputed.
					if (Integer.parseInt(str) > Integer.parseInt(stock)) {
						buy_count.setText(stock + "");
						buy_count.setSelection(buy_count.getText().length());
						handler.sendEmptyMessage(11);
					}

				} else if (TextUtils.isEmpty(str)) {
					// An empty field shows a zero total (message 12) instead of parsing an empty
					// count.
					handler.sendEmptyMessage(12);
				}
			}
		});

	}

	/**
	 * 
	 * 根据屏幕宽度设置轮播图高度
	 * 
	 */
	private void getViewHight() {
		vhw = new ViewHightandWight();
		int width = ScreenUtils.getScreenResolution(this).getWidth();
		viewpagerHeight = width * 3 / 5;
		vhw.getScreen(viewpagerHeight, adv_viewpager);

	}

	/**
	 * Registers a receiver for the two refresh actions; `onDestroy` unregisters it.
	 */
	private void BroadcastReserver() {
		// 注册刷新广播
		myReceiver = new MyReceiver();
		intentFilter = new IntentFilter();
		intentFilter.addAction("REFRESH_SESSION_PAGE");
		intentFilter.addAction("BROADCAST_REFRESH_INTETNT_PRODUCTDETAIL");
		registerReceiver(myReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver is unregistered only if it was created, since each is created in a
		// different setup method.
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void initData() {
		// The HTTP client is created here, so no request method may run before this.
		mFinalHttp = new MyAfinalHttp(this);
		params = new AjaxParams();
		mProductObj = new ProductObj();
		// First load shows the progress dialog; type 0 means the reply is shown as the default
		// product (message 1).
		getProductDetailsHttp(idSort, 0, true);
		// 广播接收
		receiver = new MyRecivier();
		filter = new IntentFilter();
		filter.addAction("REFRESH_ACTIVITY");
		registerReceiver(receiver, filter);

	}

	/* 获取商品详情 */
	private void getProductDetailsHttp(String id, final int leixi, final boolean isShowDialog) {
		// The id is appended to the path as-is.
		String uriTAPI = "http://www.store.example:80/phone/commodity/commoditySearch/" + id;

		mFinalHttp.get(uriTAPI, new AjaxCallBack<Object>() {

			/* 网络操作失败处理 */
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				handler.sendEmptyMessage(-1);
			}

			/* 操作请求开始 */
			@Override
			public void onStart() {
				super.onStart();
				// Pull-to-refresh passes false so only the list's own indicator shows.
				if (isShowDialog) {
					showProgressDialog();
				}
			}

			/* 网络操作成功返回Object对象来自http请求的数据 */
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					Log.e("detail=====", t.toString());
					mJSONObject = new JSONObject(t.toString());
					String level = mJSONObject.optString("level");
					String msgContent = mJSONObject.optString("msgContent");
					// Level "A" is handled as success, "E" as a server message, and "D" as a lost
					// session (send to login and clear the saved session). Any other level shows a
					// generic failure. The other requests here follow the same pattern.
					if (level.equals("A")) {
						// 包邮金额，库存，打折，运费
						freePrice = mJSONObject.optString("freePrice");
						stock = mJSONObject.optString("stock");
						discount = mJSONObject.optString("discount");
						freight = mJSONObject.optString("freight");

						saleAttrList = mJSONObject.optJSONArray("saleAttrList");
						grideviewlist.clear();
						// Flattens all attribute groups into `grideviewlist`; each entry keeps its
						// value id, checked flag and display text.
						if (saleAttrList != null && !saleAttrList.equals("null") && !saleAttrList.equals("")) {
							for (int i = 0; i < saleAttrList.length(); i++) {
								JSONObject jso = saleAttrList.getJSONObject(i);

								defName = jso.optString("defName");
								valueWarpList = jso.optJSONArray("valueWarpList");
								if (valueWarpList != null && !valueWarpList.equals("null") && !valueWarpList.equals("")) {
									for (int j = 0; j < valueWarpList.length(); j++) {
										JSONObject jsocheck = valueWarpList.getJSONObject(j);
										idCheck = jsocheck.optString("id");
										value = jsocheck.optString("value");
										isChecked = jsocheck.optString("isChecked");
										grideviewlist.add(new AdgrideviewObj(idCheck, isChecked, value));

									}

								}

							}
						}

						commodityWrap = mJSONObject.optJSONObject("commodityWrap");

						// Every field is read with `optString`, so a missing key gives an empty
						// string, not an exception.
						Iddetail = commodityWrap.optString("id");
						title = commodityWrap.optString("title");
						supplierName = commodityWrap.optString("supplierName");
						sorcePath = commodityWrap.optString("sorcePath");
						imgPath = commodityWrap.optString("imgPath");
						subtitle = commodityWrap.optString("subtitle");
						integralRebate = commodityWrap.optString("integralRebate");
						gradId = commodityWrap.optString("gradId");
						salePrice = commodityWrap.optString("salePrice").trim();
						saleCount = commodityWrap.optString("saleCount");
						describeUrl = commodityWrap.optString("describeUrl");

						pathList = mJSONObject.optJSONArray("pathList");
						imgUrls.clear();
						int length = pathList.length();
						// With no gallery paths, the cover image alone fills the carousel, so the
						// pager always has at least one URL.
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								String strimgUrls = (String) pathList.get(i);
								imgUrls.add(strimgUrls);
							}
						} else {
							imgUrls.add(imgPath);
						}

						// Copies the commodity fields into the object that is handed to the
						// route-detail and payment screens.
						mProductObj.id = Iddetail;
						mProductObj.title = title;
						mProductObj.sorcePath = sorcePath;
						mProductObj.imgPath = imgPath;
						mProductObj.subtitle = subtitle;
						mProductObj.integralRebate = integralRebate;
						mProductObj.gradId = gradId;
						mProductObj.salePrice = salePrice;
						mProductObj.saleCount = saleCount;
						mProductObj.describeUrl = describeUrl;

						// Type 0 redraws as the default product (message 1); type 1 redraws as a
						// specification-specific product (message 3).
						if (leixi == 0) {
							handler.sendEmptyMessage(1);
						} else if (leixi == 1) {
							handler.sendEmptyMessage(3);
						}

						// The comment page is parsed from the same response body as the product.
						commentsObj = LPJsonUtil.parseJsonToBean(t.toString(), CommentsObj.class);
						if (mCurentPage >= commentsObj.currentPageObj.sumPageCount) {
							xlv_productInfoAndComments.setPullLoadEnable(false);
						}
						// The server's first page replaces the list; later pages are appended.
						if (commentsObj.currentPageObj.currentPage == 1) {
							mCommentsInfoObjs.clear();
						}
						if (commentsObj.evaluateShowWarps != null) {
							mCommentsInfoObjs.addAll(commentsObj.evaluateShowWarps);
							// Message 6 carries no object here, so `updateUI` only refreshes the
							// comment count.
							handler.sendEmptyMessage(6);
						}
					} else if (level.equals("E")) {
						sendMsg(-1, msgContent);
					} else if (level.equals("D")) {
						sendMsg(-1, msgContent);
						Intent intent = new Intent(ProductDetailsActivity.this, LoginActivity.class);
						intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
						startActivity(intent);
						PropertyConfig.getInstance(ProductDetailsActivity.this).save("USER_SESSIONID", "");
						PropertyConfig.getInstance(ProductDetailsActivity.this).save("ISLOGIN", false);
					} else {
						sendMsg(-1, getResources().getString(R.string.goyeah_request_failture));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		});

	}

	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
			case -1:
				// Any failure ends refresh and load-more, closes the dialog, shows the no-data
				// view and shows a toast when a message text is present.
				stopHF();
				closeProgressDialog();
				not_data.setVisibility(View.VISIBLE);
				String content = (String) msg.obj;
				if (content != null && !content.isEmpty()) {
					MyUtil.Tosi(this, content);
				}
				break;
			case 1:
				stopHF();
				commentsAdapter.notifyDataSetChanged();
				// Marks a default load so the cart sends `idSort`.
				Isgridview = false;
				refulsh_detail.setVisibility(View.VISIBLE);
				xlv_productInfoAndComments.setVisibility(View.VISIBLE);
				refulshCurDetail();
				footer.setVisibility(View.VISIBLE);
				closeProgressDialog();

				break;
			case 2:
				// A specification was chosen: reload details with the resolved `commodityId` as
				// type 1, which answers with message 3.
				getProductDetailsHttp(commodityId, 1, true);
				break;
			case 3:
				stopHF();
				commentsAdapter.notifyDataSetChanged();
				// Marks a specification load so the cart sends `commodityId`.
				Isgridview = true;
				refulshCurDetail();
				footer.setVisibility(View.VISIBLE);
				xlv_productInfoAndComments.setVisibility(View.VISIBLE);
				closeProgressDialog();
				break;
			case 4:
				MyUtil.Tosi(this, "已加入购物车");
				// Tells other screens that the cart changed.
				sendBroadcast(new Intent("UPDATE_SHOPCAR_DATE"));
				closeProgressDialog();
				break;
			case 5:
				// Saves the payment amount and order number before opening the payment screen for
				// result 0.
				PropertyConfig.getInstance(this).save("ORDER_PAYMENT", orderPayment);
				Log.i("ProductDetail", "orderPayment*********" + orderPayment);
				PropertyConfig.getInstance(this).save("ORDER_NUM", orderNum);
				Intent intent = new Intent(ProductDetailsActivity.this, ConfirmPayActivity.class);
				bundleSimple = new Bundle();
				bundleSimple.putSerializable("INTNET_PRODUCT_OBJ", mProductObj);
				intent.putExtra("SHOPING_NUM", modificationBuyCount());
				// The server's payment amount is rounded to one decimal, e.g. "25.46" becomes
				// 25.5.
				intent.putExtra("SHOPCAR_TOTALPRICE", getNumber2(Double.parseDouble(orderPayment)));
				intent.putExtra("TYPE_FRAGMENT", "1");
				intent.putExtras(bundleSimple);
				startActivityForResult(intent, 0);
				closeProgressDialog();
				break;
			case 6:
				stopHF();
				// Load-more results arrive with a parsed `CommentsObj` attached; the detail load
				// sends no object and takes the else branch.
				if (CommentsObj.class.isInstance(msg.obj)) {
					CommentsObj commentsObj = (CommentsObj) msg.obj;
					if ("A".equals(commentsObj.level)) {
						if (mCurentPage >= commentsObj.currentPageObj.sumPageCount) {
							xlv_productInfoAndComments.setPullLoadEnable(false);
						}
						if (commentsObj.evaluateShowWarps != null) {
							mCommentsInfoObjs.addAll(commentsObj.evaluateShowWarps);
						}
					} else if ("E".equals(commentsObj.level)) {
						sendMsg(-1, commentsObj.msgContent);
					} else if ("D".equals(commentsObj.level)) {
						sendMsg(-1, commentsObj.msgContent);
						Intent intent1 = new Intent(this, LoginActivity.class);
						intent1.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
						startActivity(intent1);
						PropertyConfig.getInstance(this).save("USER_SESSIONID", "");
						PropertyConfig.getInstance(this).save("ISLOGIN", false);
					} else {
						sendMsg(-1, getResources().getString(R.string.goyeah_request_failture));
					}
				} else {
					// Fills the count label with the total comment count from the last detail
					// response.
					ftv_commentsNumber.setText(String.format(LPCommonUtils.getString(R.string.string_commentsNumber), commentsObj.currentPageObj.sumCount));
				}
				commentsAdapter.notifyDataSetChanged();

				break;
			case 11:
				gettotalPrice();
				break;
			case 12:
				// Empty quantity: `getNumber2(0)` yields 0.0, so the label reads ¥0.0.
				total_price.setText("¥" + getNumber2(0));
				break;
			default:
				break;
		}
	}

	/**
	 * Needs `discount`, `salePrice`, `freePrice` and `freight` from a successful detail load,
	 * since each is parsed here without a null check.
	 */
	private void refulshCurDetail() {
		// Zero stock locks the quantity field.
		if ("0".equals(stock)) {
			buy_count.setEnabled(false);
		} else {
			buy_count.setEnabled(true);
		}
		shop_name.setText(title);
		// The image loader is initialised on every redraw before showing the cover.
		ImageLoader.getInstance().init(getImgConfig());
		ImageLoader.getInstance().displayImage("http://www.store.example" + imgPath, cover_img, getDisplayImageOptions(R.drawable.default_large));
		// Discounted branch: the first line shows the sale price struck through and the second the
		// discounted price.
		if (!(discount.trim().equals("0")) && !(discount.trim().equals(""))) {
			// The pattern keeps one decimal; the trailing space in its output is ignored by
			// `Double.parseDouble`, which trims whitespace.
			NumberFormat nf = new DecimalFormat("0.0 ", DecimalFormatSymbols.getInstance(Locale.US));
			double salePricess = Double.parseDouble(salePrice);

			Log.e("打折价格========", hd + "");
			String salprice = Double.parseDouble(nf.format(salePricess)) + "";
			SpannableString msp = new SpannableString("会员特价：¥" + Double.parseDouble(salprice));
			// "会员特价：" is five characters, so span 0 to 5 greys the label and the price styling
			// starts at the yen sign.
			msp.setSpan(new ForegroundColorSpan(Color.parseColor("#a7a7a7")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			msp.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 5, salprice.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new StrikethroughSpan(), 5, salprice.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv_unit_price.setText(msp);

			// Example: sale price "100" and discount "0.8" give 80.0. The result is kept in `hd`
			// for `createOrder`.
			hd = Double.parseDouble(salePrice) * Double.parseDouble(discount);

			Log.e("打折价格========", hd + "");
			String hdprice = Double.parseDouble(nf.format(hd)) + "";
			SpannableString msp2 = new SpannableString("活动价：¥" + Double.parseDouble(hdprice));
			msp2.setSpan(new ForegroundColorSpan(Color.parseColor("#a7a7a7")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// "活动价：" is four characters, so this colour span starts at index 4 to include the yen
			// sign.
			msp2.setSpan(new ForegroundColorSpan(Color.parseColor("#f26522")), 4, hdprice.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_market_value.setText(msp2);

			// Freight is added only below the free-shipping threshold. For example, 80.0 with
			// threshold "99" and freight "10" shows ¥90.0.
			if (Double.parseDouble(hdprice) < Double.parseDouble(freePrice)) {
				double total = Double.parseDouble(hdprice) + Double.parseDouble(freight);
				total_price.setText("¥" + total);

			} else {

				total_price.setText("¥" + (Double.parseDouble(hdprice)));
			}

		} else {
			SpannableString msp = new SpannableString("会员特价：¥" + Double.parseDouble(salePrice));
			msp.setSpan(new ForegroundColorSpan(Color.parseColor("#a7a7a7")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			msp.setSpan(new ForegroundColorSpan(Color.parseColor("#f26522")), 5, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_unit_price.setText(msp);
			if (Double.parseDouble(salePrice) < Double.parseDouble(freePrice)) {
				double total = Double.parseDouble(salePrice) + Double.parseDouble(freight);
				total_price.setText("¥" + total);

			} else {
				total_price.setText("¥" + (Double.parseDouble(salePrice)));
			}

			// The market price shown is 110% of the sale price, e.g. 20 gives 22.0.
			String market = (110 * Double.parseDouble(salePrice) / 100) + "";
			SpannableString msp2 = new SpannableString("市场价：¥" + Double.parseDouble(market));
			msp2.setSpan(new ForegroundColorSpan(Color.parseColor("#a7a7a7")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			msp2.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 4, market.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp2.setSpan(new StrikethroughSpan(), 4, market.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_market_value.setText(msp2);
		}
		tv_freight.setText("¥" + Double.parseDouble(freight));
		// A zero threshold, written as "0", "0.0" or "0.00", is shown as free shipping on all
		// items.
		if ("0.00".equals(freePrice) || "0.0".equals(freePrice) || "0".equals(freePrice)) {
			tv_mail.setText("(该商家所有商品包邮)");

		} else {
			tv_mail.setText("(该厂家消费满" + Double.parseDouble(freePrice) + "包邮)");
		}
		tv_customer.setText("由" + supplierName + "发货，并提供售后服务");
		tv_inventory.setText("(库存：" + stock + ")");
		// Rebuilds the carousel for the images loaded into `imgUrls`.
		getDate();
		if (valueWarpList != null && !valueWarpList.equals("null") && !valueWarpList.equals("")) {
			net_content.setVisibility(View.VISIBLE);

			// Long option text (over five characters in the last value parsed) gets two columns,
			// otherwise three.
			if (value.length() > 5) {
				gridview.setNumColumns(2);
			} else {
				gridview.setNumColumns(3);
			}

			tv_net_content.setText(defName);

		} else {
			net_content.setVisibility(View.GONE);
		}

		myGridAdapter = new MyGridAdapter(this, grideviewlist);
		gridview.setAdapter(myGridAdapter);
		// The total is recomputed at the end, so the label reflects the current quantity rather
		// than a single unit.
		gettotalPrice();
	}

	private void getDate() {
		// A new adapter and dot indicator are built on each redraw, and both share this screen's
		// handler.
		pageAdapter = new DetailImgurlsPagerAdapter(this, imgUrls, handler);

		mADUtilMove = new DetailImgurlsUtilMove(imgUrls, linerlayout_movie_point, this, handler, adv_viewpager);
		adv_viewpager.setAdapter(pageAdapter);
		adv_viewpager.setOnPageChangeListener(new MyPageChangeListener());
		mADUtilMove.addViewpgPoint();
		mADUtilMove.viewpagerTouch();
	}

	/**
	 * Wraps a text in a message so `updateUI` case -1 can show it as a toast.
	 */
	private void sendMsg(int what, String content) {
		Message msg = new Message();
		msg.obj = content;
		msg.what = what;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void initEvent() {
		// 设置可以加载更多数据
		xlv_productInfoAndComments.setPullLoadEnable(true);
		xlv_productInfoAndComments.setXListViewListener(this);

		refulsh_detail.setOnClickListener(this);
		cover_img.setOnClickListener(this);
		back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_sub.setOnClickListener(this);
		buy_now.setOnClickListener(this);
		shopping_cart.setOnClickListener(this);
		route_detail_rl.setOnClickListener(this);
		detail_know_rl.setOnClickListener(this);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sends the product's `gradId` and the tapped value id. The reply leads to message
				// 2 and a reload of that specification.
				String idcheck = grideviewlist.get(position).getIdChecked();
				getEveryProductDetailsHttp(gradId, idcheck);

				// The highlight is set right away, before the server answers.
				myGridAdapter.setSelectItem(position);
				myGridAdapter.notifyDataSetInvalidated();

			}
		});
	}

	protected void getEveryProductDetailsHttp(String id, String ischecked) {
		params = new AjaxParams();
		params.put("gradId", id);
		params.put("saleAttrValueIds", ischecked);

		mFinalHttp.post("http://www.store.example:80/phone/commodity/searchCommodityBySaleAttrId", params, new AjaxCallBack<Object>() {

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
					Log.i("ProductDetail", "商品详情item****" + t.toString());
					String level = mJSONObject.optString("level");
					String msgContent = mJSONObject.optString("msgContent");
					if (level.equals("A")) {
						// The server maps the product and chosen value to a concrete commodity id;
						// message 2 then reloads details with it.
						commodityId = mJSONObject.optString("commodityId");
						handler.sendEmptyMessage(2);

					} else if (level.equals("E")) {
						sendMsg(-1, msgContent);
					} else if (level.equals("D")) {
						sendMsg(-1, msgContent);
						Intent intent = new Intent(ProductDetailsActivity.this, LoginActivity.class);
						intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
						startActivity(intent);
						PropertyConfig.getInstance(ProductDetailsActivity.this).save("USER_SESSIONID", "");
						PropertyConfig.getInstance(ProductDetailsActivity.this).save("ISLOGIN", false);
					} else {
						sendMsg(-1, getResources().getString(R.string.goyeah_request_failture));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				// 返回
				finish();
				break;

			case R.id.refulsh_detail:
				/* 刷新商品详情 */
				getProductDetailsHttp(idSort, 0, true);
				break;
			case R.id.buy_now:
				/* 购买产品 */
				if (!MyUtil.isLogin(this)) {
					MyUtil.IntentLogin(this);
					return;
				}
				// An empty quantity shows a prompt; otherwise an order is created.
				if (TextUtils.isEmpty(buy_count.getText()) || mProductObj == null) {
					MyUtil.Tosi(this, getResources().getString(R.string.input_buy_amount));
				} else {
					createOrder();
				}

				break;
			case R.id.shopping_cart:
				// 购物车
				if (!MyUtil.isLogin(this)) {
					MyUtil.IntentLogin(this);
					return;
				}
				// Stock is parsed as an integer; at zero or less the cart request is not sent.
				int parseInt = Integer.valueOf(stock).intValue();
				if (parseInt <= 0) {
					MyUtil.Tosi(this, "已超出库存~");
				} else {
					addShoppingCart();
				}
				break;
			case R.id.cover_img:
			// The cover image and the route row open the same route-detail screen with the current
			// product.
			case R.id.route_detail_rl:
				Intent intent = new Intent(this, RouteDetailActivity.class);
				intent.putExtra("INTENT_PRODUCT", mProductObj);
				startActivity(intent);
				break;

			case R.id.btn_sub:
				if (buy_count.getText() != null) {
					buyCountStr = buy_count.getText().toString();
				}
				// An empty field becomes "1"; otherwise the count drops by one but never below 1.
				if (TextUtils.isEmpty(buyCountStr)) {
					buy_count.setText("1");
					handler.sendEmptyMessageDelayed(11, 0);
				} else {
					int i = Integer.parseInt(buyCountStr);
					if (i != 1) {
						// The current value goes through `modificationBuyCount`, so "05" is read
						// as 5 and becomes "4".
						buy_count.setText((Integer.valueOf(modificationBuyCount()).intValue() - 1) + "");
						buy_count.setSelection(buy_count.getText().length());
						handler.sendEmptyMessageDelayed(11, 0);
					}
				}
				break;
			case R.id.btn_add:
				// Nothing happens at zero stock; otherwise the count rises only while it is below
				// stock, e.g. 4 with stock "5" becomes 5 and then stops.
				if (!"0".equals(stock)) {
					if (buy_count.getText() != null) {
						buyCountStr = buy_count.getText().toString().trim();
					}
					if (TextUtils.isEmpty(buyCountStr)) {
						buy_count.setText("1");
						handler.sendEmptyMessage(11);
					} else {
						if (Integer.valueOf(buyCountStr).intValue() < Integer.valueOf(stock).intValue()) {
							buy_count.setText((Integer.valueOf(modificationBuyCount()).intValue() + 1) + "");
							buy_count.setSelection(buy_count.getText().length());
						}
						handler.sendEmptyMessageDelayed(11, 0);
					}

				}
				break;
			case R.id.detail_know_rl:
				Intent intentString = new Intent(this, BuyInfoActivity.class);
				startActivity(intentString);
				break;
			default:
				break;
		}
	}

	private void createOrder() {
		// The saved delivery address id; without it no order is sent and the address manager opens
		// instead.
		String dlyId = PropertyConfig.getInstance(this).getString("PROVINCE_CITY_ADDRESS");
		String sessionid = PropertyConfig.getInstance(this).getString("USER_SESSIONID");
		String count = buy_count.getText().toString().trim();
		double price;
		// Unit price is the plain sale price when there is no discount, otherwise the discounted
		// `hd` from the last redraw.
		if (discount.equals("") || Double.parseDouble(discount) == 0) {

			price = Double.parseDouble((salePrice));
		} else {
			price = Double.parseDouble((hd) + "");
		}
		int count3 = Integer.parseInt(count);

		double total = price * count3;
		String postage;
		// Postage is "0" once the order total reaches the free-shipping threshold, else the
		// freight string. Example: 3 × 30 = 90 against "99" sends the freight.
		if (total >= Double.parseDouble(freePrice)) {
			postage = "0";
		} else {
			postage = freight;
		}

		int parseInt2 = Integer.valueOf(stock).intValue();
		if (parseInt2 <= 0) {
			MyUtil.Tosi(this, "已超出库存~");
		} else {
			params = new AjaxParams();
			params.put("sessionId", sessionid);
			params.put("commodityId", mProductObj.id);
			// The sent quantity has one leading zero removed.
			params.put("buyCount", modificationBuyCount());
			if (!(dlyId == null || dlyId.isEmpty())) {
				params.put("dlyId", dlyId);
				params.put("carriagePrice", postage);
				params.put("deductibleIntegral", "0");
				mFinalHttp.post("http://www.store.example:80/phone/order/submitOrderForNowBuy", params, new AjaxCallBack<Object>() {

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
							String msgContent = mJSONObject.optString("msgContent");
							if (level.equals("A")) {
								orderPayment = mJSONObject.optString("orderPayment");
								// The order number comes from the response's "outTradeNo"; message
								// 5 saves it and opens payment.
								orderNum = mJSONObject.optString("outTradeNo");
								handler.sendEmptyMessage(5);
							} else if (level.equals("E")) {
								sendMsg(-1, msgContent);
							} else if (level.equals("D")) {
								sendMsg(-1, msgContent);
								Intent intent = new Intent(ProductDetailsActivity.this, LoginActivity.class);
								intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
								startActivity(intent);
								PropertyConfig.getInstance(ProductDetailsActivity.this).save("USER_SESSIONID", "");
								PropertyConfig.getInstance(ProductDetailsActivity.this).save("ISLOGIN", false);
							} else {
								sendMsg(-1, getResources().getString(R.string.goyeah_request_failture));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(-1);
						}
					}
				});
			} else {
				MyUtil.Tosi(this, "收货地址不能为空~");
				Intent intent = new Intent();
				intent.setClass(this, AddressManagerActivity.class);
				startActivity(intent);
			}
		}
	}

	// 加入购物车
	private void addShoppingCart() {

		params = new AjaxParams();
		String count = buy_count.getText().toString().trim();
		// Sends the specification's commodity id after a grid choice, otherwise the id the screen
		// opened with.
		if (Isgridview) {
			params.put("commodityId", commodityId);// 更新的商品id
		} else {
			params.put("commodityId", idSort);// 商品id
		}
		params.put("cmdCount", count);
		String sessionid = PropertyConfig.getInstance(this).getString("USER_SESSIONID");
		params.put("sessionId", sessionid);
		mFinalHttp.post("http://www.store.example:80/phone/shoppingCart/saveShoppingCart", params, new AjaxCallBack<Object>() {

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
					Log.i("ProductDetail", "加入购物车***************" + t.toString());
					String level = mJSONObject.optString("level");
					String msgContent = mJSONObject.optString("msgContent");
					if (level.equals("A")) {
						handler.sendEmptyMessage(4);

					} else if (level.equals("E")) {
						sendMsg(-1, msgContent);
					} else if (level.equals("D")) {
						sendMsg(-1, msgContent);
						Intent intent = new Intent(ProductDetailsActivity.this, LoginActivity.class);
						intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
						startActivity(intent);
						PropertyConfig.getInstance(ProductDetailsActivity.this).save("USER_SESSIONID", "");
						PropertyConfig.getInstance(ProductDetailsActivity.this).save("ISLOGIN", false);
					} else {
						sendMsg(-1, getResources().getString(R.string.goyeah_request_failture));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}

			}
		});

	}

	/**
	 * Computes quantity × unit price (discounted when the discount is neither "0" nor empty) and
	 * adds freight below the free-shipping threshold. Example: price "50", discount "0.8",
	 * quantity 3 gives 120.0; threshold "199" and freight "10" show ¥130.0.
	 */
	private void gettotalPrice() {
		count = buy_count.getText().toString().trim();
		double price = 0;
		int count3 = 0;
		Log.e("数据数量", count);
		if (!TextUtils.isEmpty(salePrice)) {
			price = Double.parseDouble(salePrice);
		}
		// An empty quantity counts as 0.
		if (!TextUtils.isEmpty(count)) {
			count3 = Integer.parseInt(count);
		}
		double total;

		if (!(discount.trim().equals("0")) && !(discount.trim().equals(""))) {
			total = Double.parseDouble(salePrice) * Double.parseDouble(discount) * count3;
		} else {
			total = price * count3;
		}
		// With an empty threshold the label is left unchanged.
		if (!TextUtils.isEmpty(freePrice)) {

			if (total < Double.parseDouble(freePrice)) {

				price2 = total + Double.parseDouble(freight);
				total_price.setText("¥" + getNumber2(price2));

			} else {
				total_price.setText("¥" + getNumber2(total));
			}
		}
	}

	/**
	 * Rounds half-up to one decimal place, e.g. 12.35 gives 12.4. Going through
	 * `BigDecimal.valueOf` uses the double's decimal string, so halves round as they are written.
	 */
	public double getNumber2(double pDouble) {
		try {
			BigDecimal bd1 = BigDecimal.valueOf(pDouble);
			bd1 = bd1.setScale(1, BigDecimal.ROUND_HALF_UP);
			pDouble = bd1.doubleValue();
			Double.doubleToLongBits(pDouble);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pDouble;
	}

	/* 去掉数量开头的一个0 */
	private String modificationBuyCount() {
		String str = buy_count.getText().toString().trim();
		// Only one zero is removed: "05" gives "5", and "005" gives "05".
		if (str.startsWith("0")) {
			str = str.substring(1);
		}
		return str;
	}

	/* 返回结果码为222时重新请求商品详情 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The payment screen is started with request 0; result code 222 reloads the product.
		if (resultCode == 222) {
			getProductDetailsHttp(idSort, 0, true);
		}
	}

	// 刷新会话或商品详情时重新请求
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("REFRESH_SESSION_PAGE".equals(intent.getAction())) {
				getProductDetailsHttp(idSort, 0, true);

			} else if ("BROADCAST_REFRESH_INTETNT_PRODUCTDETAIL".equals(intent.getAction())) {
				getProductDetailsHttp(idSort, 0, true);
			}
		}
	}

	private class MyRecivier extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("REFRESH_ACTIVITY".equals(intent.getAction())) {
				getProductDetailsHttp(idSort, 0, true);
			}
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {

			// Maps the page position onto the image list, e.g. position 7 with 3 images selects
			// dot 1.
			int index = position % imgUrls.size();
			// 改变点的ui
			mADUtilMove.changeColorVpgPoint(index);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

	}

	@Override
	public void onRefresh() {
		// Resets to the first comment page and reloads the product and comments without the
		// dialog.
		mCurentPage = 1;
		getProductDetailsHttp(idSort, 0, false);
	}

	@Override
	public void onLoadMore() {
		mCurentPage++;
		// Fetches the next comment page for this product's `gradId`; the result arrives at
		// `updateUI` as message 6.
		new CommentsHttp(handler, 6, "http://www.store.example:80/phone/evaluate/findEvaluatesByGradeId", gradId, mCurentPage);

	}

	/**
	 * Ends any pull-refresh or load-more animation; called on every outcome that redraws the list.
	 */
	private void stopHF() {
		xlv_productInfoAndComments.aotuRefreshComplete();
		xlv_productInfoAndComments.stopLoadMore();
		xlv_productInfoAndComments.stopRefresh();
	}
}
