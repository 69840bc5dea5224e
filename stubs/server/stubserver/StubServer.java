// Stand-in for the app's back-end (test support, not part of the app): the HTTP server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's protocol on 127.0.0.1 (port from the command line, default 8080; 0 = a free port):
 * <ul>
 * <li>{@code POST /{app}/mobileL/default.do?method=X} (and mobileW; repeated slashes normalised): the
 * Java method X of {@link Registry}, else the route X of the seed files, else false "unknown method X".
 * <li>{@code POST .../unigo/mobile/upload?name=N} with the file's bytes: stores them, answers the file id;
 * {@code GET .../unigo/mobile/file?id=ID}: the bytes of an upload or of data/files/ID.* (404 if none).
 * <li>{@code GET .../download/NAME.apk}: data/files/NAME.apk (the version check's url).
 * </ul>
 * Data dir: stubs/server/data of the working dir, or the system property stub.data (see {@link Store}).
 */
public final class StubServer {

	private static final Pattern XML_PATH = Pattern.compile("(?:/([^/]+))?/mobile[LW]/default\\.do");
	private static final Pattern APK_PATH = Pattern.compile("(?:/[^/]+)*/download/([^/]+\\.apk)");
	private static boolean log;

	private final HttpServer http;
	private final ExecutorService pool;
	private final Store store;
	private final Registry registry;
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, String> uploadNames = new HashMap<String, String>();

	private StubServer(HttpServer http, ExecutorService pool, Store store, Registry registry) {
		this.http = http;
		this.pool = pool;
		this.store = store;
		this.registry = registry;
	}

	public static void main(String[] args) throws IOException {
		log = true;
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server on http://127.0.0.1:" + s.port() + "/ data " + s.store.dir.getAbsolutePath());
	}

	public static StubServer start(int port) throws IOException {
		Store store = Store.load(new File(System.getProperty("stub.data", "stubs/server/data")));
		Registry registry = Registry.standard();
		for (String m : store.routes.keySet()) {
			if (registry.get(m) != null) {
				throw new IllegalStateException("method " + m + " is both a route and a Java method");
			}
		}
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		ExecutorService pool = Executors.newCachedThreadPool();
		final StubServer s = new StubServer(http, pool, store, registry);
		http.createContext("/", s::handle);
		http.setExecutor(pool);
		http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** For tests: merges record into the record of table with the same guid, else adds it in front. */
	public void put(String table, Map<String, String> record) {
		synchronized (store) {
			store.put(table, "guid", record);
		}
	}

	/** For tests: the record of table with that guid, or null. */
	public Map<String, String> get(String table, String guid) {
		synchronized (store) {
			return store.find(table, "guid", guid);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			Matcher m;
			if ((m = XML_PATH.matcher(path)).matches()) {
				String host = ex.getRequestHeaders().getFirst("Host");
				Request req = new Request(query.getOrDefault("method", "").trim(), m.group(1) == null ? "" : m.group(1),
						host == null ? "127.0.0.1:" + port() : host, Xml.parse(new String(body, StandardCharsets.UTF_8)),
						store);
				send(ex, 200, "text/xml; charset=utf-8", call(req).toXml().getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/unigo/mobile/upload")) {
				send(ex, 200, "text/xml; charset=utf-8", upload(query.getOrDefault("name", ""), body).getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/unigo/mobile/file")) {
				sendFile(ex, query.getOrDefault("id", ""));
			} else if ((m = APK_PATH.matcher(path)).matches()) {
				File f = new File(new File(store.dir, "files"), m.group(1));
				if (f.isFile()) {
					send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
				} else {
					send(ex, 404, null, null);
				}
			} else {
				send(ex, 404, null, null);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			send(ex, 500, null, null);
		} finally {
			ex.close();
		}
	}

	private Reply call(Request req) {
		Reply reply;
		synchronized (store) {
			try {
				Method method = registry.get(req.method);
				Route route = store.routes.get(req.method);
				reply = method != null ? method.handle(req)
						: route != null ? route.run(req) : Reply.fail("unknown method " + req.method);
			} catch (Exception e) {
				e.printStackTrace();
				reply = Reply.fail(String.valueOf(e));
			}
		}
		if (log) {
			System.out.println(req.method + " -> " + (reply.isOk() ? "true" : "false"));
		}
		return reply;
	}

	private String upload(String name, byte[] body) {
		if (body.length == 0) {
			return Reply.fail("文件为空").toXml();
		}
		String id = Store.newId();
		synchronized (store) {
			uploads.put(id, body);
			uploadNames.put(id, name);
		}
		return Reply.ok(null).top("fileid", id).toXml();
	}

	private void sendFile(HttpExchange ex, String id) throws IOException {
		byte[] bytes;
		String name;
		synchronized (store) {
			bytes = uploads.get(id);
			name = uploadNames.get(id);
		}
		if (bytes == null && id.matches("[\\w.\\-]+")) {
			File[] seeded = new File(store.dir, "files").listFiles((d, n) -> n.equals(id) || n.startsWith(id + "."));
			if (seeded != null && seeded.length > 0) {
				bytes = Files.readAllBytes(seeded[0].toPath());
				name = seeded[0].getName();
			}
		}
		if (bytes == null) {
			send(ex, 404, null, null);
			return;
		}
		String type = name == null ? null : URLConnection.guessContentTypeFromName(name);
		send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
		if (body != null && body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int eq = p.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? p : p.substring(0, eq), "UTF-8");
				if (!q.containsKey(k)) {
					q.put(k, eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
