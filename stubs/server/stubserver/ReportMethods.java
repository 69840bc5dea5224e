// Stand-in for the app's back-end (test support, not part of the app): the event reports of the
// report forms.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * saveSqsd (社情速递上报; guid given = update) and sqsdsb (事件上报) store an event in table sqsd
 * (data/sqsd.txt) with the fields of the event detail: the codes sjlx and level as sjlxdm and leveldm
 * with their names (tables sqsd_nrfl, sqsd_nrxz of data/report.txt), the photo ids fjid as fjidd, the
 * grid with its street (table org); a new one is reported (371401) by yhid now.
 */
final class ReportMethods {

	private ReportMethods() {
	}

	static void register(Registry r) {
		r.add("saveSqsd", ReportMethods::saveEvent);
		r.add("sqsdsb", ReportMethods::saveEvent);
	}

	static Reply saveEvent(Request req) {
		String guid = req.get("guid").trim();
		if (!guid.isEmpty() && req.store.find("sqsd", "guid", guid) == null) {
			return Reply.fail("未找到该事件");
		}
		if (req.get("title").trim().isEmpty()) {
			return Reply.fail("请填写事件标题！");
		}
		Map<String, String> e = new LinkedHashMap<String, String>();
		for (String f : new String[] { "title", "address", "lxr", "lxfs", "sjms", "bjqx", "sswgid" }) {
			e.put(f, req.get(f));
		}
		e.put("sjlxdm", req.get("sjlx"));
		e.put("sjlx", name(req, "sqsd_nrfl", req.get("sjlx")));
		e.put("leveldm", req.get("level"));
		e.put("level", name(req, "sqsd_nrxz", req.get("level")));
		e.put("fjidd", req.get("fjid"));
		Map<String, String> unit = req.store.find("org", "bmid", req.get("sswgid"));
		String wgmc = unit != null ? unit.get("bmmc") : req.get("sswgname");
		e.put("wgmc", wgmc);
		e.put("sswgmc", wgmc);
		while (unit != null && !"2".equals(unit.get("orglevel"))) {
			unit = req.store.find("org", "bmid", unit.get("pbmid"));
		}
		e.put("ssjdid", unit == null ? "" : unit.get("bmid"));
		e.put("ssjdmc", unit == null ? "" : unit.get("bmmc"));
		if (guid.isEmpty()) {
			e.put("guid", Store.newId());
			e.put("clzt", "371401");
			e.put("yhid", req.get("yhid"));
			e.put("lrsj", Store.now());
			e.put("sfzzbl", "0");
			e.put("sfbj", "0");
		} else {
			e.put("guid", guid);
		}
		req.store.put("sqsd", "guid", e);
		return Reply.ok("上报成功");
	}

	/** The mc of code dm in table, else "". */
	private static String name(Request req, String table, String dm) {
		Map<String, String> r = req.store.find(table, "dm", dm);
		return r == null ? "" : r.get("mc");
	}
}
