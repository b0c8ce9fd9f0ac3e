/*
 * Tracking summary with eleven public String fields copied positionally by the constructor.
 */
package com.velneria.juxiyou.model;

/**
 * 订单物流信息
 */
public class LogisticsListObj {
	public String showapi_res_error, showapi_res_code, update, mailNo, updateStr, ret_code, flag, status, tel,
			expSpellName, expTextName;

	/**
	 * All parameters are Strings in field order, so a misordered call still compiles.
	 */
	public LogisticsListObj(String showapi_res_error, String showapi_res_code, String update, String mailNo,
			String updateStr, String ret_code, String flag, String status, String tel, String expSpellName,
			String expTextName) {
		super();
		this.showapi_res_error = showapi_res_error;
		this.showapi_res_code = showapi_res_code;
		this.update = update;
		this.mailNo = mailNo;
		this.updateStr = updateStr;
		this.ret_code = ret_code;
		this.flag = flag;
		this.status = status;
		this.tel = tel;
		this.expSpellName = expSpellName;
		this.expTextName = expTextName;
	}

	@Override
	public String toString() {
		// Includes only five of the eleven fields: mailNo, expTextName, status, updateStr and tel.
		return "LogisticsListObj [mailNo=" + mailNo + ", expTextName=" + expTextName + ", status=" + status
				+ ", updateStr=" + updateStr + ", tel=" + tel + "]";
	}
}
