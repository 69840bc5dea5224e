package unigo.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import unigo.utility.App;

/** A photo goes up in 4096-byte steps; the steps add up to the file and the reply's id is kept. */
public class UploadTest {

	@Test
	public void uploadsInStepsAndKeepsFileId() throws Exception {
		final byte[] data = new byte[10000];
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
		final byte[][] got = new byte[1][];
		final String[] query = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/unigo/mobile/upload", ex -> {
			query[0] = ex.getRequestURI().getRawQuery();
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
			got[0] = b.toByteArray();
			byte[] reply = "<response><result>true</result><fileid>F42</fileid></response>".getBytes("utf-8");
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
		File f = File.createTempFile("photo 1", ".jpg");
		try {
			Files.write(f.toPath(), data);
			App.setUrlBase("http://127.0.0.1:" + server.getAddress().getPort() + "/files/unigo/mobile/");
			App.setAuthName("unicom");
			final int[] sum = {0, 0};
			final CountDownLatch done = new CountDownLatch(1);
			Upload up = new Upload(f.getPath());
			up.httpUpload(new UploadListener() {
				public void onUploadStep(Upload u, int bytes) {
					sum[0] += bytes;
					sum[1]++;
				}

				public void onUploadFinish(Upload u) {
					done.countDown();
				}

				public void onUploadError(Upload u, int code, String msg) {
					sum[0] = -code;
					done.countDown();
				}
			}, 4096);
			assertTrue(done.await(10, TimeUnit.SECONDS));
			assertEquals(10000, sum[0]);
			assertEquals(3, sum[1]);
			assertEquals("F42", up.getFileId());
			assertArrayEquals(data, got[0]);
			assertTrue(query[0], query[0].startsWith("name=photo+1") && query[0].endsWith("&auth=unicom"));
		} finally {
			f.delete();
			server.stop(0);
		}
	}
}
