/*
 * No constructor or setter assigns location, so it defaults to 0.
 */
package com.velneria.juxiyou.model;

/**
 * 首页热门位
 */
public class HomeHotList {
	private int location;// 位置序号

	public int getLocation() {
		return location;
	}
}
