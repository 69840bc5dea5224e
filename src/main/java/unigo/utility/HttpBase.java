/*
 * Template for one blocking HTTP request that runs on the thread calling startHttp(). A subclass
 * supplies the body through OverallDataSize and PostSendData, and reads a 200 reply in
 * GetRecvData. It receives the outcome through end(), which runs exactly once per startHttp()
 * call. cancelHttp() may be called from another thread: it sets the aborted flag and disconnects
 * the published connection.
 */
package unigo.utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一次 HTTP 请求。startHttp() 同步执行：发送 PostSendData 写出的请求体，200 时把回复交给
 * GetRecvData，最后调用一次 end(code, err)。code 为 HTTP 状态码，连接失败或被取消时小于 0。
 */
public abstract class HttpBase {
	private String url;
	private String method = "GET";
	/**
	 * Zero means no time limit in HttpURLConnection.
	 */
	private int timeout = 0;
	private volatile HttpURLConnection connection = null;
	private volatile boolean aborted = false;

	public HttpBase() {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * 连接和读取的超时（毫秒）。
	 */
	public void setTimeout(int ms) {
		timeout = ms;
	}

	public void startHttp() {
		int code = -1;
		String err = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Published before the aborted check, so cancelHttp either disconnects this connection
			// or the check throws.
			connection = conn;
			if (aborted) {
				throw new IOException("连接已取消");
			}
			conn.setRequestMethod(method == null ? "GET" : method);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "text/xml; charset=" + App.getTextCode());
			long size = OverallDataSize();
			// A body is sent when there is data or the method is POST; a GET with no data sends
			// none.
			if (size > 0 || "POST".equalsIgnoreCase(method)) {
				conn.setDoOutput(true);
				// With fixed-length streaming, PostSendData must write exactly size bytes; a POST
				// with no data sends an empty body.
				conn.setFixedLengthStreamingMode(size > 0 ? size : 0);
				OutputStream out = conn.getOutputStream();
				try {
					PostSendData(out);
				} finally {
					out.close();
				}
			}
			int status = conn.getResponseCode();
			// Only a 200 reply is handed to GetRecvData; any other status reports its response
			// message.
			if (status == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				try {
					GetRecvData(in);
				} finally {
					in.close();
				}
			} else {
				err = conn.getResponseMessage();
			}
			// Set only after the body is read, so an exception in GetRecvData leaves code at -1.
			code = status;
		} catch (Exception e) {
			code = -1;
			err = e.getMessage();
		} finally {
			connection = null;
			if (conn != null) {
				conn.disconnect();
			}
		}
		// 传输途中被取消：即使已读到状态码也按未完成报告
		if (aborted && code >= 0) {
			code = -1;
			err = "连接已取消";
		}
		end(code, err);
	}

	/**
	 * 中止连接；end 之后仍会被调用一次。
	 */
	public void cancelHttp() {
		aborted = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * No body by default.
	 */
	protected void PostSendData(OutputStream out) {
	}

	protected long OverallDataSize() {
		return 0;
	}

	protected void GetRecvData(InputStream in) {
	}

	protected void end(int code, String err) {
	}
}
