/*
 * Base for XML reply parsers: holds the current event type, tag and text for subclasses. evtValue
 * starts null.
 */
package unigo.utility;

/**
 * XML 回复解析器的基类：子类用 XmlPullParser 解析时保存当前事件、标签和文本。
 */
public class HttpHandler {
	protected int evtType;
	protected String evtTag;
	protected String evtValue = null;

	public HttpHandler() {
	}
}
