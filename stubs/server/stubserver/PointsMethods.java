// Stand-in for the app's back-end (test support, not part of the app): the points rankings.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * getJfck and getJfckXq over table jfck, queryTjinfo over table tjinfo (data/points.txt) and the events
 * of table sqsd.
 */
final class PointsMethods {

	private PointsMethods() {
	}

	static void register(Registry r) {
		r.add("getJfck", PointsMethods::getJfck);
		r.add("getJfckXq", PointsMethods::getJfckXq);
		r.add("queryTjinfo", PointsMethods::queryTjinfo);
	}

	/**
	 * The units of the request's org_type ("" the streets) ranked by score, with the counts of their
	 * events as the cells' lists (querySqsdListForLd) count them: blsl 处理中, bjsl 已办结, jbnum 交办.
	 */
	static Reply queryTjinfo(Request req) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : req.store.table("tjinfo")) {
			if (req.get("org_type").equals(r.get("org_type"))) {
				Map<String, String> info = new LinkedHashMap<String, String>(r);
				String jd = r.get("jdid");
				String type = r.get("org_type");
				info.put("blsl", String.valueOf(SqsdMethods.events(req.store, "371405", false, jd, type, "").size()));
				info.put("bjsl", String.valueOf(SqsdMethods.events(req.store, "371403", false, jd, type, "").size()));
				info.put("jbnum", String.valueOf(SqsdMethods.events(req.store, "", true, jd, type, "").size()));
				rows.add(info);
			}
		}
		return ranked(rows, "rank");
	}

	/** The ranking of the request's type (wgy1: the grid workers), by score, numbered, each row echoing the type. */
	static Reply getJfck(Request req) {
		String type = req.get("type");
		String kind = type.equals("wgy1") ? "wgy" : type;
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : req.store.table("jfck")) {
			if (kind.equals(r.get("type"))) {
				Map<String, String> info = new LinkedHashMap<String, String>(r);
				info.put("type", type);
				rows.add(info);
			}
		}
		return ranked(rows, "num");
	}

	/** The rows by score, highest first, each numbered in field num. */
	private static Reply ranked(List<Map<String, String>> rows, String num) {
		rows.sort((a, b) -> Double.compare(score(b), score(a)));
		Reply reply = Reply.ok("成功").infos();
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).put(num, String.valueOf(i + 1));
			reply.info(rows.get(i));
		}
		return reply.nextbz(false);
	}

	/** The grid worker whose yhid is wgyid or whose name contains it: his name, grid and two points items. */
	static Reply getJfckXq(Request req) {
		String id = req.get("wgyid");
		for (Map<String, String> r : req.store.table("jfck")) {
			if ("wgy".equals(r.get("type")) && !id.isEmpty() && (id.equals(r.get("yhid")) || r.get("mc").contains(id))) {
				Map<String, String> info = new LinkedHashMap<String, String>();
				info.put("wgymc", r.get("mc"));
				info.put("sswgmc", r.get("sswgmc"));
				for (String f : new String[] { "jfxmc1", "fz1", "jfxmc2", "fz2" }) {
					info.put(f, r.get(f));
				}
				info.put("ishave", "1");
				return Reply.ok("成功").info(info);
			}
		}
		return Reply.fail("未找到该网格员");
	}

	private static double score(Map<String, String> r) {
		return Double.parseDouble(r.get("score"));
	}
}
