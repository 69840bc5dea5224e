// Stand-in for the app's back-end (test support, not part of the app): the left page's saves and the
// satisfaction list.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * saveWyjyPs (table wyjy), saveMs999 (tables ms999, ms999dict, jd) and getdclistfwxdj (table dc) of
 * data/left.txt.
 */
final class LeftMethods {

	/** Unit and status filters and page_goto paging; the period dcrq is applied before. */
	private static final Route DC_LIST = Route.parse("getdclistfwxdj LIST dc key=dcid filter=dwid,sjzt page=pg", "LeftMethods");

	private LeftMethods() {
	}

	static void register(Registry r) {
		r.add("saveWyjyPs", LeftMethods::saveWyjyPs);
		r.add("saveMs999", LeftMethods::saveMs999);
		r.add("getdclistfwxdj", LeftMethods::getdclistfwxdj);
	}

	/** The leader's opinion psyj on the suggestion guid (= cxbh): stored as spyj, the suggestion approved. */
	static Reply saveWyjyPs(Request req) {
		Map<String, String> r = req.store.find("wyjy", "cxbh", req.get("guid"));
		if (r == null) {
			return Reply.fail("未找到该建议");
		}
		if (req.get("psyj").trim().isEmpty()) {
			return Reply.fail("请输入审批建议");
		}
		r.put("spyj", req.get("psyj"));
		r.put("pszt", "已审批");
		r.put("psr", req.get("yhid"));
		return Reply.ok("批示成功");
	}

	/** A new request under a new query number (date + sequence), the codes stored as their names. */
	static Reply saveMs999(Request req) {
		for (String k : new String[] { "lxrxm", "lxrdh", "xb", "lb", "address", "nr", "jd" }) {
			if (req.get(k).trim().isEmpty()) {
				return Reply.fail("您输入的信息不完整，请检查!");
			}
		}
		Map<String, String> town = req.store.find("jd", "guid", req.get("jd"));
		if (town == null) {
			return Reply.fail("未找到该镇街");
		}
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String cxbh = day + String.format("%03d", req.store.table("ms999").size() + 1);
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("cxbh", cxbh);
		m.put("sbsj", Store.now());
		m.put("lxrxm", req.get("lxrxm"));
		m.put("xb", name(req, "xb"));
		m.put("lb", name(req, "lb"));
		m.put("lxrdh", req.get("lxrdh"));
		m.put("jd", town.get("name"));
		m.put("address", req.get("address"));
		m.put("nr", req.get("nr"));
		m.put("jdqk", "已受理，等待办理");
		m.put("yhid", req.get("yhid"));
		req.store.put("ms999", "cxbh", m);
		return Reply.ok("提交成功").top("cxbh", cxbh);
	}

	private static String name(Request req, String lx) {
		for (Map<String, String> d : req.store.table("ms999dict")) {
			if (lx.equals(d.get("lx")) && req.get(lx).equals(d.get("dm"))) {
				return d.get("mc");
			}
		}
		return req.get(lx);
	}

	/** The results sent (fssj) within the last dcrq days (all when empty), then by unit and status, paged. */
	static Reply getdclistfwxdj(Request req) throws ParseException {
		Store within = new Store(req.store.dir);
		String dcrq = req.get("dcrq").trim();
		long from = dcrq.isEmpty() ? Long.MIN_VALUE : System.currentTimeMillis() - Long.parseLong(dcrq) * 24L * 3600 * 1000;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (Map<String, String> r : req.store.table("dc")) {
			if (f.parse(r.get("fssj")).getTime() >= from) {
				within.table("dc").add(r);
			}
		}
		return DC_LIST.run(new Request(req.method, req.appName, req.host, req.body, within));
	}
}
