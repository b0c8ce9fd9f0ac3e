// 代替百度定位 SDK 的 com.baidu.location.LocationClientOption（不在任何仓库中）：定位参数，站位版本不使用它们。
package com.baidu.location;

public class LocationClientOption {

	/** 定位模式 */
	public enum LocationMode {
		/**
		 * Only this mode exists here; the SDK's enum also has Hight_Accuracy and Device_Sensors.
		 */
		Battery_Saving
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
