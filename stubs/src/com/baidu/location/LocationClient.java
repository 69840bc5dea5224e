// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient): hands the Android
// LocationManager's last known location (GPS, else network) to the registered listeners as a
// BDLocation when started and on requestLocation; the address comes from android.location.Geocoder
// when it has one, else it stays empty.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	/** Options change nothing here. */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Delivers at most one fix, at once and on the calling thread, whereas the Baidu SDK starts
	 * its location service and sends fixes later by callback, repeating them at the scan span.
	 */
	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Delivers the last known location, when there is one and the client is started. */
	public void requestLocation() {
		BDLocation loc = started ? lastKnown() : null;
		if (loc != null) {
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(loc);
			}
		}
	}

	private BDLocation lastKnown() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		int type = 61;
		try {
			fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				type = 161;
			}
		} catch (SecurityException e) {
			return null;
		}
		if (fix == null) {
			return null;
		}
		BDLocation loc = new BDLocation();
		loc.locType = type;
		loc.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(fix.getTime()));
		loc.latitude = fix.getLatitude();
		loc.longitude = fix.getLongitude();
		loc.radius = fix.getAccuracy();
		loc.speed = fix.getSpeed();
		loc.satelliteNumber = fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
		try {
			if (Geocoder.isPresent()) {
				List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address a = found.get(0);
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
						sb.append(a.getAddressLine(i));
					}
					loc.addrStr = sb.toString();
				}
			}
		} catch (Exception e) {
			// no address
		}
		return loc;
	}
}
