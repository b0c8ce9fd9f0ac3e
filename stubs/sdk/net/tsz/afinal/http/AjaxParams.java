// 代替 afinal 0.5 的 net.tsz.afinal.http.AjaxParams（afinal 不在任何仓库中）：表单参数，UTF-8 urlencoded 请求体。
package net.tsz.afinal.http;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AjaxParams {
	/**
	 * Insertion order is kept, so fields go out as put; afinal's ConcurrentHashMap fixes no order.
	 */
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	/** value 为 null 时忽略 */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/** 供 FinalHttp 生成 POST 请求体 */
	public HttpEntity getEntity() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		return new UrlEncodedFormEntity(list, Consts.UTF_8);
	}
}
