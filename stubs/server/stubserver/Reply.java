// Stand-in for the app's back-end (test support, not part of the app): the reply of an XML method.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * {@code <response><result>true|false</result><reason>..</reason>[top-level elements][<infos>..</infos>]
 * [<nextbz>1|0</nextbz>]</response>}, written compact and escaped.
 */
public final class Reply {

	private final boolean ok;
	private final String reason;
	private final List<Xml.Node> tops = new ArrayList<Xml.Node>();
	private Xml.Node infos;
	private String nextbz;

	private Reply(boolean ok, String reason) {
		this.ok = ok;
		this.reason = reason;
	}

	/** Success; a null reason leaves the <reason> element out. */
	public static Reply ok(String reason) {
		return new Reply(true, reason);
	}

	public static Reply fail(String reason) {
		return new Reply(false, reason);
	}

	public Reply top(String name, String value) {
		Xml.Node n = new Xml.Node(name);
		n.text = value == null ? "" : value;
		return top(n);
	}

	public Reply top(Xml.Node node) {
		tops.add(node);
		return this;
	}

	/** Makes sure <infos> is sent, even when empty. */
	public Reply infos() {
		if (infos == null) {
			infos = new Xml.Node("infos");
		}
		return this;
	}

	public Reply info(Map<String, String> record) {
		return info(node("info", record));
	}

	public Reply info(Xml.Node info) {
		infos().infos.add(info);
		return this;
	}

	public Reply nextbz(boolean more) {
		nextbz = more ? "1" : "0";
		return this;
	}

	/** An element with one child per field. */
	public static Xml.Node node(String name, Map<String, String> record) {
		Xml.Node n = new Xml.Node(name);
		for (Map.Entry<String, String> e : record.entrySet()) {
			n.add(e.getKey(), e.getValue());
		}
		return n;
	}

	public boolean isOk() {
		return ok;
	}

	public String toXml() {
		Xml.Node r = new Xml.Node("response").add("result", ok ? "true" : "false");
		if (reason != null) {
			r.add("reason", reason);
		}
		r.kids.addAll(tops);
		if (infos != null) {
			r.add(infos);
		}
		if (nextbz != null) {
			r.add("nextbz", nextbz);
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + r;
	}
}
