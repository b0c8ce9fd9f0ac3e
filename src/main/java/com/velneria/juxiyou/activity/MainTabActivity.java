/*
 * Main screen with four tabs. The base tab framework takes the fragment classes, icons and titles
 * from the getters here, matched by position. Getting the content view also starts an update
 * check. Two receivers close the screen: one for "FINISH_HOME_TAB", registered in initData, and
 * one for "EXITAPP", registered in initView. Both are unregistered in onDestroy. A double press of
 * Back within two seconds exits the app. The download progress dialog and the install step are
 * driven through mHandler.
 */
package com.velneria.juxiyou.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.BaseTabFramework;
import com.velneria.juxiyou.fragment.FirstFragment;
import com.velneria.juxiyou.fragment.MeFragment;
import com.velneria.juxiyou.fragment.ShoppingCartFragment;
import com.velneria.juxiyou.fragment.SortFragment;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

/**
 * @Description: 首页Tab
 */
public class MainTabActivity extends BaseTabFramework implements
		View.OnClickListener {

	private IntentFilter intentFilter;
	private MyReceiver myReceiver;
	/**
	 * Time of the last Back press that only showed the hint. It is null until the first press.
	 */
	private Long firstTime;


	private View versionView;
	private LinearLayout update_submit,update_cancle,content_update_liner;
	private Dialog updateDialog;
	
	/**
	 * Created only in downLoadApk. Codes 10 and -4 dismiss it, so they must only arrive after a
	 * download has started.
	 */
	private ProgressDialog pd;
	private int versionCode;
	private String versionAddress;
	private String versionDesc;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// With no text, this falls back to the generic request-failure string, so a toast
			// always appears.
			case -1:
				closeProgressDialog();
				String strMsg = (String) msg.obj;
				if (strMsg != null && strMsg.length() > 0) {
					MyUtil.Tosi(MainTabActivity.this, strMsg);
				}else {
					MyUtil.Tosi(MainTabActivity.this, getResources().getString(R.string.goyeah_request_failture));
				}
				break;
				
			// A null file is treated as a failed download.
			case 10:
				File file = (File) msg.obj;
				if (file != null) {
					pd.dismiss();
					installApk(file);
				}else {
					MyUtil.Tosi(MainTabActivity.this, "下载新版本失败");
					pd.dismiss();
				}
				break;

			case -4:
				String strMsg2 = (String) msg.obj;
				if (strMsg2 != null && strMsg2.length() > 0) {
					MyUtil.Tosi(MainTabActivity.this, strMsg2);
				}else {
					MyUtil.Tosi(MainTabActivity.this, "下载新版本失败");
				}
				pd.dismiss();
				break;

			default:
				
				break;
			}
		}
		
	};

	@Override
	public int getTabItemSelector() {
		return R.color.maintab_item_background_normal;
	}

	/**
	 * The update agent is set to check on any network, not only Wi-Fi, and it runs each time the
	 * framework asks for the layout.
	 */
	@Override
	public int getContentView() {
		//版本更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		return R.layout.activity_base_tab_framework;
	}

	@Override
	public Class<?>[] getFragmentArray() {
		// The order here must match the icons and the titles from R.array.menus, because index i
		// of each array makes up tab i.
		return new Class<?>[]{
				  FirstFragment.class,
				  SortFragment.class,
				  ShoppingCartFragment.class,
				  MeFragment.class

		  };
	}

	@Override
	public int[] getMenuImageArray() {
		return new int[] {
				R.drawable.travel_tab_item_selector,
				R.drawable.first_tab_item_selector,
				R.drawable.opening_tab_item_selector,
				R.drawable.mine_tab_item_selector
				};
	}

	@Override
	public String[] getMenuTextArray() {
		return getResources().getStringArray(R.array.menus);
	}

	@Override
	public void initData() {
		myReceiver = new MyReceiver();
		intentFilter = new IntentFilter();
		intentFilter.addAction("FINISH_HOME_TAB");
		registerReceiver(myReceiver, intentFilter);
		
		// Cached version number, download address and notes, read from stored preferences when the
		// screen starts.
		versionCode = PropertyConfig.getInstance(this).getInt("VERSION_CODE");
		versionAddress = PropertyConfig.getInstance(this).getString("VERSION_ADDRESS");
		versionDesc = PropertyConfig.getInstance(this).getString("VERSION_DESC");
		}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void initView() {
		super.initView();
		registerBroadcast();
	}

	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("EXITAPP");
		registerReceiver(finishAppReciver, filter);
	}

	private void initViewOfVersion() {
		versionView = getLayoutInflater().inflate(R.layout.aadialog_version, null);

		content_update_liner  = versionView.findViewById(R.id.content_update_liner);
		update_cancle  = versionView.findViewById(R.id.update_cancle);
		update_submit = versionView.findViewById(R.id.update_submit);

		updateDialog = MyUtil.showDialogVersion(this, versionView,R.style.transparentFrameWindowStyle, 0, true); 
	}

	/**
	 * 按分号拆分版本说明，逐行显示在更新对话框中
	 */
	private void versionDescDate() {
		try {
			if (versionDesc != null && versionDesc.contains(";")) {
				String[] descInfo = versionDesc.split(";");
				FontTextView mFontTextView;
				int count = descInfo.length;
				for (int i = 0; i < count; i++) {
					mFontTextView = new FontTextView(MainTabActivity.this);
					mFontTextView.setText(descInfo[i]);
					mFontTextView.setTextSize(15);
					content_update_liner.addView(mFontTextView);
				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Example: a press at 0 ms shows the hint and records 0. A second press at 1500 ms broadcasts
	 * "FINISH_HOME_TAB" and finishes the screen, while a second press at 2500 ms shows the hint
	 * again and records 2500. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (firstTime != null
					&& (System.currentTimeMillis() - firstTime) < 2000) {
				sendBroadcast(new Intent("FINISH_HOME_TAB"));
				finish();
				flag = true;
			} else {
				MyUtil.Tosi(MainTabActivity.this, MainTabActivity.this
						.getString(R.string.return_again));
				firstTime = System.currentTimeMillis();
				flag = false;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.update_cancle:
			updateDialog.dismiss();
			break;

		// The download dialog is shown before the version dialog is dismissed.
		case R.id.update_submit:
			
			downLoadApk();
			updateDialog.dismiss();
			
			break;
		default:
			break;
		}

	}

	/**
	 * The base progress dialog is closed even when there is no handler to post to.
	 */
	private void sendMsg(int what, String message) {
		closeProgressDialog();
		Message msg = new Message();
		msg.obj = message;
		msg.what = what;
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Returns 0 if the app's own package cannot be found.
	 */
	private int checkVersionCode(){
		int vCode=0;
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			vCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return vCode;
	}

	private void downLoadApk(){

		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
		pd.setMessage("正在下载更新");
		pd.setCancelable(true);
		pd.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
			}
		}).start();
	}

	

	/**
	 * Asks the system to open the file with the package-archive MIME type, which hands it to the
	 * package installer.
	 */
	private void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);

	}



	/**
	 * Dialogs still showing are cancelled so they do not outlive the window. Both receivers
	 * registered by this screen are removed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.cancel();
		}
		
		if (pd != null && pd.isShowing()) {
			pd.cancel();
		}
		unregisterReceiver(finishAppReciver);
	}

	/**
	 * Finishes only this screen when an "EXITAPP" broadcast arrives.
	 */
	protected BroadcastReceiver finishAppReciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction().equals("EXITAPP")) {
				MainTabActivity.this.finish();
			}
		}
	};
	
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("FINISH_HOME_TAB".equals(intent.getAction())) {
				MainTabActivity.this.finish();
			}
		}
	}
	
	

}
