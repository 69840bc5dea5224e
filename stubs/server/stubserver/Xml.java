// Stand-in for the app's back-end (test support, not part of the app): tolerant XML reading of the
// request bodies and compact XML writing of the replies.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex-based reading, because the app's bodies are not always well-formed: unescaped & and < in
 * text, whitespace inside tags (<myd >..</myd >), and an opening tag that is never closed. An
 * opening tag without its closing tag (same-name tags counted as nesting) is dropped and what
 * follows it is read as its siblings. Every element keeps its children and its text (the unescaped
 * inner content, markup included when it has children).
 */
public final class Xml {

	private static final Pattern OPEN = Pattern.compile("<([A-Za-z_][\\w.\\-]*)(\\s[^<>]*?)?(/?)>");

	private Xml() {
	}

	public static final class Node {
		public final String name;
		public String text = "";
		public final List<Node> kids = new ArrayList<Node>();

		public Node(String name) {
			this.name = name;
		}

		/** First child of that name, or null. */
		public Node child(String name) {
			for (Node k : kids) {
				if (k.name.equals(name)) {
					return k;
				}
			}
			return null;
		}

		/** Text of the first child of that name; missing or the literal "null" give "". */
		public String text(String name) {
			Node k = child(name);
			if (k == null || k.text.trim().equals("null")) {
				return "";
			}
			return k.text;
		}

		public List<Node> all(String name) {
			List<Node> out = new ArrayList<Node>();
			for (Node k : kids) {
				if (k.name.equals(name)) {
					out.add(k);
				}
			}
			return out;
		}

		/** Adds a text child and returns this node. */
		public Node add(String name, String value) {
			Node k = new Node(name);
			k.text = value == null ? "" : value;
			kids.add(k);
			return this;
		}

		public Node add(Node kid) {
			kids.add(kid);
			return this;
		}

		/** Compact XML: no whitespace between tags, text escaped. */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			write(sb);
			return sb.toString();
		}

		void write(StringBuilder sb) {
			if (kids.isEmpty() && text.length() == 0) {
				sb.append('<').append(name).append("/>");
				return;
			}
			sb.append('<').append(name).append('>');
			if (kids.isEmpty()) {
				sb.append(escape(text));
			}
			for (Node k : kids) {
				k.write(sb);
			}
			sb.append("</").append(name).append('>');
		}
	}

	/** The root element of the body (normally <request>); an unclosed root runs to the end. */
	public static Node parse(String body) {
		Matcher m = OPEN.matcher(body);
		if (!m.find()) {
			return new Node("request");
		}
		Node root = new Node(m.group(1));
		int start = m.end();
		if (m.group(3).length() > 0) {
			return root;
		}
		int[] close = findClose(body, m.group(1), start);
		int end = close == null ? body.length() : close[0];
		fill(root, body, start, end);
		return root;
	}

	private static void fill(Node node, String s, int from, int to) {
		String inner = s.substring(from, to);
		node.text = unescape(inner);
		int pos = from;
		Matcher m = OPEN.matcher(s);
		while (pos < to && m.find(pos) && m.start() < to) {
			if (m.end() > to) {
				break;
			}
			Node k = new Node(m.group(1));
			if (m.group(3).length() > 0) {
				node.kids.add(k);
				pos = m.end();
				continue;
			}
			int[] close = findClose(s, k.name, m.end());
			if (close == null || close[1] > to) {
				// unclosed: drop the opening tag, read on
				pos = m.end();
				continue;
			}
			fill(k, s, m.end(), close[0]);
			node.kids.add(k);
			pos = close[1];
		}
	}

	/** {start, end} of the closing tag matching an opening tag that ended at from, or null. */
	private static int[] findClose(String s, String name, int from) {
		Matcher m = Pattern.compile("<(/?)" + Pattern.quote(name) + "(\\s[^<>]*?)?(/?)>").matcher(s);
		int depth = 1;
		int pos = from;
		while (m.find(pos)) {
			pos = m.end();
			if (m.group(1).length() > 0) {
				if (--depth == 0) {
					return new int[] { m.start(), m.end() };
				}
			} else if (m.group(3).length() == 0) {
				depth++;
			}
		}
		return null;
	}

	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Known entities and CDATA are decoded; a stray & stays as it is. */
	static String unescape(String s) {
		if (s.indexOf('&') < 0 && s.indexOf("<![CDATA[") < 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length()) {
			if (s.startsWith("<![CDATA[", i)) {
				int e = s.indexOf("]]>", i);
				if (e > 0) {
					sb.append(s, i + 9, e);
					i = e + 3;
					continue;
				}
			}
			char c = s.charAt(i);
			int semi = c == '&' ? s.indexOf(';', i) : -1;
			if (semi > i && semi - i <= 10) {
				String ent = s.substring(i + 1, semi);
				String rep = null;
				if (ent.equals("amp")) {
					rep = "&";
				} else if (ent.equals("lt")) {
					rep = "<";
				} else if (ent.equals("gt")) {
					rep = ">";
				} else if (ent.equals("quot")) {
					rep = "\"";
				} else if (ent.equals("apos")) {
					rep = "'";
				} else if (ent.matches("#[0-9]+")) {
					rep = new String(Character.toChars(Integer.parseInt(ent.substring(1))));
				} else if (ent.matches("#[xX][0-9a-fA-F]+")) {
					rep = new String(Character.toChars(Integer.parseInt(ent.substring(2), 16)));
				}
				if (rep != null) {
					sb.append(rep);
					i = semi + 1;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}
}
