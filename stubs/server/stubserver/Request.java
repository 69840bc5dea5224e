// Stand-in for the app's back-end (test support, not part of the app): one XML method call.
package stubserver;

/** The parsed body (<request> and its children) with what a method needs around it. */
public final class Request {

	public final String method;
	/** First path segment (the app name), "" when there is none. */
	public final String appName;
	/** Host header (host:port the client used). */
	public final String host;
	public final Xml.Node body;
	public final Store store;

	Request(String method, String appName, String host, Xml.Node body, Store store) {
		this.method = method;
		this.appName = appName;
		this.host = host;
		this.body = body;
		this.store = store;
	}

	/** Text of the first request element of that name; missing or the literal "null" give "". */
	public String get(String element) {
		return body.text(element);
	}

	/** This server's address as the client reached it, with the app name: http://host[/app]. */
	public String base() {
		return "http://" + host + (appName.isEmpty() ? "" : "/" + appName);
	}
}
