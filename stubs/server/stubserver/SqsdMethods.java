// Stand-in for the app's back-end (test support, not part of the app): the event (社情速递) workflow.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The event lists, the event detail and the workflow saves over table sqsd and its entries sqsd_hfgc
 * (replies), sqsd_ldps (instructions), sqsd_clyj (handling opinions), sqsd_hf (return visits) of
 * data/sqsd.txt; queryZfListByGroup over sqsd_zf.
 */
final class SqsdMethods {

	/** Fields of the detail the screens read, sent (empty when the record has none) before the others. */
	private static final String[] DETAIL_FIELDS = { "guid", "title", "sjlx", "sjlxdm", "level", "leveldm", "address",
			"lxr", "lxfs", "sjms", "fjidd", "wgmc", "sswgid", "bjqx", "sfzzbl", "sfbj", "cljgclr", "cljgclsj",
			"cljgclyj", "ssjdmc", "sspqmc", "sssqmc", "ssxqmc", "sfkhf", "rlrxm", "rlsj", "rlr", "sfhf", "myd", "hffs",
			"hfnr", "replyMan", "bmyyy", "sswgmc", "sjrs", "lrsj" };
	/** Statuses an event is handled or forwarded from: 处理中 and 交办. */
	private static final Set<String> IN_HAND = new HashSet<String>(Arrays.asList("371405", "371402"));

	private SqsdMethods() {
	}

	static void register(Registry r) {
		r.add("querySqsdListForLd", SqsdMethods::querySqsdListForLd);
		r.add("showSqsdXq", SqsdMethods::showSqsdXq);
		r.add("saveSqsdPs", SqsdMethods::saveSqsdPs);
		r.add("saveSqsdBl", SqsdMethods::saveSqsdBl);
		r.add("saveSqsdZf", SqsdMethods::saveSqsdZf);
		r.add("saveSqsdFf", SqsdMethods::saveSqsdFf);
		r.add("saveSqsdRl", SqsdMethods::saveSqsdRl);
		r.add("saveHf", SqsdMethods::saveHf);
		r.add("queryZfListByGroup", SqsdMethods::queryZfListByGroup);
	}

	/** The events of a tab (see events) of the street cx_jd and the unit type org_type; page page_goto of page_size. */
	static Reply querySqsdListForLd(Request req) {
		String clzt = req.get("clzt");
		// the 交办 tab sends no status; 处理中 keeps the type an earlier tab left
		List<Map<String, String>> rows = events(req.store, clzt, clzt.isEmpty() && req.get("type").equals("jb"),
				req.get("cx_jd"), req.get("org_type"), req.get("title"));
		int size = number(req.get("page_size"), 10);
		int from = Math.min((Math.max(number(req.get("page_goto"), 1), 1) - 1) * size, rows.size());
		int to = Math.min(from + size, rows.size());
		Reply reply = Reply.ok("成功").infos();
		for (Map<String, String> r : rows.subList(from, to)) {
			Map<String, String> info = new LinkedHashMap<String, String>();
			for (String f : new String[] { "guid", "title", "lrsj", "level", "star" }) {
				info.put(f, value(r, f));
			}
			reply.info(info);
		}
		return reply.nextbz(to < rows.size());
	}

