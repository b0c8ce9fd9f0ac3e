// 代替百度定位 SDK 的 com.baidu.location.BDLocationListener（不在任何仓库中）：定位结果回调，站位版本从不调用。
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
