// Stand-in for the app's back-end (test support, not part of the app): the grid overview of the main
// screen's right page.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * queryWgInfo and queryWgByMc over table org (data/org.txt): the overview fields are the unit's own,
 * its names and levels are renamed to the reply's fields and its street and parent come from the tree.
 */
final class GridMethods {

	private GridMethods() {
	}

	static void register(Registry r) {
		r.add("queryWgInfo", GridMethods::queryWgInfo);
		r.add("queryWgByMc", GridMethods::queryWgByMc);
	}

	/** The unit whose bmid is sszzid and whose level is org_level, as one info. */
	static Reply queryWgInfo(Request req) {
		Map<String, String> org = req.store.find("org", "bmid", req.get("sszzid"));
		if (org == null || !req.get("org_level").equals(org.get("orglevel"))) {
			return Reply.fail("no record");
		}
		Map<String, String> info = new LinkedHashMap<String, String>(org);
		info.put("sszzid", org.get("bmid"));
		info.put("qhmc", org.get("bmmc"));
		info.put("org_level", org.get("orglevel"));
		List<Map<String, String>> path = path(req.store, org);
		info.put("jdmc", "");
		for (Map<String, String> p : path) {
			if ("2".equals(p.get("orglevel"))) {
				info.put("jdmc", p.get("bmmc"));
			}
		}
		info.put("sqmc", path.size() > 1 ? path.get(path.size() - 2).get("bmmc") : "");
		return Reply.ok("成功").info(info);
	}

	/** The units whose name contains cxmc: guid, mc, org_level and sjmc (the names from the street down). */
	static Reply queryWgByMc(Request req) {
		Reply reply = Reply.ok("成功").infos();
		for (Map<String, String> org : req.store.table("org")) {
			if (!org.get("bmmc").contains(req.get("cxmc"))) {
				continue;
			}
			StringBuilder sjmc = new StringBuilder();
			for (Map<String, String> p : path(req.store, org)) {
				sjmc.append(sjmc.length() == 0 ? "" : "-").append(p.get("bmmc"));
			}
			Map<String, String> info = new LinkedHashMap<String, String>();
			info.put("guid", org.get("bmid"));
			info.put("mc", org.get("bmmc"));
			info.put("org_level", org.get("orglevel"));
			info.put("sjmc", sjmc.toString());
			reply.info(info);
		}
		return reply.nextbz(false);
	}

	/** The unit and its ancestors in the tree, the topmost first. */
	private static List<Map<String, String>> path(Store store, Map<String, String> org) {
		List<Map<String, String>> path = new ArrayList<Map<String, String>>();
		for (Map<String, String> p = org; p != null; p = store.find("org", "bmid",
				p.get("pbmid") == null ? "" : p.get("pbmid"))) {
			path.add(0, p);
		}
		return path;
	}
}
