package com.velneria.juxiyou.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON 解析工具
 */
public class LPJsonUtil {

	/**
	 * 把 JSON 文本解析成指定类型的对象
	 */
	public static <T> T parseJsonToBean(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}
}
