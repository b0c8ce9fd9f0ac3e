/*
 * Splash screen that fetches the product categories, caches them, and then sends the user on to
 * the next screen. initView creates the app's storage folders and registers for the "EXITAPP"
 * broadcast. initData posts the category request; on success the list is saved through
 * Utils.saveBy, and after one second doIntent opens MainTabActivity or GuideActivity based on the
 * stored login and welcome flags. On a network failure a refresh layout is shown, and its button
 * repeats the request.
 */
package com.velneria.juxiyou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.model.ProductCategory;
import com.velneria.juxiyou.model.TravelListObj;
import com.velneria.juxiyou.model.TravelType;
import com.velneria.juxiyou.util.AppLog;
import com.velneria.juxiyou.util.FinalList;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.util.Utils;
import com.velneria.juxiyou.weight.view.ProcessDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends IBaseActivity {
	private MyAfinalHttp mFinalHttp;
	private List<TravelType> travelTypes = new ArrayList<TravelType>();
	private ArrayList<ProductCategory> mProductCategorylist = new ArrayList<ProductCategory>();
	private Button btn_refresh;
	ProcessDialog pd;
	private MyFinishBroadCast mMyBroadCast;
	private ImageView textView1;
	private RelativeLayout welcome_relativlayout;
	/**
	 * Set once doIntent has navigated, so a repeated call returns at once and does not start a
	 * second screen.
	 */
	private boolean toMaintab;// 只去主页面一次
	private boolean hasType=false;
	private boolean isOpen=false;

	@Override
	public int getContentView() {
		return R.layout.activity_welcome;
	}

	@Override
	public void initView() {
		welcome_relativlayout = findViewById(R.id.welcome_relativlayout);
		btn_refresh = findViewById(R.id.btn_refresh);
		textView1 = findViewById(R.id.textView1);
		creatFile();
		initBroadcast();
	}
	
	private void initBroadcast() {
		mMyBroadCast = new MyFinishBroadCast();
		// Another screen can broadcast "EXITAPP" to close this one; the receiver is unregistered
		// in onDestroy.
		this.registerReceiver(mMyBroadCast, new IntentFilter("EXITAPP"));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(mMyBroadCast);
	}

	@Override
	public void initData() {
		Log.i("devtag", "Result==welcomActivity");
		mFinalHttp = new MyAfinalHttp(this, false);
		getTraveType();
	}

	@Override
	public void initEvent() {
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getTraveType();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Creates the root folder and then the image folder if either is missing; mkdir makes a single
	 * directory and its result is not checked.
	 */
	private void creatFile(){
		File goYeah = new File(FinalList.PATH_ROOT);
		if(!goYeah.exists()) {
			goYeah.mkdir();
		}
		File images = new File(FinalList.PATH_IMAGE);
		if(!images.exists()) {
			images.mkdir();
		}
	}
	
	/**
	 * Also called by the refresh button, so a retry repeats the whole fetch, cache and navigate
	 * sequence.
	 */
	private void getTraveType() {
		Log.i("typetag", "API_JXY.PRODUCT_CATEGORY**********http://www.travel-shop.example:80/phone/classification/findAllClassification");
		mFinalHttp.post("http://www.travel-shop.example:80/phone/classification/findAllClassification", new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				AppLog.D("欢迎页面"+t.toString());
				try {
					JSONObject mJSONObject = new JSONObject(t.toString());
					String level = mJSONObject.optString("level");
					if (level.equals("A")) {
						JSONArray advertList = mJSONObject.optJSONArray("dataList");
						// Cleared before filling so that a retry does not append categories to
						// those from an earlier reply.
						mProductCategorylist.clear();
						if(advertList!=null && !advertList.equals("null") && !advertList.equals("")){
							JSONObject json=null;
							for (int i = 0; i < advertList.length(); i++) {
								 json=advertList.getJSONObject(i);
								String id=json.optString("id");
								String name=json.optString("name");
								// Each category keeps only its id and name; the two middle
								// constructor arguments are null.
								mProductCategorylist.add(new ProductCategory(id, null, null, name));
							}
							
							TravelListObj travelType=new TravelListObj(mProductCategorylist);
							// The list is wrapped in a TravelListObj and cached, which lets other
							// screens read the categories without fetching them again.
							Utils.saveBy(WelcomeActivity.this,travelType);
							travelTypes.clear();
							// The Handler is created where the callback runs, and navigation waits
							// 1000 ms before doIntent is called.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									doIntent();
								}
							}, 1000);
						}else{
							// A missing dataList posts -1 without text, so the generic failure
							// toast appears; levels other than "A" and "E" post nothing, and the
							// splash stays up.
							handler.sendEmptyMessage(-1);
						}
					}else if(level.equals("E")){
						handler.sendEmptyMessage(-1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On a network failure this shows a toast, reveals the refresh layout so the user
				// can retry, and hides textView1.
				AppLog.D("欢迎页面失败"+errorNo);
				MyUtil.Tosi(getApplicationContext(), getResources().getString(R.string.goyeah_request_failture));
				welcome_relativlayout.setVisibility(View.VISIBLE);
				textView1.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * Synchronized and guarded by toMaintab so it navigates at most once: logged-in users go to
	 * MainTabActivity (started from the application context with FLAG_ACTIVITY_NEW_TASK), others
	 * go to MainTabActivity if ISWELCOME is set and to GuideActivity otherwise; the splash then
	 * finishes.
	 */
	private synchronized void doIntent() {
		if (toMaintab) {
			return;
		}
		if (PropertyConfig.getInstance(WelcomeActivity.this).getBoolean("ISLOGIN")) {
			Log.i("devtag", "Result==走了没");
			Intent intent = new Intent(getApplicationContext(),MainTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			 if(PropertyConfig.getInstance(this).getBoolean("ISWELCOME")){
				 Log.i("devtag", "Result==走了没999999999999999999999999988888");
				 
				 Intent intent = new Intent(this, MainTabActivity.class);
				 startActivity(intent);
			 }else{
				 Intent intent = new Intent(this, GuideActivity.class);
				 startActivity(intent);
			 }
		}
		finish();
		toMaintab = true;
	}
	
	
	@Override
	protected  void updateUI(Message msg) {
		switch (msg.what) {
		// Shows the message text when there is one, otherwise the generic request-failure string.
		case -1:
			String strMsg = (String) msg.obj;
			if (strMsg != null && strMsg.length() > 0) {
				MyUtil.Tosi(this, strMsg);		
			} else {
				MyUtil.Tosi(this, getResources().getString(R.string.goyeah_request_failture));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Besides the base class handling, this shows the refresh layout so the user can retry.
	 */
	@Override
	public void failureOperation(Object obj) {
		super.failureOperation(obj);
		welcome_relativlayout.setVisibility(View.VISIBLE);
		textView1.setVisibility(View.INVISIBLE);
	}
/**
 * Finishes the splash when "EXITAPP" is received.
 */
private class MyFinishBroadCast extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			WelcomeActivity.this.finish();
		}
	}
}
