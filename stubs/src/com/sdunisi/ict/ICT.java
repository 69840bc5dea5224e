// Stand-in for the MDM (mobile device management) registration library (com.sdunisi.ict.ICT): the real
// one reports the device to a management server; this one sends nothing.
package com.sdunisi.ict;

import android.content.Context;

public class ICT {

	/** Registration of the device for the signed-in user: does nothing here (no network). */
	public static void mdm(Context context, String serverIp, String appId, String userId, String type) {
	}
}
