/*
 * Sets up process-wide state when the app starts: a main-thread Handler, the application context,
 * package info, a font loaded from assets, and a Baidu location client with its listener. Callers
 * start location updates with startLocation. Each fix saves the province, city and city pinyin to
 * PropertyConfig and fills any attached TextViews. The client stops once a non-empty city is
 * received. The static getters return null until onCreate has run.
 */
package com.velneria.juxiyou.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.util.AppLog;
import com.velneria.juxiyou.util.CharacterParser;
import com.velneria.juxiyou.util.PropertyConfig;
import com.umeng.analytics.MobclickAgent;

public class GoYeahApplication extends Application {

	private static Handler mHandler;
	private static Context mContext;
	private static PackageInfo pkinfo;
	
	private static Typeface typeface;
	
	private LocationClient mLocationClient;
	public TextView mLocationResult;
	private CharacterParser characterParser;
	public TextView mLocationResultAddress;
	private MyLocationListener mMyLocationListener;
	
	private Vibrator mVibrator;

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			String privce = location.getProvince();
			String city = location.getCity();
			AppLog.D("定位地址：：："+privce+city);
			// The address label and the saved province-city value change only when both parts
			// exist and the province is not the literal string "null".
			if(mLocationResultAddress!=null && privce!=null && city!=null&&(!privce.equals("null"))){
				PropertyConfig.getInstance(getApplicationContext()).save("LOCATION_PRIVCE_CITY", privce+city);
				mLocationResultAddress.setText(privce+city);
			}
			if(city!=null&&!city.isEmpty()){
				try {
					// Splitting on "市" drops the city suffix, so "杭州市" gives "杭州" as cityArray[0];
					// a city without that character is kept whole.
					String cityArray[] = city.split("市");
					PropertyConfig.getInstance(getApplicationContext()).save("LOCATION_ADDRESS", cityArray[0]);
					String ping=characterParser.getSelling(cityArray[0]);
					// The pinyin is saved upper-cased, so "杭州" becomes "HANGZHOU" if getSelling
					// returns "hangzhou".
					PropertyConfig.getInstance(getApplicationContext()).save("CITY_PINGYING", ping.toUpperCase());
					if(mLocationResult !=null)
						mLocationResult.setText(cityArray[0]);
					// Stopping here means the first fix with a city ends the repeated 2000 ms
					// requests set up in startLocation.
					stopLocation();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler();
		mContext = this;
		Log.i("chenqi", "GoYeahApplication");
		try {
			pkinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The font file is assets/font/<fontName>.ttf, with the name taken from the string
		// resource.
		typeface = Typeface.createFromAsset(getAssets(), "font/"+this.getResources().getString(R.string.fontName)+".ttf"); 
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		characterParser = CharacterParser.getInstance();
	}

	public static String versionCode() {
		return pkinfo.versionCode + "";
	}

	public static Typeface typeface() {
		return typeface;
	}

	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;
	private String tempcoor="gcj02";
	/**
	 * Depends on mLocationClient, which onCreate creates. The scan span keeps requests repeating
	 * until stopLocation is called.
	 */
	public void startLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 设置坐标类型为gcj02
		option.setIsNeedAddress(true);
		option.setScanSpan(2000);// 设置发起定位请求的间隔时间为2000ms
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	
	public void stopLocation(){
		if(mLocationClient!=null)
			mLocationClient.stop();
	}
	public static Handler getMainHandler() {
		return mHandler;
	}

	public static Context getContext() {
		return mContext;
	}

	class MyHandler implements Thread.UncaughtExceptionHandler {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Reports the uncaught throwable to Umeng analytics, then kills the current process.
			MobclickAgent.reportError(GoYeahApplication.this, ex);
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}
}
