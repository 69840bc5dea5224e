/*
 * Dialog cancel hook that dismisses the dialog, then calls cancelHttp and setCancel(true) on its
 * HttpCancel. The reference is cleared afterwards, so a second cancel does nothing.
 */
package com.unicom.boss.common;

import android.content.DialogInterface;

public class OnHttpCancelListener implements DialogInterface.OnCancelListener {
	private HttpCancel http;
	public OnHttpCancelListener(HttpCancel http ){
		this.http = http;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		if(http!=null){
			if(dialog!=null){
				dialog.dismiss();
			}
			http.cancelHttp();
			http.setCancel(true);
			http = null;
		}

	}

}
