package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Rules of the stand-in back-end that the app's tests rest on: tolerant reading, paging, saves. */
public class StubServerTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		File dir = Files.createTempDirectory("stubdata").toFile();
		Files.write(new File(dir, "test.txt").toPath(), Arrays.asList(
				"[ev]",
				"guid=e1 | yhid=u1", "guid=e2 | yhid=u1", "guid=e3 | yhid=u1",
				"guid=e4 | yhid=u1", "guid=e5 | yhid=u1", "guid=e6 | yhid=u2",
				"route evList LIST ev match=yhid page=pg",
				"route evCur LIST ev page=cur cursor=lastsjid",
				"route evShow DETAIL ev",
				"route evSave SAVE ev set=clzt:371401 now=lrsj return=guid"), StandardCharsets.UTF_8);
		System.setProperty("stub.data", dir.getPath());
		try {
			server = StubServer.start(0);
		} finally {
			System.clearProperty("stub.data");
		}
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void malformedAndUnescapedBodyIsReadTolerantly() throws Exception {
		// as saveSqsd sends it: unclosed <cLongitude> around versionname/version, then the real one
		String saved = post("evSave", "<?xml version=\"1.0\" encoding=\"utf-8\"?><request version=\"1.0\" name=\" null \">"
				+ "<title>a & b <c</title><lxr>null</lxr><myd >3</myd ><hfnr>first</hfnr><hfnr>second</hfnr>"
				+ "<cLatitude>36.1</cLatitude><cLongitude><versionname>izhdj_sjld</versionname><version>1.0</version>"
				+ "<cLongitude>120.5</cLongitude><yhid>u9</yhid></request>");
		String detail = post("evShow", "<request><guid>" + one(saved, "guid") + "</guid></request>");

		assertEquals("true", one(detail, "result"));
		assertEquals("a &amp; b &lt;c", one(detail, "title"));
		assertTrue(detail.contains("<lxr/>"));
		assertEquals("3", one(detail, "myd"));
		assertEquals("first", one(detail, "hfnr"));
		assertEquals("120.5", one(detail, "cLongitude"));
		assertEquals("u9", one(detail, "yhid"));
		assertEquals("371401", one(detail, "clzt"));
	}

	@Test
	public void pagesByPageNumberAndByCursor() throws Exception {
		String page2 = post("evList", "<request><yhid>u1</yhid><page_goto>2</page_goto><page_size>2</page_size></request>");
		String page3 = post("evList", "<request><yhid>u1</yhid><page_goto>3</page_goto><page_size>2</page_size></request>");
		String first = post("evCur", "<request><lastsjid>null</lastsjid><page_size>4</page_size></request>");
		String next = post("evCur", "<request><lastsjid>e4</lastsjid><page_size>4</page_size></request>");
		String none = post("evList", "<request><yhid>nobody</yhid><page_goto>1</page_goto></request>");

		assertEquals(Arrays.asList("e3", "e4"), all(page2, "guid"));
		assertEquals("1", one(page2, "nextbz"));
		assertEquals(Arrays.asList("e5"), all(page3, "guid"));
		assertEquals("0", one(page3, "nextbz"));
		assertEquals(Arrays.asList("e1", "e2", "e3", "e4"), all(first, "guid"));
		assertEquals("1", one(first, "nextbz"));
		assertEquals(Arrays.asList("e5", "e6"), all(next, "guid"));
		assertEquals("0", one(next, "nextbz"));
		assertTrue(none.contains("<infos/><nextbz>0</nextbz>"));
	}

	@Test
	public void savedRecordIsListedAndUpdatedByItsKey() throws Exception {
		String guid = one(post("evSave", "<request><yhid>u7</yhid><title>old</title></request>"), "guid");
		post("evSave", "<request><yhid>u7</yhid><title>new</title><guid>" + guid + "</guid></request>");
		String list = post("evList", "<request><yhid>u7</yhid><page_goto>1</page_goto><page_size>10</page_size></request>");
		String missing = post("evShow", "<request><guid>nope</guid></request>");

		assertEquals(Arrays.asList(guid), all(list, "guid"));
		assertEquals("new", one(list, "title"));
		assertEquals("false", one(missing, "result"));
		assertEquals("no record", one(missing, "reason"));
	}

	private String post(String method, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
				+ "/igrid//mobileW/default.do?method=" + method).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private static List<String> all(String xml, String tag) {
		List<String> out = new ArrayList<String>();
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">").matcher(xml);
		while (m.find()) {
			out.add(m.group(1));
		}
		return out;
	}

	private static String one(String xml, String tag) {
		List<String> a = all(xml, tag);
		return a.isEmpty() ? "" : a.get(0);
	}
}
