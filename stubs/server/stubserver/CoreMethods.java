// Stand-in for the app's back-end (test support, not part of the app): login and the version check.
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** login (table users) and getsyspara (table syspara, first record). */
final class CoreMethods {

	private CoreMethods() {
	}

	static void register(Registry r) {
		r.add("login", CoreMethods::login);
		r.add("getsyspara", CoreMethods::getsyspara);
	}

	/** username and password against the seeded users; the user's fields (but the password) as one info. */
	static Reply login(Request req) {
		String name = req.get("username");
		String password = req.get("password");
		for (Map<String, String> u : req.store.table("users")) {
			if (!name.isEmpty() && name.equals(u.get("username")) && password.equals(u.get("password"))) {
				Map<String, String> info = new LinkedHashMap<String, String>(u);
				info.remove("password");
				return Reply.ok("登录成功").info(info);
			}
		}
		return Reply.fail("用户名或密码错误");
	}

	/** The version record, its url pointing at this server as the client reached it. */
	static Reply getsyspara(Request req) {
		List<Map<String, String>> t = req.store.table("syspara");
		if (t.isEmpty()) {
			return Reply.fail("no record");
		}
		Map<String, String> info = new LinkedHashMap<String, String>(t.get(0));
		info.put("url", req.base() + "/download/igrid.apk");
		return Reply.ok("成功").info(info).nextbz(false);
	}
}
