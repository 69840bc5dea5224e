// Stand-in for the app's back-end (test support, not part of the app): the generic method kinds
// configured by the seed files' route lines.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@code route METHOD KIND TABLE opt=value ...}; a value with spaces goes in double quotes; lists
 * are comma-separated; {@code E:F} maps request element E to record field F (F defaults to E).
 *
 * <pre>
 * LIST      records passing the filters, paged (page=), always <infos>, nextbz 1/0
 * DICT/STAT like LIST, unpaged by default
 * CHILDREN  like DICT with parent=E[:F] (default pid): records whose F equals the request's E
 * DETAIL    the record whose field equals a (non-empty) request element (by=, default the key): one
 *           <info>; none: false "no record"
 * SAVE      stores the request's elements: updates the record whose key the request gives, else adds
 *           one (newest first) with a new key
 * COUNT     top-level <count> (as=) of the records passing the filters
 *
 * key=F           key field (default guid): cursor paging, DETAIL, SAVE, nest
 * match=E[:F],..  record F equals request E (an empty request value matches only an empty F)
 * empty=V         match/parent: an empty request value stands for V (e.g. the top of a tree)
 * filter=E[:F],.. same, only when the request value is not empty
 * like=E[:F],..   record F contains request E, when not empty
 * only=F:V,..     record F equals the constant V
 * order=F         the records by the number in field F, highest first
 * page=none|pg|cur|auto  (LIST default pg, others none) pg: page pageno (page_goto, 1-based) of size pagesize (page_size, default 10);
 *                 cur: the pagesize records after the one whose key equals request cursor (lastid);
 *                 auto: pg when the pageno element is not empty, else cur
 * echo=E,..       copy these request elements into every info
 * file=F          info field F: the address of the file named by the record's key (data/files), on this
 *                 server as the client reached it
 * nest=E/I:T:F,.. inside each info <E><I>..</I>..</E> from the records of table T whose F equals the
 *                 record's key
 * top=F,..        DETAIL: these fields of the record also as top-level elements
 * map=E:F,..      SAVE: store request element E as field F
 * set=F:V,..      SAVE: fixed field values on every save
 * now=F,..        SAVE: fields set to the current time when a record is added
 * mode=add        SAVE: always add with a new key (map= keeps the request's key element under another
 *                 field, e.g. map=guid:sjguid for a parent's guid)
 * each=E/I        SAVE: one record per <I> of <E> (with the request's other elements)
 * return=E        SAVE: top-level element E carrying the key
 * reason=TEXT     reason on success (default 成功, SAVE 保存成功)
 * </pre>
 */
final class Route {

	private static final Set<String> KINDS = new HashSet<String>(
			Arrays.asList("LIST", "DICT", "STAT", "CHILDREN", "DETAIL", "SAVE", "COUNT"));
	private static final Set<String> OPTIONS = new HashSet<String>(Arrays.asList("key", "match", "empty", "filter",
			"like", "only", "order", "page", "pageno", "pagesize", "cursor", "by", "parent", "echo", "file", "nest",
			"top", "map", "set", "now", "mode", "each", "return", "reason", "as"));

	final String method;
	final String kind;
	final String table;
	private final Map<String, String> opts = new HashMap<String, String>();

	private Route(String method, String kind, String table) {
		this.method = method;
		this.kind = kind;
		this.table = table;
	}

	static Route parse(String spec, String where) {
		List<String> t = tokens(spec);
		if (t.size() < 3 || !KINDS.contains(t.get(1))) {
			throw new IllegalArgumentException(where + ": expected route METHOD KIND TABLE opt=value..., kinds " + KINDS);
		}
		Route r = new Route(t.get(0), t.get(1), t.get(2));
		for (String o : t.subList(3, t.size())) {
			int eq = o.indexOf('=');
			if (eq <= 0 || !OPTIONS.contains(o.substring(0, eq))) {
				throw new IllegalArgumentException(where + ": unknown option '" + o + "'");
			}
			r.opts.put(o.substring(0, eq), o.substring(eq + 1));
		}
		return r;
	}

	private static List<String> tokens(String s) {
		List<String> out = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		boolean any = false;
		for (char c : s.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				any = true;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (any) {
					out.add(sb.toString());
				}
				sb.setLength(0);
				any = false;
			} else {
				sb.append(c);
				any = true;
			}
		}
		if (any) {
			out.add(sb.toString());
		}
		return out;
	}

	private String opt(String name, String dflt) {
		String v = opts.get(name);
		return v == null ? dflt : v;
	}

	/** Pairs {E, F} of a comma list of E[:F]. */
	private List<String[]> pairs(String name) {
		List<String[]> out = new ArrayList<String[]>();
		String v = opts.get(name);
		if (v == null || v.isEmpty()) {
			return out;
		}
		for (String p : v.split(",")) {
			int c = p.indexOf(':');
			out.add(c < 0 ? new String[] { p, p } : new String[] { p.substring(0, c), p.substring(c + 1) });
		}
		return out;
	}

	private String key() {
		return opt("key", "guid");
	}

	Reply run(Request req) {
		if (kind.equals("SAVE")) {
			return save(req);
		}
		List<Map<String, String>> rows = select(req);
		if (kind.equals("COUNT")) {
			return Reply.ok(opt("reason", "成功")).top(opt("as", "count"), String.valueOf(rows.size()));
		}
		if (kind.equals("DETAIL")) {
			String[] by = pairs("by").isEmpty() ? new String[] { key(), key() } : pairs("by").get(0);
			String want = req.get(by[0]);
			for (Map<String, String> r : rows) {
				if (!want.isEmpty() && want.equals(value(r, by[1]))) {
					Reply reply = Reply.ok(opt("reason", "成功"));
					for (String[] f : pairs("top")) {
						reply.top(f[0], value(r, f[1]));
					}
					return reply.info(info(r, req));
				}
			}
			return Reply.fail("no record");
		}
		String page = opt("page", kind.equals("LIST") ? "pg" : "none");
		String pageNo = req.get(opt("pageno", "page_goto"));
		if (page.equals("auto")) {
			page = pageNo.isEmpty() ? "cur" : "pg";
		}
		int size = number(req.get(opt("pagesize", "page_size")), 10);
		int from = 0;
		int to = rows.size();
		if (page.equals("pg")) {
			from = (Math.max(number(pageNo, 1), 1) - 1) * size;
		} else if (page.equals("cur")) {
			String last = req.get(opt("cursor", "lastid"));
			if (!last.isEmpty()) {
				from = rows.size();
				for (int i = 0; i < rows.size(); i++) {
					if (last.equals(rows.get(i).get(key()))) {
						from = i + 1;
						break;
					}
				}
			}
		}
		if (!page.equals("none")) {
			from = Math.min(from, rows.size());
			to = Math.min(from + size, rows.size());
		}
		Reply reply = Reply.ok(opt("reason", "成功")).infos();
		for (Map<String, String> r : rows.subList(from, to)) {
			reply.info(info(r, req));
		}
		return reply.nextbz(to < rows.size());
	}

	private static int number(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static String value(Map<String, String> r, String field) {
		String v = r.get(field);
		return v == null ? "" : v;
	}

	private List<Map<String, String>> select(Request req) {
		List<String[]> match = pairs("match");
		if (kind.equals("CHILDREN")) {
			match.addAll(pairs("parent").isEmpty() ? Arrays.<String[]>asList(new String[] { "pid", "pid" }) : pairs("parent"));
		}
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		rows: for (Map<String, String> r : req.store.table(table)) {
			for (String[] m : match) {
				if (!(req.get(m[0]).isEmpty() ? opt("empty", "") : req.get(m[0])).equals(value(r, m[1]))) {
					continue rows;
				}
			}
			for (String[] m : pairs("filter")) {
				String v = req.get(m[0]);
				if (!v.isEmpty() && !v.equals(value(r, m[1]))) {
					continue rows;
				}
			}
			for (String[] m : pairs("like")) {
				if (!value(r, m[1]).contains(req.get(m[0]))) {
					continue rows;
				}
			}
			for (String[] m : pairs("only")) {
				if (!m[1].equals(value(r, m[0]))) {
					continue rows;
				}
			}
			out.add(r);
		}
		if (opts.containsKey("order")) {
			out.sort((a, b) -> Double.compare(Double.parseDouble(value(b, opts.get("order"))),
					Double.parseDouble(value(a, opts.get("order")))));
		}
		return out;
	}

	private Xml.Node info(Map<String, String> r, Request req) {
		Map<String, String> f = new LinkedHashMap<String, String>(r);
		for (String[] e : pairs("echo")) {
			f.put(e[1], req.get(e[0]));
		}
		if (opts.containsKey("file")) {
			f.put(opts.get("file"), req.base() + "/unigo/mobile/file?id=" + value(r, key()));
		}
		Xml.Node info = Reply.node("info", f);
		for (String[] n : pairs("nest")) {
			// n = {E/I, T:F}
			String[] ei = n[0].split("/");
			String[] tf = n[1].split(":");
			Xml.Node outer = new Xml.Node(ei[0]);
			String k = value(r, key());
			for (Map<String, String> c : req.store.table(tf[0])) {
				if (!k.isEmpty() && k.equals(c.get(tf[1]))) {
					outer.add(Reply.node(ei[1], c));
				}
			}
			info.add(outer);
		}
		return info;
	}

	private Reply save(Request req) {
		List<Xml.Node> items = new ArrayList<Xml.Node>();
		String each = opts.get("each");
		String container = null;
		if (each == null) {
			items.add(req.body);
		} else {
			String[] ei = each.split("/");
			container = ei[0];
			Xml.Node outer = req.body.child(ei[0]);
			if (outer != null) {
				items.addAll(outer.all(ei[1]));
			}
		}
		Map<String, String> rename = new HashMap<String, String>();
		for (String[] m : pairs("map")) {
			rename.put(m[0], m[1]);
		}
		String key = "";
		for (Xml.Node item : items) {
			Map<String, String> rec = new LinkedHashMap<String, String>();
			fields(item, rename, rec);
			if (item != req.body) {
				for (Xml.Node k : req.body.kids) {
					if (!k.name.equals(container)) {
						field(k, rename, rec);
					}
				}
			}
			key = opt("mode", "").equals("add") ? "" : value(rec, key());
			Map<String, String> old = key.isEmpty() ? null : req.store.find(table, key(), key);
			if (old == null) {
				if (key.isEmpty()) {
					key = Store.newId();
				}
				rec.put(key(), key);
				for (String[] n : pairs("now")) {
					rec.put(n[0], Store.now());
				}
			}
			for (String[] s : pairs("set")) {
				rec.put(s[0], s[1]);
			}
			req.store.put(table, key(), rec);
		}
		Reply reply = Reply.ok(opt("reason", "保存成功"));
		if (opts.containsKey("return")) {
			reply.top(opts.get("return"), key);
		}
		return reply;
	}

	private static String field(String element, Map<String, String> rename) {
		String f = rename.get(element);
		return f == null ? element : f;
	}

	/** The first occurrence of each child element of node, as fields. */
	private static void fields(Xml.Node node, Map<String, String> rename, Map<String, String> rec) {
		for (Xml.Node k : node.kids) {
			field(k, rename, rec);
		}
	}

	private static void field(Xml.Node k, Map<String, String> rename, Map<String, String> rec) {
		String f = field(k.name, rename);
		if (!rec.containsKey(f)) {
			rec.put(f, k.text.trim().equals("null") ? "" : k.text);
		}
	}
}
