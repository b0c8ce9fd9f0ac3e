package com.velneria.juxiyou.model;

/**
 * 与JsonBase字段不同（code为字符串），单独用一个类记录
 * 
 *
 */
public class JsonBaseJuXiYou {
	/**
	 * 请求是否成功标示
	 */
	public boolean	success;

	/**
	 * 请求结果描述
	 */
	public String	desc;

	/**
	 * 请求的数据
	 */
	public String	data;

	/**
	 * 如果异常，则返回异常代码
	 */
	public String		code;

	/**
	 * 系统时间
	 */
	public Long			systemTime;

	/**
	 * 如果是分页请求，则返回分页的页数
	 */
	public int		totalPage;

	/**
	 * 提示用户的信息
	 */
	public String	message;

	/**
	 * 基础类别变更标识
	 */
	public String	categoryList;

	/**
	 * 应用的最新版本
	 */
	public String	version;

	/**
	 * 分页数据的条目
	 */
	public int		dataSize;

	/**
	 * 最新的活动信息
	 */
	public String	activity;

	/**
	 * 
	 * @param success
	 *            boolean 请求是否成功标示
	 * @param code
	 *            String 请求结果代码
	 * @param systemTime
	 *            Long 系统时间
	 * @param desc
	 *            String 请求结果描述
	 * @param message
	 *            String 提示用户的信息
	 * @param totalPage
	 *            int 如果是分页请求，则返回分页的页数
	 * @param categoryList
	 *            String 基础类别变更标识
	 * @param version
	 *            String 应用的最新版本
	 * @param dataSize
	 *            int 分页数据的条目
	 * @param activity
	 *            String 最新的活动信息
	 */
	public JsonBaseJuXiYou(boolean success, String code, Long systemTime, String desc,
			String message, int totalPage, String categoryList, String version,
			int dataSize, String activity) {
		this.success = success;
		this.desc = desc;
		this.data = data;
		this.code = code;
		this.systemTime = systemTime;
		this.totalPage = totalPage;
		this.message = message;
		this.categoryList = categoryList;
		this.version = version;
		this.dataSize = dataSize;
		this.activity = activity;
	}

	public JsonBaseJuXiYou() {
	}
}
