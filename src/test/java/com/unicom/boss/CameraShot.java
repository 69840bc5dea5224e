/*
 * Stands in for the camera app of a report form. It marks external storage as mounted and clicks
 * the form's camera button. It then writes a small JPEG to the file named in the request's
 * EXTRA_OUTPUT and delivers RESULT_OK with no data intent. The form finds the picture only in the
 * file it named.
 */
package com.unicom.boss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.unicom.boss.igrid.R;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The camera app for a report form: its camera button, a picture where the form asked, RESULT_OK. */
public final class CameraShot {

	private CameraShot() {
	}

	public static void shoot(Activity form) throws Exception {
		// The storage state is set before the click.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		form.findViewById(R.id.id_btn_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		// The output path comes from the Uri the form put in the request.
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(shot);
		// A blank 40×30 bitmap is compressed as a JPEG at quality 90.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The result is tied to the original request's intent, so the form's onActivityResult sees
		// its own request.
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}
}
