// Stand-in for the app's back-end (test support, not part of the app): the four-comprehensives saves.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** saveSgqmJdxx over tables sgqm (projects) and sgqm_jd (progress entries) of data/sgqm.txt. */
final class SgqmMethods {

	/** The fields of the project form that say which project a progress entry is for. */
	private static final String[] PROJECT_KEYS = { "xmmc", "czmc", "zbid" };

	private SgqmMethods() {
	}

	static void register(Registry r) {
		r.add("saveSgqmJdxx", SgqmMethods::saveSgqmJdxx);
	}

	/**
	 * With xmdl (the 村居警情发案率 form): a new project record. Otherwise a progress entry of the
	 * project xmid, or of the project the form names (xmmc / czmc / zbid, within the town zjid when
	 * given).
	 */
	static Reply saveSgqmJdxx(Request req) {
		if (!req.get("xmdl").isEmpty()) {
			return saveProject(req);
		}
		Map<String, String> project = req.store.find("sgqm", "guid", req.get("xmid"));
		if (project == null) {
			boolean named = false;
			for (String k : PROJECT_KEYS) {
				named |= !req.get(k).isEmpty();
			}
			if (!named) {
				return Reply.fail("请填写项目名称");
			}
			project = findNamed(req);
			if (project == null) {
				return Reply.fail("未找到该项目");
			}
		}
		if (req.get("ms").trim().isEmpty()) {
			return Reply.fail("请填写进展情况");
		}
		Map<String, String> jd = new LinkedHashMap<String, String>();
		jd.put("guid", Store.newId());
		jd.put("xmid", project.get("guid"));
		jd.put("ms", req.get("ms"));
		jd.put("lrsj", req.get("lrsj").isEmpty() ? Store.now() : req.get("lrsj"));
		jd.put("wcjd", req.get("wcjd"));
		jd.put("fjid", req.get("fjid"));
		jd.put("lrr", req.get("yhid"));
		req.store.put("sgqm_jd", "guid", jd);
		return Reply.ok("保存成功");
	}

	/** The newest project (but 村居警情发案率 records, which have no progress) matching every named field given. */
	private static Map<String, String> findNamed(Request req) {
		projects: for (Map<String, String> p : req.store.table("sgqm")) {
			if ("42".equals(p.get("xmxl"))) {
				continue;
			}
			for (String k : new String[] { "xmmc", "czmc", "zbid", "zjid" }) {
				String v = req.get(k).trim();
				if (!v.isEmpty() && !v.equals(p.get(k))) {
					continue projects;
				}
			}
			return p;
		}
		return null;
	}

	private static Reply saveProject(Request req) {
		if (req.get("czmc").trim().isEmpty()) {
			return Reply.fail("请填写村居名称");
		}
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("guid", Store.newId());
		for (String k : new String[] { "xmdl", "xmxl", "czmc", "zjid", "zjmc", "tbsj", "byfas", "ljfaslr" }) {
			p.put(k, req.get(k));
		}
		// the kind's names, from a record of the same kind
		for (Map<String, String> o : req.store.table("sgqm")) {
			if (p.get("xmdl").equals(o.get("xmdl")) && p.get("xmxl").equals(o.get("xmxl"))) {
				p.put("xmdlmc", o.get("xmdlmc"));
				p.put("xmxlmc", o.get("xmxlmc"));
				break;
			}
		}
		if (p.get("tbsj").isEmpty()) {
			p.put("tbsj", Store.now());
		}
		p.put("lrr", req.get("yhid"));
		req.store.put("sgqm", "guid", p);
		return Reply.ok("保存成功");
	}
}
