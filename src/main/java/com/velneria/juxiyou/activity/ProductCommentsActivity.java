/*
 * Lets the user rate an ordered product from one to five stars and write a comment, then posts
 * both to the evaluation endpoint along with the session id and the order detail id from the
 * intent. Star taps set mCount through setStarState, and a text watcher shows how many of 100
 * characters remain. The submit tap checks for a rating and non-blank text first. Every reply
 * reaches updateUI as message 111, and a successful submit also broadcasts a refresh of the order
 * list.
 */
package com.velneria.juxiyou.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontEditText;
import com.velneria.juxiyou.weight.view.FontTextView;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

//评论
public class ProductCommentsActivity extends IBaseActivity implements View.OnClickListener {
	private ImageView back;
	private ImageView iv_star_1;
	private ImageView iv_star_2;
	private ImageView iv_star_3;
	private ImageView iv_star_4;
	private ImageView iv_star_5;
	private FontEditText fet_comments;
	private FontTextView ftv_remainingCount;
	private FontTextView ftv_commitComments;
	private ImageView[] imageViews;
	/**
	 * Current rating: 0 means no star has been chosen and blocks submission, while 1 to 5 is sent
	 * as grade.
	 */
	private int mCount = 0;

	@Override
	public int getContentView() {
		return R.layout.activity_comments;
	}

	@Override
	public void initView() {
		back = findViewById(R.id.back);
		iv_star_1 = findViewById(R.id.iv_star_1);
		iv_star_2 = findViewById(R.id.iv_star_2);
		iv_star_3 = findViewById(R.id.iv_star_3);
		iv_star_4 = findViewById(R.id.iv_star_4);
		iv_star_5 = findViewById(R.id.iv_star_5);
		// Array order is star order, with index i holding star i+1, and setStarState depends on
		// this.
		imageViews = new ImageView[] { iv_star_1, iv_star_2, iv_star_3, iv_star_4, iv_star_5 };
		// Applies the starting rating of 0, so all five stars begin unselected.
		setStarState(mCount);
		fet_comments = findViewById(R.id.fet_comments);
		ftv_remainingCount = findViewById(R.id.ftv_remainingCount);
		ftv_commitComments = findViewById(R.id.ftv_commitComments);

	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvent() {
		back.setOnClickListener(this);
		iv_star_1.setOnClickListener(this);
		iv_star_2.setOnClickListener(this);
		iv_star_3.setOnClickListener(this);
		iv_star_4.setOnClickListener(this);
		iv_star_5.setOnClickListener(this);
		ftv_commitComments.setOnClickListener(this);
		fet_comments.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts trimmed text, so leading and trailing spaces don't use up the allowance.
				// For example, 30 characters show 70.
				int length = fet_comments.getText().toString().trim().length();
				int remainingLength = 100 - length;
				ftv_remainingCount.setText(remainingLength + "");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		case 111:
			closeProgressDialog();
			// Success and failure both arrive here: the progress dialog closes, and a toast
			// appears only for non-empty text.
			String content = (String) msg.obj;
			if(content!=null&&!content.isEmpty()){
				MyUtil.Tosi(ProductCommentsActivity.this,content);
			}
			break;
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_star_1:
			setStarState(1);
			break;
		case R.id.iv_star_2:
			setStarState(2);
			break;
		case R.id.iv_star_3:
			setStarState(3);
			break;
		case R.id.iv_star_4:
			setStarState(4);
			break;
		case R.id.iv_star_5:
			setStarState(5);
			break;
		case R.id.ftv_commitComments:
			
			String comments = fet_comments.getText().toString().trim();
			// The rating is checked before the text, so when both are missing only the rating
			// prompt appears.
			if (mCount==0) {
				MyUtil.Tosi(ProductCommentsActivity.this, "请选择相符度");
			} else if (TextUtils.isEmpty(comments)) {
				MyUtil.Tosi(ProductCommentsActivity.this, "请输入评价内容");
			} else {
				// 提交评论网络请求
				commitComments(comments);
			}
			
			break;

		}
	}

	private void commitComments(String comments) {
		MyAfinalHttp finalHttp = new MyAfinalHttp(ProductCommentsActivity.this);
		AjaxParams params = new AjaxParams();
		
		// Read from the launching intent and sent as orderDetailId.
		String orderDetailId = getIntent().getStringExtra("INTERNAL_ORDER_ID");
		String sessionId = PropertyConfig.getInstance(ProductCommentsActivity.this).getString("USER_SESSIONID");
		
		params.put("sessionId", sessionId);
		params.put("grade", mCount+"");
		params.put("content", comments);
		params.put("orderDetailId", orderDetailId);
		finalHttp.post("http://www.shop.example:80/phone/evaluate/saveEvaluate", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendMsg(111, "网络异常");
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

					// On success a broadcast asks the order list to refresh, and this screen stays
					// open.
					if (level.equals("A")) {
						sendMsg(111,"提交成功");
						sendBroadcast(new Intent("BROADCAST_REFRESH_MYORDER"));
					} else if (level.equals("E")) {
						sendMsg(111,msgContent);
					}else if(level.equals("D")){
						sendMsg(111,msgContent);
						Intent intent = new Intent(ProductCommentsActivity.this, LoginActivity.class);
						intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
						startActivity(intent);
						PropertyConfig.getInstance(ProductCommentsActivity.this).save("USER_SESSIONID", "");
						PropertyConfig.getInstance(ProductCommentsActivity.this).save("ISLOGIN", false);
					} else {
						sendMsg(111,getResources().getString(R.string.goyeah_request_failture));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					sendMsg(111, getResources().getString(R.string.goyeah_request_failture));
				}
			}
		});
	}
	
	/**
	 * Selects the first count stars and clears the rest: count 3 selects indices 0 to 2 and clears
	 * 3 and 4. count must be between 0 and 5, because a larger value runs past imageViews.
	 */
	private void setStarState(int count) {
		mCount = count;
		for(int i=0;i<count;i++){
			imageViews[i].setSelected(true);
		}
		if (count!=imageViews.length) {
			for(int j=count;j<imageViews.length;j++){
				imageViews[j].setSelected(false);
			}
		}
	}

	/**
	 * Wraps a code and text in a Message, and sends nothing when the handler is null.
	 */
	private void sendMsg(int what,String message) {
		Message msg = new Message();
		msg.obj = message;
		msg.what = what;;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
}
