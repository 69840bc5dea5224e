// Stand-in for the app's back-end (test support, not part of the app): the in-memory record store
// and the loader of the seed files.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Tables of records (field name -> text, in field order), loaded from every *.txt file of the data
 * dir (by file name order, UTF-8), so each app area keeps its own file. Seed file format:
 *
 * <pre>
 * # comment                        blank lines and lines starting with # are skipped
 * [table]                          the following record lines belong to table (tables merge across files)
 * guid=a1 | title=标题 | lrsj=2024-01-02 10:00:00
 *                                  one record: field=value parts split by |; spaces around | and = are
 *                                  trimmed; escapes in values: \| a bar, \n a newline, \\ a backslash
 * route METHOD KIND TABLE opt=value ...
 *                                  serves METHOD with a generic kind over TABLE (see Route for kinds and
 *                                  options); a method may be defined once, in routes or in Java
 * </pre>
 *
 * Files a record names (fjid=photo1) are served from files/photo1.* of the data dir.
 */
public final class Store {

	final File dir;
	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
	final Map<String, Route> routes = new HashMap<String, Route>();

	Store(File dir) {
		this.dir = dir;
	}

	static Store load(File dir) throws IOException {
		Store store = new Store(dir);
		File[] files = dir.listFiles((d, n) -> n.endsWith(".txt"));
		if (files == null) {
			System.err.println("stub server: no data dir " + dir.getAbsolutePath());
			return store;
		}
		Arrays.sort(files);
		for (File f : files) {
			List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
			String table = null;
			for (int i = 0; i < lines.size(); i++) {
				String line = lines.get(i).trim();
				String where = f.getName() + ":" + (i + 1);
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("[") && line.endsWith("]")) {
					table = line.substring(1, line.length() - 1).trim();
				} else if (line.startsWith("route ")) {
					Route r = Route.parse(line.substring(6), where);
					if (store.routes.put(r.method, r) != null) {
						throw new IllegalArgumentException(where + ": method " + r.method + " defined twice");
					}
				} else if (table == null) {
					throw new IllegalArgumentException(where + ": record before any [table]");
				} else {
					store.table(table).add(record(line, where));
				}
			}
		}
		return store;
	}

	private static Map<String, String> record(String line, String where) {
		List<String> parts = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '\\' && i + 1 < line.length()) {
				char n = line.charAt(++i);
				if (n == 'n') {
					sb.append('\n');
				} else if (n == '|' || n == '\\') {
					sb.append(n);
				} else {
					sb.append(c).append(n);
				}
			} else if (c == '|') {
				parts.add(sb.toString());
				sb.setLength(0);
			} else {
				sb.append(c);
			}
		}
		parts.add(sb.toString());
		Map<String, String> rec = new LinkedHashMap<String, String>();
		for (String p : parts) {
			int eq = p.indexOf('=');
			if (eq <= 0) {
				throw new IllegalArgumentException(where + ": expected field=value, got '" + p.trim() + "'");
			}
			rec.put(p.substring(0, eq).trim(), p.substring(eq + 1).trim());
		}
		return rec;
	}

	/** The live list of a table (created empty when unknown). */
	public List<Map<String, String>> table(String name) {
		List<Map<String, String>> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<Map<String, String>>();
			tables.put(name, t);
		}
		return t;
	}

	/** First record of the table whose field equals value, or null. */
	public Map<String, String> find(String table, String field, String value) {
		for (Map<String, String> r : table(table)) {
			if (value.equals(r.get(field))) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Merges rec into the record with the same key field value, or adds it in front (newest first)
	 * when there is none; returns the stored record.
	 */
	public Map<String, String> put(String table, String keyField, Map<String, String> rec) {
		String key = rec.get(keyField);
		Map<String, String> old = key == null ? null : find(table, keyField, key);
		if (old != null) {
			old.putAll(rec);
			return old;
		}
		Map<String, String> copy = new LinkedHashMap<String, String>(rec);
		table(table).add(0, copy);
		return copy;
	}

	public static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
