// Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation): the members the app reads.
package com.baidu.location;

/** A position handed to BDLocationListener by the stand-in LocationClient. */
public class BDLocation {

	/** 61: from GPS, 161: from the network. */
	int locType;
	String time = "";
	double latitude;
	double longitude;
	float radius;
	float speed;
	int satelliteNumber;
	String addrStr = "";

	public int getLocType() {
		return locType;
	}

	public String getTime() {
		return time;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getSpeed() {
		return speed;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
