/*
 * Runs HttpBase against a local JDK HttpServer. Probe overrides the size, send, receive and end
 * hooks and records what reaches them. start serves one fixed status and body on a free port, and
 * stop shuts the server after each test. The tests check that both an HTTP error status and a
 * refused connection call end exactly once with the code, and never call GetRecvData.
 */
package unigo.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;

/** HttpBase rules the jobs rely on: the status handed to end, no body on errors. */
public class HttpBaseTest {
	private HttpServer server;

	/** Records what the hooks received. */
	static class Probe extends HttpBase {
		byte[] body;
		byte[] received;
		int ends;
		int code;
		String err;

		@Override
		protected long OverallDataSize() {
			// A null body counts as size 0.
			return body == null ? 0 : body.length;
		}

		@Override
		protected void PostSendData(OutputStream out) {
			try {
				// The stream's checked exception is rethrown unchecked, since the overriding hook
				// declares none.
				out.write(body);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		protected void GetRecvData(InputStream in) {
			// received stays null unless HttpBase calls this hook, which the tests check with
			// assertNull.
			received = readAll(in);
		}

		@Override
		protected void end(int code, String err) {
			// Counts calls so the tests can require exactly one end; each call overwrites code and
			// err.
			ends++;
			this.code = code;
			this.err = err;
		}
	}

	static byte[] readAll(InputStream in) {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
			return b.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private String start(int status, byte[] reply, final byte[][] got) throws Exception {
		// Port 0 lets the system choose a free port, which the returned URL reads back from
		// getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			got[0] = readAll(ex.getRequestBody());
			got[1] = ex.getRequestHeaders().getFirst("Content-Type").getBytes("utf-8");
			// Declares the exact length of reply, so the response body is fixed-length; "oops" is
			// 4 bytes.
			ex.sendResponseHeaders(status, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/mobileL/default.do?method=x";
	}

	@After
	public void stop() {
		if (server != null) server.stop(0);
	}

	@Test
	public void errorStatusReachesEndWithoutGetRecvData() throws Exception {
		Probe p = new Probe();
		// The server answers 500 with a 4-byte body. The assertions require end to receive 500 and
		// GetRecvData never to run, so that body is never read.
		p.setUrl(start(500, "oops".getBytes("utf-8"), new byte[2][]));
		p.setMethod("POST");
		p.body = "<request/>".getBytes("utf-8");
		p.startHttp();
		assertEquals(1, p.ends);
		assertEquals(500, p.code);
		assertNull(p.received);
	}

	@Test
	public void unreachableHostGivesNegativeCode() throws Exception {
		// Binds a socket on a free port and closes it at once, leaving a port with nothing
		// listening, so the connection is refused.
		ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = s.getLocalPort();
		s.close();
		Probe p = new Probe();
		p.setUrl("http://127.0.0.1:" + port + "/app/mobileL/default.do?method=x");
		p.setMethod("POST");
		p.setTimeout(2000);
		p.body = "<request/>".getBytes("utf-8");
		p.startHttp();
		assertEquals(1, p.ends);
		// Only the sign is checked: any negative code passes.
		assertTrue(p.code < 0);
		assertNull(p.received);
	}
}
