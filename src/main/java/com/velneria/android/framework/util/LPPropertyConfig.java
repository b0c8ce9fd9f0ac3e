package com.velneria.android.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LPPropertyConfig {
	
	private Context context;
	private SharedPreferences.Editor editor;
	private static LPPropertyConfig mPropertyConfig;
	private SharedPreferences share = null;
	private String configAppDataName="configAppDataName";
	
	private LPPropertyConfig(Context context) {
		this.context = context;
		share = context.getSharedPreferences(configAppDataName, Context.MODE_PRIVATE);
		editor = share.edit();
	}
	
	public static LPPropertyConfig getInstance(Context context){
		if(mPropertyConfig == null){
			mPropertyConfig = new LPPropertyConfig(context);
		}
		return mPropertyConfig;
	}

	/**
	 * 获得SharedPreferences的文件名，默认“configAppDataName”
	 * @return SharedPreferences name
	 */
	public String getConfigAppDataName() {
		return configAppDataName;
	}

	/**
	 * 设置SharedPreferences的文件名，默认“configAppDataName”
	 * @param configAppDataName
	 */
	public void setConfigAppDataName(String configAppDataName) {
		this.configAppDataName = configAppDataName;
	}

	/**
	 * 存储适用于application的key-value（整型参数）
	 * @param key
	 * @param value int value
	 */
	public void save(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * 存储适用于application的key-value（浮点型参数）
	 * @param key
	 * @param value float value
	 */
	public void save(String key, float value) {
		editor.putFloat(key, value);
		editor.commit();
	}
	
	/**
	 * 存储适用于application的key-value（字符串）
	 * @param key
	 * @param value string value
	 */
	public void save(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}
	
    /**
     * 获得application-value中的value
     * @param key
     * @return float value
     */
	public float getFloat(String key) {
		return share.getFloat(key, 0);
	}
	
    /**
     * 获得application-value中的value
     * @param key
     * @return int value
     */
	public int getInt(String key) {
		return share.getInt(key, 0);
	}
	
    /**
     * 获得application-value中的value
     * @param key
     * @return String value
     */
	public String getString(String key) {
		return share.getString(key, "");

	}

}
