// Stand-in for the Baidu location SDK's client options (com.baidu.location.LocationClientOption): the
// setters the app calls. The stand-in client only reads the last known position, so they change nothing.
package com.baidu.location;

/**
 * The setters store nothing, unlike the SDK's option object.
 */
public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String prodName) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void disableCache(boolean disable) {
	}
}
