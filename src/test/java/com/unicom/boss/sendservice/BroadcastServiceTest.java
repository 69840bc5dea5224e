/*
 * Queues a report in the failed-request table, as the report form does without network.
 * BroadcastService then runs while the test server is stopped and again after it is back. The test
 * checks that the queue empties and that the report and its photo reached the server. queued()
 * counts the rows of DbHelper's failed-request cursor. The final check lists the user's reports
 * (sjcx) with HttpGetCommonList and downloads the attachment named by the report's fjid.
 */
package com.unicom.boss.sendservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.common.CommonUtil;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.DbHelper;
import com.unicom.boss.common.HttpGetCommonList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

/** The offline queue: a queued report waits while the server is down and is sent, photo first, once it answers. */
public class BroadcastServiceTest extends AppTestBase {

	@Test
	public void resendsQueuedReportOnceTheServerAnswers() throws Exception {
		signIn();
		Context app = RuntimeEnvironment.getApplication();
		// A temporary photo with known bytes, compared with the server's copy at the end.
		File photo = File.createTempFile("photo", ".jpg");
		byte[] bytes = "photo bytes".getBytes("utf-8");
		Files.write(photo.toPath(), bytes);
		// as qtsxsb/OnSaveClick queues a report made without network
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><request version=\"1.0\"><sjlx>01</sjlx><level>1</level>"
				+ "<title>离线上报</title><fjid></fjid><sswgid>370101010101</sswgid><yhid>10001</yhid></request>";
		// The photo paths go in as a List's toString, for example "[/tmp/photo1.jpg]"; fjid is
		// empty here and must be filled on the server by the end.
		CommonUtil.insert_request_failed_record(app, "mobileL/default.do?method=sjsb", xml,
				Arrays.asList(photo.getPath()).toString(), "事件上报");

		// The port is kept so the restarted server answers at the address the app already uses.
		int port = server.port();
		server.stop();
		ServiceController<BroadcastService> service = Robolectric.buildService(BroadcastService.class).create()
				.startCommand(0, 1);
		// A fixed pause lets the attempt fail while the server is down; the report must still be
		// queued.
		Thread.sleep(1000);
		assertEquals(1, queued(app));

		// Replaces the field with a new server on the same port.
		server = StubServer.start(port);
		// A second start command, as a new delivery to the running service, retries the queue.
		service.startCommand(0, 2);
		waitFor(() -> queued(app) == 0);
		service.destroy();

		HttpGetCommonList own = new HttpGetCommonList(Robolectric.buildActivity(Activity.class).get(),
				"<lastsjid></lastsjid>", null, "mobileL/default.do?method=sjcx",
				new ArrayList<String>(Arrays.asList("title", "fjid")));
		// run() is called directly, so the list is filled on this thread before getList.
		own.run();
		ContentValues report = null;
		for (ContentValues r : own.getList()) {
			if ("离线上报".equals(r.getAsString("title"))) {
				report = r;
			}
		}
		assertNotNull(report);
		// The attachment is fetched by the id the report now carries, and its bytes must match the
		// photo's.
		try (InputStream in = new URL(Consts.baseUrl + "file?id=" + report.getAsString("fjid")).openStream()) {
			assertArrayEquals(bytes, readAll(in));
		}
	}

	private static int queued(Context app) {
		Cursor c = DbHelper.getInstance(app).getFailedRequests();
		int n = c.getCount();
		// The cursor is closed right after counting.
		c.close();
		return n;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		// Reads until read() returns -1 at the end of the stream.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
