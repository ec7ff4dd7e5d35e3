/* Stand-in for the Baidu location SDK's listener: only onReceiveLocation (some callers add an onReceivePoi of their own). */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
