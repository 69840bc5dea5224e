// Stand-in for the app's back-end (test support, not part of the app): the mediation organisations
// (调解组织) of 平安胶州, whose reply nests members in groups outside <infos>.
package stubserver;

import java.util.Map;

/** queryTjxzInfo over tables tjxz (groups, community sssqid) and tjxzcy (members, group xzid, grid sswg). */
final class PajzMethods {

	private static final String[] GROUP = { "guid", "tjxzmc", "tjzzxm", "tjzrxm", "tjzrlxdh" };
	private static final String[] MEMBER = { "xzcyid", "xzid", "sswg", "wgmc", "tjyid", "tjyxm", "tjylxdh" };

	private PajzMethods() {
	}

	static void register(Registry r) {
		r.add("queryTjxzInfo", PajzMethods::queryTjxzInfo);
	}

	/**
	 * org_level 4: the groups of community sszzid with all their members; org_level 5: the groups
	 * with members in grid sszzid, with those members only. {@code <tjxzs><tjxz>.. <tjxzcys>
	 * <tjxzcy>..</tjxzcy></tjxzcys></tjxz></tjxzs>}.
	 */
	static Reply queryTjxzInfo(Request req) {
		String id = req.get("sszzid");
		String level = req.get("org_level");
		if (id.isEmpty() || !(level.equals("4") || level.equals("5"))) {
			return Reply.fail("请选择社区或网格");
		}
		Xml.Node groups = new Xml.Node("tjxzs");
		for (Map<String, String> g : req.store.table("tjxz")) {
			if (level.equals("4") && !id.equals(g.get("sssqid"))) {
				continue;
			}
			Xml.Node members = new Xml.Node("tjxzcys");
			for (Map<String, String> m : req.store.table("tjxzcy")) {
				if (g.get("guid").equals(m.get("xzid")) && (level.equals("4") || id.equals(m.get("sswg")))) {
					members.add(fields("tjxzcy", m, MEMBER));
				}
			}
			if (level.equals("5") && members.kids.isEmpty()) {
				continue;
			}
			groups.add(fields("tjxz", g, GROUP).add(members));
		}
		return Reply.ok("成功").top(groups);
	}

	private static Xml.Node fields(String name, Map<String, String> record, String[] names) {
		Xml.Node n = new Xml.Node(name);
		for (String f : names) {
			n.add(f, record.get(f));
		}
		return n;
	}
}
