/*
 * Plain bean with no logic: three String fields, each null until its setter runs, and only the
 * default constructor.
 */
package com.velneria.juxiyou.model;

/**
 * 接口返回的公共外层：level 为结果等级，dataList、currentPageObj 保存原样的 JSON 文本，由各接口再解析
 */
public class BaseRespObj {
	private String level;
	private String dataList;
	private String currentPageObj;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDataList() {
		return dataList;
	}

	public void setDataList(String dataList) {
		this.dataList = dataList;
	}

	public String getCurrentPageObj() {
		return currentPageObj;
	}

	public void setCurrentPageObj(String currentPageObj) {
		this.currentPageObj = currentPageObj;
	}
}
