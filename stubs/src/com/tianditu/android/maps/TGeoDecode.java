// Stand-in for the Tianditu map SDK's reverse geocoder (com.tianditu.android.maps.TGeoDecode): looks the
// position up with android.location.Geocoder and hands the result to the caller's listener.
package com.tianditu.android.maps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;

public class TGeoDecode {

	/** errCode 0 = an address was found. */
	public interface OnGeoResultListener {
		void onGeoDecodeResult(TGeoAddress addr, int errCode);
	}

	private final Context context;
	private final OnGeoResultListener listener;

	public TGeoDecode(Context context, OnGeoResultListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** Answers the listener at once: the first address found, else errCode 1 and a null address. */
	public void search(double latitude, double longitude) {
		try {
			List<Address> found = new Geocoder(context).getFromLocation(latitude, longitude, 1);
			if (found != null && !found.isEmpty()) {
				listener.onGeoDecodeResult(new TGeoAddress(found.get(0)), 0);
				return;
			}
		} catch (Exception e) {
			// reported as not found
		}
		listener.onGeoDecodeResult(null, 1);
	}
}
