// Stand-in for the app's back-end (test support, not part of the app): the 考评督查 points reports and
// rankings.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * getlbmm, jfsb, queryJfjl and queryJfPm over the tables of data/party.txt: party_jfx (the rules tree),
 * party_kpdc_dw (the units), party_kpdc_lx (the ranking categories) and party_jfjl (the reports).
 */
final class PartyMethods {

	private PartyMethods() {
	}

	static void register(Registry r) {
		r.add("getlbmm", PartyMethods::getlbmm);
		r.add("jfsb", PartyMethods::jfsb);
		r.add("queryJfjl", PartyMethods::queryJfjl);
		r.add("queryJfPm", PartyMethods::queryJfPm);
	}

	/** The level-4 rules (name#score[#min#max]) under the category mc1guid, each with its score fz. */
	static Reply getlbmm(Request req) {
		if (req.get("mc1guid").isEmpty()) {
			return Reply.fail("请选择积分类目");
		}
		Reply reply = Reply.ok("成功").infos();
		for (Map<String, String> item : items(req.store, req.get("mc1guid"))) {
			Map<String, String> info = new LinkedHashMap<String, String>();
			info.put("dm", item.get("dm"));
			info.put("mc", item.get("mc"));
			info.put("fz", item.get("mc").split("#")[1]);
			reply.info(info);
		}
		return reply.nextbz(false);
	}

	/** A report of unit jfdw for rule jfmm of category jflb, with the names the lists show. */
	static Reply jfsb(Request req) {
		Map<String, String> unit = req.store.find("party_kpdc_dw", "jfdwid", req.get("jfdw"));
		if (unit == null) {
			return Reply.fail("积分单位不存在");
		}
		Map<String, String> category = req.store.find("party_jfx", "dm", req.get("jflb"));
		if (category == null || !category.get("pid").isEmpty()) {
			return Reply.fail("积分类目不存在");
		}
		Map<String, String> item = null;
		for (Map<String, String> r : items(req.store, category.get("dm"))) {
			if (r.get("dm").equals(req.get("jfmm"))) {
				item = r;
			}
		}
		if (item == null) {
			return Reply.fail("积分名目不属于该类目");
		}
		Map<String, String> user = req.store.find("users", "yhid", req.get("yhid"));
		Map<String, String> rec = new LinkedHashMap<String, String>();
		rec.put("guid", Store.newId());
		rec.put("jfdwid", unit.get("jfdwid"));
		rec.put("jfdwmc", unit.get("dwqc"));
		rec.put("jflbid", category.get("dm"));
		rec.put("jflbmc", category.get("mc"));
		rec.put("jflxmc", category.get("mc"));
		rec.put("jfxid", item.get("dm"));
		rec.put("jfxmc", item.get("mc").split("#")[0]);
		rec.put("jffz", req.get("jffz"));
		rec.put("jfz", req.get("jffz"));
		rec.put("bz", req.get("bz"));
		rec.put("sjh", req.get("lxdh"));
		rec.put("fjid", req.get("fjid"));
		rec.put("lrr", req.get("yhid"));
		rec.put("lrrxm", user == null ? "" : user.get("xm"));
		rec.put("jfsj", Store.now());
		req.store.put("party_jfjl", "guid", rec);
		return Reply.ok("保存成功");
	}

	/** The reports of unit cx_jfdwid, or with type gr the user's own; newest first, page_goto paging. */
	static Reply queryJfjl(Request req) {
		String unit = req.get("cx_jfdwid");
		boolean own = unit.isEmpty() && req.get("type").equals("gr");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : req.store.table("party_jfjl")) {
			if (own ? req.get("yhid").equals(r.get("lrr")) : unit.isEmpty() || unit.equals(r.get("jfdwid"))) {
				rows.add(r);
			}
		}
		int size = number(req.get("page_size"), 10);
		int from = Math.min((Math.max(number(req.get("page_goto"), 1), 1) - 1) * size, rows.size());
		int to = Math.min(from + size, rows.size());
		Reply reply = Reply.ok("成功").infos();
		for (Map<String, String> r : rows.subList(from, to)) {
			reply.info(r);
		}
		return reply.nextbz(to < rows.size());
	}

	/**
	 * The units of category lx by total score (base jcf plus their reports), numbered in the category
	 * (qspm) and in their town (zjpm); then only the town zjid and the names containing jfdwmc, when given.
	 */
	static Reply queryJfPm(Request req) {
		Map<String, String> category = req.store.find("party_kpdc_lx", "dm", req.get("lx"));
		if (category == null) {
			return Reply.fail("无此积分类别");
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> u : req.store.table("party_kpdc_dw")) {
			if (u.get("lx").equals(category.get("dm"))) {
				Map<String, String> info = new LinkedHashMap<String, String>();
				int zf = number(u.get("jcf"), 0);
				for (Map<String, String> r : req.store.table("party_jfjl")) {
					if (u.get("jfdwid").equals(r.get("jfdwid"))) {
						zf += number(r.get("jffz"), 0);
					}
				}
				for (String f : new String[] { "jfdwid", "dwqc", "ssjd", "ssjdmc", "org_type", "org_level" }) {
					info.put(f, u.get(f));
				}
				info.put("jfdwmc", u.get("dwqc"));
				info.put("zf", String.valueOf(zf));
				info.put("wgsx", "");
				rows.add(info);
			}
		}
		rows.sort((a, b) -> number(b.get("zf"), 0) - number(a.get("zf"), 0));
		Map<String, Integer> townRanks = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < rows.size(); i++) {
			Map<String, String> r = rows.get(i);
			Integer n = townRanks.get(r.get("ssjd"));
			n = n == null ? 1 : n + 1;
			townRanks.put(r.get("ssjd"), n);
			r.put("qspm", String.valueOf(i + 1));
			r.put("zjpm", String.valueOf(n));
		}
		Reply reply = Reply.ok("成功").top("title", category.get("mc") + "积分排名").infos();
		for (Map<String, String> r : rows) {
			if ((req.get("zjid").isEmpty() || req.get("zjid").equals(r.get("ssjd")))
					&& r.get("dwqc").contains(req.get("jfdwmc"))) {
				reply.info(r);
			}
		}
		return reply.nextbz(false);
	}

	/** The level-4 rules below the rule dm. */
	private static List<Map<String, String>> items(Store store, String dm) {
		List<Map<String, String>> level = new ArrayList<Map<String, String>>();
		List<String> parents = new ArrayList<String>();
		parents.add(dm);
		for (int depth = 1; depth < 4; depth++) {
			level = new ArrayList<Map<String, String>>();
			for (Map<String, String> r : store.table("party_jfx")) {
				if (parents.contains(r.get("pid"))) {
					level.add(r);
				}
			}
			parents = new ArrayList<String>();
			for (Map<String, String> r : level) {
				parents.add(r.get("dm"));
			}
		}
		return level;
	}

	private static int number(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}
}
