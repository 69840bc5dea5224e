// Stand-in for the Tianditu map SDK's reverse-geocoding result (com.tianditu.android.maps.TGeoAddress):
// the getters the app reads, filled from an android.location.Address; directions and distances to the
// nearest place are not known to the Geocoder and stay empty.
package com.tianditu.android.maps;

import android.location.Address;

public class TGeoAddress {

	private final Address address;

	TGeoAddress(Address address) {
		this.address = address;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	public String getPoiName() {
		return text(address.getFeatureName());
	}

	public String getPoiDirection() {
		return "";
	}

	public String getPoiDistance() {
		return "";
	}

	public String getCity() {
		return text(address.getLocality());
	}

	public String getFullName() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			sb.append(text(address.getAddressLine(i)));
		}
		return sb.toString();
	}

	public String getAddress() {
		return text(address.getAddressLine(0));
	}

	public String getAddrDirection() {
		return "";
	}

	public String getAddrDistance() {
		return "";
	}

	public String getRoadName() {
		return text(address.getThoroughfare());
	}

	public String getRoadDistance() {
		return "";
	}
}
