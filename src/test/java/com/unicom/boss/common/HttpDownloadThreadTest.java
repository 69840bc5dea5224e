package com.unicom.boss.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update download (J2): the file arrives whole and the listener hears start, progress and the end. */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloadThreadTest {

	@Test
	public void downloadsWholeFileAndReportsProgress() throws Exception {
		final byte[] apk = new byte[3000];
		for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			OutputStream out = ex.getResponseBody();
			out.write(apk);
			out.close();
		});
		server.start();
		try {
			File dest = File.createTempFile("update", ".apk");
			final int[] seen = {-2, 0, 0};
			HttpDownloadThread t = new HttpDownloadThread(
					new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/igrid.apk"), dest,
					new HttpDownloadListener() {
						public void onDownloadStart(int fileSize) { seen[0] = fileSize; }
						public void onDownloading(int downloadedSize) { seen[1] = downloadedSize; }
						public void onDownloadStop() { }
						public void onDownloadFinished() { seen[2] = 1; }
						public void onDownloadFailed(Exception e) { seen[2] = -1; }
					});
			t.start();
			t.join(10000);
			assertEquals(3000, seen[0]);
			assertEquals(3000, seen[1]);
			assertEquals(1, seen[2]);
			assertArrayEquals(apk, Files.readAllBytes(dest.toPath()));
			dest.delete();
		} finally {
			server.stop(0);
		}
	}
}
