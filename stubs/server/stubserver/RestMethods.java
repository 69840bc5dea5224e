// Stand-in for the app's back-end (test support, not part of the app): the key-project replies and the
// task feedback and read flag.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** savehfzdxm (tables zdxm, zdxm_hf), saverwfk and seeDate (table task) of data/rest.txt. */
final class RestMethods {

	private RestMethods() {
	}

	static void register(Registry r) {
		r.add("savehfzdxm", RestMethods::savehfzdxm);
		r.add("saverwfk", RestMethods::saverwfk);
		r.add("seeDate", RestMethods::seeDate);
	}

	/** A reply nr by the user yhid to the project zxzzid, numbered after its earlier replies. */
	static Reply savehfzdxm(Request req) {
		String project = req.get("zxzzid");
		if (req.store.find("zdxm", "guid", project) == null) {
			return Reply.fail("未找到该项目");
		}
		if (req.get("nr").trim().isEmpty()) {
			return Reply.fail("请输入内容");
		}
		int num = 1;
		for (Map<String, String> hf : req.store.table("zdxm_hf")) {
			if (project.equals(hf.get("zxzzid"))) {
				num++;
			}
		}
		Map<String, String> user = req.store.find("users", "yhid", req.get("yhid"));
		Map<String, String> hf = new LinkedHashMap<String, String>();
		hf.put("psguid", Store.newId());
		hf.put("zxzzid", project);
		hf.put("xm", user == null ? req.get("yhid") : user.get("xm"));
		hf.put("nr", req.get("nr"));
		hf.put("pssj", Store.now());
		hf.put("num", String.valueOf(num));
		req.store.put("zdxm_hf", "psguid", hf);
		return Reply.ok("回复成功");
	}

	/** Each <info> of <infos>: the feedback clfk (files fid, fname) on task guid, which is then done. */
	static Reply saverwfk(Request req) {
		Xml.Node infos = req.body.child("infos");
		List<Xml.Node> items = infos == null ? new ArrayList<Xml.Node>() : infos.all("info");
		if (items.isEmpty()) {
			return Reply.fail("没有要反馈的任务");
		}
		List<Map<String, String>> tasks = new ArrayList<Map<String, String>>();
		for (Xml.Node info : items) {
			Map<String, String> task = req.store.find("task", "guid", info.text("guid"));
			if (task == null) {
				return Reply.fail("未找到该任务");
			}
			if (info.text("clfk").trim().isEmpty()) {
				return Reply.fail("请输入处理反馈");
			}
			tasks.add(task);
		}
		for (int i = 0; i < items.size(); i++) {
			Map<String, String> task = tasks.get(i);
			task.put("clfk", items.get(i).text("clfk"));
			task.put("fid", items.get(i).text("fid"));
			task.put("fname", items.get(i).text("fname"));
			task.put("state", "1");
		}
		return Reply.ok("反馈成功");
	}

	/** Marks the task guid as seen. */
	static Reply seeDate(Request req) {
		Map<String, String> task = req.store.find("task", "guid", req.get("guid"));
		if (task == null) {
			return Reply.fail("未找到该任务");
		}
		task.put("sfck", "1");
		return Reply.ok("成功");
	}
}
