/*
 * Final pay screen. initData reads the product from the intent, the quantity and total price from
 * other extras, and the order number from PropertyConfig, then shows them and creates and
 * registers the IWXAPI. Tapping the pay view builds a PayReq from the stored order number and
 * sends it. When the send succeeds, the screen sets result 222 and closes. When it fails, it shows
 * a toast and stays open.
 */
package com.velneria.juxiyou.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.model.ProductObj;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @Description: 确认支付（商品详情立即购买、购物车结算、订单详情去支付），微信支付成功后返回结果码222
 */
public class ConfirmPayActivity extends IBaseActivity implements View.OnClickListener {
	private ImageView back;
	private FontTextView confirm_pay_name;
	private FontTextView total_buy;
	private FontTextView confirm_pay_money;
	private FontTextView order_number;
	private FontTextView prompt_rush_buying;
	private IWXAPI wxApi;
	private String orderNum;

	@Override
	public int getContentView() {
		return R.layout.activity_confirm_pay;
	}

	@Override
	public void initView() {
		back = findViewById(R.id.back);
		confirm_pay_name = findViewById(R.id.confirm_pay_name);
		total_buy = findViewById(R.id.total_buy);
		confirm_pay_money = findViewById(R.id.confirm_pay_money);
		order_number = findViewById(R.id.order_number);
		prompt_rush_buying = findViewById(R.id.prompt_rush_buying);
	}

	@Override
	public void initData() {
		// If the extra under this exact key is missing, mProductObj is null and the title line
		// throws.
		ProductObj mProductObj = (ProductObj) getIntent().getSerializableExtra("INTNET_PRODUCT_OBJ");
		// The order number is not taken from the intent, so an earlier screen must have saved it
		// under "ORDER_NUM".
		orderNum = PropertyConfig.getInstance(this).getString("ORDER_NUM");
		confirm_pay_name.setText(mProductObj.title);
		total_buy.setText("购买数量：" + getIntent().getStringExtra("SHOPING_NUM"));
		// The default is 0 when the extra is absent. The double is printed with plain
		// concatenation, so 12.5 shows as "¥12.5".
		confirm_pay_money.setText("支付金额：¥" + getIntent().getDoubleExtra("SHOPCAR_TOTALPRICE", 0));
		order_number.setText("订单号：" + orderNum);
		// wxApi is set here, so the pay click in onClick depends on initData having run first.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void initEvent() {
		back.setOnClickListener(this);
		prompt_rush_buying.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.prompt_rush_buying:
			PayReq req = new PayReq();
			req.appId = "YOUR_WECHAT_APP_ID";
			req.prepayId = orderNum;
			req.packageValue = "Sign=WXPay";
			// The nonce comes from nanoTime. The timestamp is in whole seconds, so 12345 ms
			// becomes "12".
			req.nonceStr = String.valueOf(System.nanoTime());
			req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
			// The result code and finish depend only on the boolean that sendReq returns.
			if (wxApi.sendReq(req)) {
				setResult(222);
				finish();
			} else {
				MyUtil.Tosi(this, "支付未完成");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void updateUI(Message msg) {
	}
}
