// 代替百度定位 SDK 的 com.baidu.location.LocationClient（不在任何仓库中）：start/stop 不做任何事，从不报告定位结果。
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	public LocationClient(Context context) {
	}

	/**
	 * The listener is dropped here; the SDK calls it back with each location fix after start().
	 */
	public void registerLocationListener(BDLocationListener listener) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
	}

	public void stop() {
	}
}
