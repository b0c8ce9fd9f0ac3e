/*
 * Four public fields filled in order by the constructor: logo is kept as an int, while url, title
 * and description are strings.
 */
package com.velneria.android.framework.bean;

/**
 * 分享到微信好友的内容
 *
 */
public class ShareWeixinFriends {
	/**
	 * 图标
	 */
	public int logo;
	/**
	 * 链接地址
	 */
	public String url;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 描述
	 */
	public String description;

	public ShareWeixinFriends(int logo, String url, String title,
			String description) {
		this.logo = logo;
		this.url = url;
		this.title = title;
		this.description = description;
	}
}
