package com.velneria.juxiyou.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A single holder for one SharedPreferences file. Getters return a default when a key is missing.
 */
public class PropertyConfig {
	
	private Context context;
	private SharedPreferences.Editor editor;
	private static PropertyConfig mPropertyConfig;
	private SharedPreferences share = null;
	private String configAppDataName="configAppDataName";
	
	private PropertyConfig(Context context) {
		this.context = context;
		share = context.getSharedPreferences(configAppDataName, Context.MODE_PRIVATE);
		// One editor is reused for every save.
		editor = share.edit();
	}
	
	/**
	 * The first caller's context is kept for the life of the process, and later context arguments
	 * are ignored. Not synchronized.
	 */
	public static PropertyConfig getInstance(Context context){
		if(mPropertyConfig == null){
			mPropertyConfig = new PropertyConfig(context);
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
		// There is only one instance, so this switches the file for every caller.
		this.configAppDataName = configAppDataName;
		share = context.getSharedPreferences(configAppDataName, Context.MODE_PRIVATE);
		editor = share.edit();
	}

	/**
	 * 存储适用于application的key-value（整型参数）
	 * @param key
	 * @param value int value
	 */
	public void save(String key, int value) {
		editor.putInt(key, value);
		// commit writes synchronously, so each save blocks the calling thread until the write
		// ends.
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
	 * 存储适用于application的key-value（布尔型参数）
	 * @param key
	 * @param value boolean value
	 */
	public void save(String key, boolean value) {
		editor.putBoolean(key, value);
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
		// A missing key gives 0.
		return share.getFloat(key, 0);
	}
	
    /**
     * 获得application-value中的value
     * @param key
     * @return boolean value，默认false
     */
	public boolean getBoolean(String key) {
		return share.getBoolean(key, false);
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
		// A missing key gives an empty string, not null.
		return share.getString(key, "");

	}

}
