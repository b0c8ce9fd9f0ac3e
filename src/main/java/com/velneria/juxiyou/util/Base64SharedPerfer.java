/*
 * Persists HTTP client cookies across runs as Base64 text in a SharedPreferences entry and
 * restores them into a client's cookie store. The saveCookiesToNative overloads copy each cookie's
 * name, value, path and domain from a FinalHttp or LPHttp client into a MyCookieKeyValues object,
 * which save writes with Java serialization under COOKIES_KEY in the "base64" preferences file.
 * readOauth reverses that encoding, and saveCookiesToHttp feeds the result into a FinalHttp
 * client's store as MyCookie objects. Without a Context, save stores nothing and readOauth returns
 * null.
 */
package com.velneria.juxiyou.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velneria.android.framework.http.LPHttp;
import com.velneria.juxiyou.model.CookieKeyValue;
import com.velneria.juxiyou.model.MyCookie;
import com.velneria.juxiyou.model.MyCookieKeyValues;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

public class Base64SharedPerfer {
	private Context context;

	public Base64SharedPerfer(Context context) {
		this.context = context;
	}

	/**
	 * Loads the saved cookies into the client rather than saving them. The client must be an
	 * AbstractHttpClient, or the cast throws. The client's current cookie names are logged first.
	 * If the store is null, or nothing usable was saved, the store is left as it was.
	 */
	public void saveCookiesToHttp(FinalHttp finalHttp) {
		AppLog.D("saveCookiesToHttp不是null");
		AbstractHttpClient abHttpClient = (AbstractHttpClient) finalHttp.getHttpClient();
		CookieStore MCookieStore = abHttpClient.getCookieStore();
		if (MCookieStore != null) {
			AppLog.D("saveCookiesToHttp不是null");
			if (MCookieStore.getCookies() != null) {
				for (int i = 0; i < MCookieStore.getCookies().size(); i++) {
					Cookie cookie = MCookieStore.getCookies().get(i);
					AppLog.D("cookie.getName:" + cookie.getName());
				}
			}
			MyCookieKeyValues cookies = readOauth();
			AppLog.D("从本地读上来的cookies:" + cookies);
			List<BasicClientCookie> cks = new ArrayList<BasicClientCookie>();
			if (cookies != null && cookies.getCk() != null && cookies.getCk().size() > 0) {

				Log.d("juxiyou", "从本地读上来的cookies.getCk():" + cookies.getCk());
				for (int i = 0; i < cookies.getCk().size(); i++) {
					AppLog.D("从本地读上来的cookies.getCk().get(i).getName():" + cookies.getCk().get(i).getName());
					AppLog.D("从本地读上来的cookies.getCk().get(i).getDomain():" + cookies.getCk().get(i).getDomain());
					AppLog.D("从本地读上来的cookies.getCk().get(i).getPath():" + cookies.getCk().get(i).getPath());
					BasicClientCookie ck = new BasicClientCookie(cookies.getCk().get(i).getName(), cookies.getCk()
							.get(i).getValue());
					// The store receives a MyCookie carrying the saved name, value, domain and
					// path, so any other cookie attributes are not restored.
					MyCookie mk = new MyCookie();
					mk.setName(cookies.getCk().get(i).getName());
					mk.setValue(cookies.getCk().get(i).getValue());
					mk.setDomain(cookies.getCk().get(i).getDomain());
					mk.setPath(cookies.getCk().get(i).getPath());
					MCookieStore.addCookie(mk);
				}
			}
		}
	}

	/**
	 * The whole saved set is replaced. An empty cookie store still saves an empty list. Only name,
	 * value, path and domain of each cookie are kept.
	 */
	public void saveCookiesToNative(FinalHttp finalHttp) {
		AbstractHttpClient abHttpClient = (AbstractHttpClient) finalHttp.getHttpClient();

		CookieStore MCookieStore = abHttpClient.getCookieStore();
		List<Cookie> cks = MCookieStore.getCookies();
		MyCookieKeyValues cookies = new MyCookieKeyValues();
		List<CookieKeyValue> ckv = new ArrayList<CookieKeyValue>();
		if (cks != null) {
			for (Cookie ck : cks) {
				AppLog.D("从登录response里拿的药保存的ck_name:" + ck.getName());
				AppLog.D("从登录response里拿的药保存的ck_getDomain:" + ck.getDomain());
				AppLog.D("从登录response里拿的药保存的ck_getPath:" + ck.getPath());
				ckv.add(new CookieKeyValue(ck.getName(), ck.getValue(), ck.getPath(), ck.getDomain()));
			}
		}
		cookies.setCk(ckv);

		save(cookies);
	}

	/**
	 * Same steps as the FinalHttp overload; LPHttp already returns an AbstractHttpClient, so no
	 * cast is needed.
	 */
	public void saveCookiesToNative(LPHttp lpHttp) {
		AbstractHttpClient abHttpClient = lpHttp.getHttpClient();

		CookieStore MCookieStore = abHttpClient.getCookieStore();
		List<Cookie> cks = MCookieStore.getCookies();
		MyCookieKeyValues cookies = new MyCookieKeyValues();
		List<CookieKeyValue> ckv = new ArrayList<CookieKeyValue>();
		if (cks != null) {
			for (Cookie ck : cks) {
				AppLog.D("从登录response里拿的药保存的ck_name:" + ck.getName());
				AppLog.D("从登录response里拿的药保存的ck_getDomain:" + ck.getDomain());
				AppLog.D("从登录response里拿的药保存的ck_getPath:" + ck.getPath());
				ckv.add(new CookieKeyValue(ck.getName(), ck.getValue(), ck.getPath(), ck.getDomain()));
			}
		}
		cookies.setCk(ckv);
		save(cookies);
	}

	/**
	 * Java serialization needs MyCookieKeyValues and its contents to be Serializable; otherwise
	 * writeObject throws an IOException, which is caught here, and the previous value stays
	 * stored. Base64 lets the binary form fit in a string preference, and commit writes
	 * synchronously.
	 */
	public void save(MyCookieKeyValues cookie) {
		if (context != null) {
			SharedPreferences shared = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			String cookiesBase64;
			ObjectOutputStream oos;
			try {
				oos = new ObjectOutputStream(baos);
				oos.writeObject(cookie);

				cookiesBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
				SharedPreferences.Editor mEditor = shared.edit();
				mEditor.putString("COOKIES_KEY", cookiesBase64).commit();
				AppLog.D("保存cks成功");
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Decodes the Base64 text from save and deserializes it. Any read or cast failure is swallowed
	 * and yields null, the same result as having no Context, so callers must null-check.
	 */
	public MyCookieKeyValues readOauth() {
		if (context != null) {

			SharedPreferences shared = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
			MyCookieKeyValues cookies=null;
			String cookiesBase64 = shared.getString("COOKIES_KEY", "");
			byte[] base64 = Base64.decodeBase64(cookiesBase64.getBytes());
			cookies = null;
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			try {

				ObjectInputStream bis = new ObjectInputStream(bais);
				// A stored object of another class throws ClassCastException here, which the catch
				// turns into a null result.
				cookies = (MyCookieKeyValues) bis.readObject();
				AppLog.D("读取成功——cookies：" + cookies);
				if (cookies != null) {
					AppLog.D("读取成功：cookies.getCk():" + cookies.getCk());
				}

			} catch (Exception e) {

			}
			return cookies;
		}

		return null;

	}

}