	/**
	 * The events of a tab: jb (no status) the forwarded ones (371402), else those of status clzt (371403
	 * with the visited 371404); of the street jd and the unit type orgType when given, whose title
	 * contains title.
	 */
	static List<Map<String, String>> events(Store store, String clzt, boolean jb, String jd, String orgType, String title) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : store.table("sqsd")) {
			String zt = value(r, "clzt");
			boolean status = jb ? zt.equals("371402")
					: clzt.isEmpty() || zt.equals(clzt) || clzt.equals("371403") && zt.equals("371404");
			if (status && given(jd, r, "ssjdid") && given(orgType, r, "org_type") && value(r, "title").contains(title)) {
				rows.add(r);
			}
		}
		return rows;
	}

	/** One event with its return visits, handling opinions, instructions and replies. */
	static Reply showSqsdXq(Request req) {
		Map<String, String> e = req.store.find("sqsd", "guid", req.get("guid"));
		if (e == null) {
			return Reply.fail("未找到该事件");
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String f : DETAIL_FIELDS) {
			fields.put(f, value(e, f));
		}
		for (String f : new String[] { "sfzzbl", "sfbj" }) {
			if (fields.get(f).isEmpty()) {
				fields.put(f, "0");
			}
		}
		fields.putAll(e);
		Xml.Node info = Reply.node("info", fields);
		info.add(entries(req, "sqsd_hf", "hflists", "hflist", e));
		info.add(entries(req, "sqsd_clyj", "fbclyjs", "fbclyj", e));
		info.add(entries(req, "sqsd_ldps", "ldpss", "ldps", e));
		info.add(entries(req, "sqsd_hfgc", "hfgcs", "hfgc", e));
		return Reply.ok("成功").info(info);
	}

	/** 批示: an instruction entry; an event awaiting instruction ("2") becomes instructed ("1"). */
	static Reply saveSqsdPs(Request req) {
		Map<String, String> e = event(req);
		if (e == null) {
			return Reply.fail("未找到该事件");
		}
		String psyj = req.get("psyj").trim();
		if (psyj.isEmpty()) {
			return Reply.fail("批示意见不能为空");
		}
		entry(req, "sqsd_ldps", e, "psr", user(req), "pssj", Store.now(), "psyj", psyj, "zbr", req.get("zbr"));
		if ("2".equals(e.get("clzt"))) {
			e.put("clzt", "1");
		}
		return Reply.ok("批示成功");
	}

	/** 办理: an event in hand is handled (371403) with the opinion as its result. */
	static Reply saveSqsdBl(Request req) {
		Map<String, String> e = event(req);
		if (e == null) {
			return Reply.fail("未找到该事件");
		}
		if (!IN_HAND.contains(e.get("clzt"))) {
			return Reply.fail("该事件不在处理中");
		}
		String clyj = req.get("clyj").trim();
		if (clyj.isEmpty()) {
			return Reply.fail("处理意见不能为空");
		}
		String now = Store.now();
		entry(req, "sqsd_clyj", e, "clr", user(req), "clsj", now, "clyj", clyj);
		e.put("cljgclr", user(req));
		e.put("cljgclsj", now);
		e.put("cljgclyj", clyj);
		e.put("clzt", "371403");
		return Reply.ok("办理成功");
	}

	/** 转发: an event in hand is forwarded (371402, listed under 交办). */
	static Reply saveSqsdZf(Request req) {
		Map<String, String> e = event(req);
		if (e == null) {
			return Reply.fail("未找到该事件");
		}
		if (!IN_HAND.contains(e.get("clzt"))) {
			return Reply.fail("该事件不在处理中");
		}
		String yj = req.get("yj").trim();
		if (yj.isEmpty()) {
			return Reply.fail("请输入内容");
		}
		entry(req, "sqsd_clyj", e, "clr", user(req), "clsj", Store.now(), "clyj", yj);
		e.put("zbr", req.get("zbr"));
		e.put("clzt", "371402");
		return Reply.ok("转发成功");
	}

	/** 分发: a reported event (371401) is accepted (371405), received by the person given, if any. */
	static Reply saveSqsdFf(Request req) {
		Map<String, String> e = event(req);
		if (e == null) {
			return Reply.fail("未找到该事件");
		}
		if (!"371401".equals(e.get("clzt"))) {
			return Reply.fail("该事件已被认领");
		}
		String yjnr = req.get("yjnr").trim();
		if (yjnr.isEmpty()) {
			return Reply.fail("请输入内容");
		}
		entry(req, "sqsd_clyj", e, "clr", user(req), "clsj", Store.now(), "clyj", yjnr);
		if (!req.get("fgry").isEmpty()) {
			e.put("rlr", req.get("fgry"));
			e.put("rlrxm", req.get("fgrymc"));
			e.put("rlsj", Store.now());
		}
		e.put("clzt", "371405");
		return Reply.ok("分发成功");
	}

	/** 认领: the user takes a reported event (371401), which is then accepted (371405). */
	static Reply saveSqsdRl(Request req) {
		Map<String, String> e = event(req);
		if (e == null) {
			return Reply.fail("未找到该事件");
		}
		if (!"371401".equals(e.get("clzt"))) {
			return Reply.fail("该事件已被认领");
		}
		e.put("rlr", req.get("yhid"));
		e.put("rlrxm", user(req));
		e.put("rlsj", Store.now());
		e.put("clzt", "371405");
		return Reply.ok("认领成功");
	}

	/**
	 * 回访 of a handled event: an entry with the satisfaction and the way by name (the spinners send
	 * their positions), the visit's fields on the event, sfhf=1 and clzt 371404.
	 */
	static Reply saveHf(Request req) {
		Map<String, String> e = event(req);
		if (e == null) {
			return Reply.fail("未找到该事件");
		}
		if (!"371403".equals(e.get("clzt")) && !"371404".equals(e.get("clzt"))) {
			return Reply.fail("该事件尚未办结");
		}
		String hfnr = req.get("hfnr").trim();
		if (hfnr.isEmpty()) {
			return Reply.fail("请填写回访内容！");
		}
		String myd = name(req, "sqsd_myd", req.get("myd"));
		String hffs = name(req, "sqsd_hffs", req.get("hffs"));
		String hfr = req.get("hfr").trim().isEmpty() ? user(req) : req.get("hfr").trim();
		entry(req, "sqsd_hf", e, "myd", myd, "hffs", hffs, "hfnr", hfnr, "replyMan", hfr);
		e.put("sfhf", "1");
		e.put("myd", myd);
		e.put("hffs", hffs);
		e.put("hfnr", hfnr);
		e.put("replyMan", hfr);
		e.put("bmyyy", req.get("bmyyy"));
		e.put("clzt", "371404");
		return Reply.ok("回访成功");
	}

	/**
	 * The groups (level 1) and people (level 2, under groupid): with cxname, the people whose name
	 * contains it and the groups whose name contains it (with all their people), each person with
	 * his group.
	 */
	static Reply queryZfListByGroup(Request req) {
		String cx = req.get("cxname").trim();
		List<Map<String, String>> all = req.store.table("sqsd_zf");
		Set<String> groups = new HashSet<String>();
		for (Map<String, String> r : all) {
			if ("1".equals(r.get("level")) && value(r, "name").contains(cx)) {
				groups.add(r.get("id"));
			}
		}
		Set<String> shown = new HashSet<String>(groups);
		for (Map<String, String> r : all) {
			if (!"1".equals(r.get("level")) && (groups.contains(r.get("groupid")) || value(r, "name").contains(cx))) {
				shown.add(r.get("id"));
				shown.add(r.get("groupid"));
			}
		}
		Reply reply = Reply.ok("成功").infos();
		for (Map<String, String> r : all) {
			if (shown.contains(r.get("id"))) {
				reply.info(r);
			}
		}
		return reply.nextbz(false);
	}

	private static Map<String, String> event(Request req) {
		return req.store.find("sqsd", "guid", req.get("guid"));
	}

	/** Adds a record of fields (name, value pairs) for the event to table. */
	private static void entry(Request req, String table, Map<String, String> e, String... nameValues) {
		Map<String, String> rec = new LinkedHashMap<String, String>();
		rec.put("sjguid", e.get("guid"));
		for (int i = 0; i < nameValues.length; i += 2) {
			rec.put(nameValues[i], nameValues[i + 1]);
		}
		req.store.put(table, "guid", rec);
	}

	/** <outer><inner>..</inner>..</outer> of the event's entries of table, without their link. */
	private static Xml.Node entries(Request req, String table, String outer, String inner, Map<String, String> e) {
		Xml.Node node = new Xml.Node(outer);
		for (Map<String, String> r : req.store.table(table)) {
			if (e.get("guid").equals(r.get("sjguid"))) {
				Map<String, String> f = new LinkedHashMap<String, String>(r);
				f.remove("sjguid");
				node.add(Reply.node(inner, f));
			}
		}
		return node;
	}

	/** The name (xm) of the requesting user, else his yhid. */
	private static String user(Request req) {
		Map<String, String> u = req.store.find("users", "yhid", req.get("yhid"));
		return u == null ? req.get("yhid") : u.get("xm");
	}

	/** The mc of code dm in table, else dm itself. */
	private static String name(Request req, String table, String dm) {
		Map<String, String> r = req.store.find(table, "dm", dm);
		return r == null ? dm : r.get("mc");
	}

	/** want is empty, or equals the record's field. */
	private static boolean given(String want, Map<String, String> r, String field) {
		return want.isEmpty() || want.equals(value(r, field));
	}

	private static String value(Map<String, String> r, String field) {
		String v = r.get(field);
		return v == null ? "" : v;
	}

	private static int number(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
