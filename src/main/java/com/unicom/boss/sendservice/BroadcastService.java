/*
 * Runs a background service that resends requests stored in the local failed-request table. A
 * daemon Timer runs ResendTask once a minute after creation, and once more right away on every
 * start command. Each round walks the stored rows in order: it uploads the row's photos with
 * upload, patches the returned file ids into the saved XML through Resend.setXml, and posts it. A
 * row is deleted only when the server reports success. A failed upload, or a request that records
 * no HTTP code, ends the whole round and leaves the remaining rows for the next one.
 */
package com.unicom.boss.sendservice;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import com.unicom.boss.common.CommonUtil;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.DbHelper;
import com.unicom.boss.common.HandleHttpGetCommonList;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.MyLog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import unigo.upload.Upload;
import unigo.upload.UploadListener;
import unigo.utility.App;

/**
 * 后台重发无网络时保存的请求（CommonUtil.insert_request_failed_record）：每次启动和之后每分钟一轮，
 * 先上传照片并把照片 id 填入请求的 fjid，服务器受理后从队列删除；服务器不应答时本轮停止，等下一轮。
 */
public class BroadcastService extends Service {
	/**
	 * One minute in milliseconds, used both as the first delay and as the repeat interval.
	 */
	private static final long PERIOD = 60 * 1000;
	private Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();
		// A Timer runs its tasks one at a time on a single thread, so an immediate round never
		// overlaps a minute round.
		timer = new Timer(true);
		timer.schedule(new ResendTask(), PERIOD, PERIOD);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command adds a one-off round with no delay, on top of the repeating one.
		timer.schedule(new ResendTask(), 0);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// cancel stops future rounds; a round that is already running still finishes.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private class ResendTask extends TimerTask {
		@Override
		public void run() {
			DbHelper db = DbHelper.getInstance(BroadcastService.this);
			// Rows are read in cursor order, and the finally block closes the cursor however the
			// loop ends.
			Cursor csr = db.getFailedRequests();
			try {
				while (csr.moveToNext()) {
					Resend http = new Resend(DbHelper.getValue(csr, "url"));
					String fjid = upload(DbHelper.getValue(csr, "files"));
					// A null id list means a photo upload failed; returning here keeps this row
					// and all later rows for the next round.
					if (fjid == null) {
						return;
					}
					http.setXml(DbHelper.getValue(csr, "xml"), fjid);
					http.startHttp();
					// A negative code means no HTTP status was recorded, which is taken as the
					// server not answering, so the round stops.
					if (http.code < 0) {
						return;
					}
					// A refused request stays in the queue and is tried again in the next round;
					// only its reason is logged.
					if (http.succeed) {
						db.deleteFailedRequest(csr.getLong(csr.getColumnIndex("_id")));
					} else {
						MyLog.i("重发未被受理:" + DbHelper.getValue(csr, "module") + " " + http.reason);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				csr.close();
			}
		}
	}

	/**
	 * 依次上传保存的照片（列表的文本形式 "[/a.jpg, /b.jpg]"），返回以逗号连接的文件 id；
	 * 没有照片时返回 ""，上传失败返回 null。
	 */
	private String upload(String files) throws InterruptedException {
		// Example: "[/a.jpg, /b.jpg]" becomes "/a.jpg, /b.jpg", and "[]" becomes "", which returns
		// "" so the request is sent unchanged.
		String list = files.replace("[", "").replace("]", "").trim();
		if (list.length() == 0) {
			return "";
		}
		App.setUrlBase(Consts.baseUrl);
		App.setAuthName("unicom");
		StringBuilder ids = new StringBuilder();
		for (String path : list.split(",")) {
			// A photo that no longer exists on disk is skipped without failing the row, so its id
			// is simply absent from the result.
			if (!new File(path.trim()).exists()) {
				continue;
			}
			// The latch blocks this timer thread until either the finish callback or the error
			// callback counts it down.
			final CountDownLatch done = new CountDownLatch(1);
			Upload up = new Upload(path.trim());
			up.httpUpload(new UploadListener() {
				public void onUploadStep(Upload upload, int bytes) {
				}

				public void onUploadFinish(Upload upload) {
					done.countDown();
				}

				public void onUploadError(Upload upload, int code, String msg) {
					done.countDown();
				}
			}, 4096);
			done.await();
			// A null file id after the wait counts as a failed upload, whichever callback fired.
			if (up.getFileId() == null) {
				return null;
			}
			// Ids are joined with commas; for example, ids 7 and 9 give "7,9".
			ids.append(ids.length() > 0 ? "," : "").append(up.getFileId());
		}
		return ids.toString();
	}

	/**
	 * 保存的请求体原样发往 Consts.appUrl + url；有照片时 fjid 换成刚上传的文件 id。
	 */
	private static class Resend extends HttpCancel {
		/**
		 * setXml fills this; it must run before startHttp, because PostSendData and
		 * OverallDataSize both read it.
		 */
		private byte[] data = null;
		private HandleHttpGetCommonList handle;
		/**
		 * Stays -1 until end runs, so a request that never reaches end looks unanswered to
		 * ResendTask.
		 */
		private int code = -1;
		private boolean succeed = false;
		private String reason = "";

		Resend(String url) {
			setMethod("POST");
			setUrl(Consts.appUrl + url);
		}

		void setXml(String xml, String fjid) throws Exception {
			int start = xml.indexOf("<fjid>");
			int end = xml.indexOf("</fjid>");
			if (fjid.length() > 0 && start >= 0 && end > start) {
				// Keeps "<fjid>" (6 characters) and everything from "</fjid>" onward, replacing
				// only the text between them. Example: "<fjid>old</fjid>" with fjid "7,9" becomes
				// "<fjid>7,9</fjid>". An empty fjid or missing tags leave the XML as it was saved.
				xml = xml.substring(0, start + 6) + fjid + xml.substring(end);
			}
			data = xml.getBytes(App.getTextCode());
		}

		@Override
		protected void PostSendData(OutputStream dout) {
			try {
				dout.write(data);
			} catch (Exception e) {
				// A write failure is only recorded as the reason; the outcome is still decided in
				// end.
				reason = e.getMessage();
			}
		}

		@Override
		protected long OverallDataSize() {
			return data.length;
		}

		@Override
		protected void GetRecvData(InputStream din) {
			// The response is parsed as a common list with no field names; only its success flag
			// and reason are used.
			handle = new HandleHttpGetCommonList(null, din, App.getTextCode(), new ArrayList<String>());
		}

		@Override
		protected void end(int code, String err) {
			this.code = code;
			// Success needs both HTTP 200 and a parsed response that reports success. Otherwise
			// the reason is the transport error, or "错误码" followed by the code.
			if (code == 200 && handle != null) {
				succeed = handle.isSucceed();
				reason = CommonUtil.getStringIfNull(handle.getReason());
			} else {
				reason = err == null ? "错误码" + code : err;
			}
		}

		@Override
		public void run() {
			startHttp();
		}

		@Override
		public void cancel() {
			cancelHttp();
		}
	}
}
