/*
 * Stores one TravelListObj in the private base64 preferences file by Java-serializing it and
 * Base64-encoding the bytes; readtjOAuth reverses both steps.
 */
package com.velneria.juxiyou.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velneria.juxiyou.model.TravelListObj;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.codec.binary.Base64;

/**
 * 商品分类的本地保存（序列化后Base64存入SharedPreferences）
 */
public class Utils {

	private static final String PREFS = "base64";
	private static final String KEY = "TRAVEL_TYPES_KEY";

	public static void saveBy(Context context, TravelListObj obj) {
		SharedPreferences shared = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// writeObject needs TravelListObj and its fields to be Serializable. An IOException is
			// only printed, and nothing is stored.
			oos.writeObject(obj);
			String base64 = new String(Base64.encodeBase64(baos.toByteArray()));
			// commit writes synchronously, replacing any earlier value.
			shared.edit().putString(KEY, base64).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 保存的商品分类，没有时返回null
	 */
	public static TravelListObj readtjOAuth(Context context) {
		SharedPreferences shared = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// When nothing is saved, or the stored data is not a readable TravelListObj, the catch
		// below returns null.
		byte[] base64 = Base64.decodeBase64(shared.getString(KEY, "").getBytes());
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(base64));
			return (TravelListObj) ois.readObject();
		} catch (Exception e) {
			return null;
		}
	}
}
