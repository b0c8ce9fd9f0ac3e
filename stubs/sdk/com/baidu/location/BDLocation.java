// 代替百度定位 SDK 的 com.baidu.location.BDLocation（不在任何仓库中）：站位版本从不产生定位结果。
package com.baidu.location;

public class BDLocation {

	/**
	 * Null here, whereas the Baidu SDK gives the located province.
	 */
	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}
}
