/*
 * Tracks the device position through two sources at once: Android's LocationManager and the Baidu
 * LocationClient. The constructor reads a cached fix, registers for updates (GPS if enabled, else
 * network, with network as a fallback) and then builds the Baidu client. Android fixes go into the
 * ContextUtil instance through its setters. Baidu fixes go into ContextUtil's static fields. The
 * Baidu client does nothing until startLocation is called, and stopLocation detaches both sources.
 */
package com.unicom.boss.common;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.List;

public class LocationSetting {
	/**
	 * Must be the application's ContextUtil subclass, because the constructor casts it to
	 * ContextUtil and would throw ClassCastException otherwise.
	 */
	private Application context;
	private LocationManager manager;
	private ContextUtil declareVar;
	private LocationClient locationClient = null;
	private long dateTime = 0;
	/**
	 * Scan span in milliseconds (30 s) between Baidu location requests.
	 */
	private final static int UPDATE_TIME = 30000;
	private static Long GPS_INTERVAL = Long.valueOf(290000L);
	/**
	 * Static, so the count of Baidu fixes is shared by all instances and survives stopLocation.
	 */
	private static int LOCATION_COUTNS = 0;

	public LocationSetting(Application context) {
		this.context = context;
		this.declareVar = (ContextUtil) context;
		Location location = null;
		this.manager = ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE));
		// If any provider call throws (for example without location permission), the constructor
		// returns early: updateLocation and initAll are skipped, so locationClient stays null and
		// startLocation does nothing.
		try {
			if (this.manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				location = this.manager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				// Updates at most every 6000 ms and only after a move of at least 10 m.
				// locationListener is already set because field initializers run before the
				// constructor body.
				this.manager
						.requestLocationUpdates(LocationManager.GPS_PROVIDER,
								6000L, 10.0F, this.locationListener);
			} else if (this.manager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				location = this.manager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				this.manager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 6000L, 10.0F,
						this.locationListener);
			}
			// Reached when neither provider is enabled or the chosen one has no cached fix; the
			// network provider is then registered as well.
			if (location == null) {
				location = this.manager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				this.manager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 6000L, 10.0F,
						this.locationListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		updateLocation(location);
		initAll();
	}

	/**
	 * Stores the fix's longitude and latitude in ContextUtil, then reverse-geocodes those stored
	 * values, asking for at most 2 addresses. A null fix only prints a message.
	 */
	private void updateLocation(Location location) {
		if (location != null) {
			this.declareVar.setSYSTEM_LONGITUDE(location.getLongitude());
			this.declareVar.setSYSTEM_LATITUDE(location.getLatitude());
			System.out
					.println("当前纬度为：" + location.getLatitude());
			System.out
					.println("当前经度为：" + location.getLongitude());

			Geocoder geoCoder = new Geocoder(this.context);
			try {
				List<Address> list = geoCoder.getFromLocation(
						this.declareVar.getSYSTEM_LATITUDE(),
						this.declareVar.getSYSTEM_LONGITUDE(), 2);
				for (int i = 0; i < list.size(); i++) {
					Address address = list.get(i);

				}
			} catch (Exception e) {
				// Geocoder errors are shown as a short toast instead of propagating.
				Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		}else{
			System.out
			.println("message:无法获取经纬度");
		}
	}

	/**
	 * Forwards every Android fix to updateLocation; provider and status events are ignored.
	 */
	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			updateLocation(location);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Configures the Baidu client with GPS on, full address type and the 30 s scan span, and
	 * registers the receiver. It does not start the client; startLocation must follow.
	 */
	public void initAll() {
		this.locationClient = new LocationClient(this.context);
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);

		option.setAddrType("all");

		option.setPriority(1);

		option.setProdName("LocationDemo");

		option.setScanSpan(UPDATE_TIME);

		option.disableCache(false);
		this.locationClient.setLocOption(option);

		this.locationClient
				.registerLocationListener(new BDLocationListener() {
					// Ignores null results. The text report takes its latitude and longitude from
					// the ContextUtil values written by updateLocation, not from this Baidu fix.
					public void onReceiveLocation(BDLocation location) {
						if (location == null) {
							return;
						}
						StringBuffer sb = new StringBuffer(256);
						sb.append("Time : ");
						sb.append(location.getTime());
						sb.append("\nError code : ");
						sb.append(location.getLocType());
						sb.append("\nLatitude : ");
						sb.append(LocationSetting.this.declareVar
								.getSYSTEM_LATITUDE());
						sb.append("\nLontitude : ");
						sb.append(LocationSetting.this.declareVar
								.getSYSTEM_LONGITUDE());
						sb.append("\nRadius : ");
						sb.append(location.getRadius());
						if (location.getLocType() == 61) {
							sb.append("\nSpeed : ");
							sb.append(location.getSpeed());
							sb.append("\nSatellite : ");
							sb.append(location.getSatelliteNumber());
						} else if (location.getLocType() == 161) {
							sb.append("\nAddress : ");
							sb.append(location.getAddrStr());
						}
						// These statics are overwritten on every Baidu fix, whatever its location
						// type.
						ContextUtil.MY_ADDRESS = location.getAddrStr();
						ContextUtil.SYSTEM_LATITUDE_BY_BAIDU = location
								.getLatitude();
						ContextUtil.SYSTEM_LONGITUDE_BY_BAIDU = location
								.getLongitude();

						LocationSetting.LOCATION_COUTNS += 1;
						sb.append("\n检查位置更新次数：");
						sb.append(String.valueOf(LocationSetting.LOCATION_COUTNS));
					}

					public void onReceivePoi(BDLocation poiLocation) {
					}
				});
	}

	/**
	 * Starts the client and asks for an immediate fix. It does nothing when initAll never ran or
	 * stopLocation has already dropped the client.
	 */
	public void startLocation() {
		if (this.locationClient != null) {
			this.locationClient.start();
			this.locationClient.requestLocation();
		}
	}

	/**
	 * Always removes the Android listener. The Baidu client is stopped and dropped only if it was
	 * started, so a never-started client stays available to startLocation.
	 */
	public void stopLocation() {
		if (this.manager != null) {
			this.manager.removeUpdates(this.locationListener);
		}
		if ((this.locationClient != null) && (this.locationClient.isStarted())) {
			this.locationClient.stop();
			this.locationClient = null;
		}
	}
}
