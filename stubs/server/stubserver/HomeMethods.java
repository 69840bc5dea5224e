// Stand-in for the app's back-end (test support, not part of the app): the home page's counts and notices.
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * getSqsdBaseInfo: the counts of the home tiles from table sqsd (data/sqsd.txt), counted as the lists
 * the tiles open count them (已办结 takes the visited 371404 too), and the ticker and announcement from
 * table sygg (data/home.txt).
 */
final class HomeMethods {

	private HomeMethods() {
	}

	static void register(Registry r) {
		r.add("getSqsdBaseInfo", HomeMethods::getSqsdBaseInfo);
	}

	/**
	 * count_dps (clzt 2), count_yps (1), count_clz (371405), count_ybj (371403, 371404); news: every
	 * notice as guid~title joined by @@; ishave 1 with the fields of the first notice marked zxgg=1.
	 */
	static Reply getSqsdBaseInfo(Request req) {
		int dps = 0, yps = 0, clz = 0, ybj = 0;
		for (Map<String, String> r : req.store.table("sqsd")) {
			String zt = String.valueOf(r.get("clzt"));
			if (zt.equals("2")) {
				dps++;
			} else if (zt.equals("1")) {
				yps++;
			} else if (zt.equals("371405")) {
				clz++;
			} else if (zt.equals("371403") || zt.equals("371404")) {
				ybj++;
			}
		}
		Map<String, String> info = new LinkedHashMap<String, String>();
		info.put("count_dps", String.valueOf(dps));
		info.put("count_yps", String.valueOf(yps));
		info.put("count_clz", String.valueOf(clz));
		info.put("count_ybj", String.valueOf(ybj));
		List<Map<String, String>> notices = req.store.table("sygg");
		StringBuilder news = new StringBuilder();
		Map<String, String> current = null;
		for (Map<String, String> n : notices) {
			news.append(news.length() == 0 ? "" : "@@").append(n.get("guid")).append('~').append(n.get("title"));
			if (current == null && "1".equals(n.get("zxgg"))) {
				current = n;
			}
		}
		info.put("news", news.toString());
		info.put("ishave", current == null ? "0" : "1");
		if (current != null) {
			info.put("yjguid", current.get("guid"));
			for (String f : new String[] { "title", "body", "publisher", "fbsj" }) {
				info.put(f, current.get(f) == null ? "" : current.get(f));
			}
		}
		return Reply.ok("成功").info(info);
	}
}
