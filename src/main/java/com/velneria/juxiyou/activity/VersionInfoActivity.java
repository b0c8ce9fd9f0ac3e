/*
 * Shows the installed app version as "V" plus the package versionName, asks the Umeng update agent
 * to check for an update on open, and closes when the back icon is tapped.
 */
package com.velneria.juxiyou.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.umeng.update.UmengUpdateAgent;

public class VersionInfoActivity extends IBaseActivity implements View.OnClickListener {
	private ImageView versionInfo_back;
	private FontTextView vNum;

	@Override
	public int getContentView() {
		return R.layout.activity_version_info;
	}

	@Override
	public void initView() {
		// The update check is started before the views are read, each time the screen opens.
		UmengUpdateAgent.forceUpdate(this);
		versionInfo_back = findViewById(R.id.versionInfo_back);
		vNum = findViewById(R.id.vNum);
		PackageManager pm = getPackageManager();
		PackageInfo pkinfo;
		try {
			pkinfo = pm.getPackageInfo(getPackageName(), 0);
			int versionCode = pkinfo.versionCode;
			vNum.setText("V" + pkinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		versionInfo_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.versionInfo_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void updateUI(Message msg) {
	}
}
