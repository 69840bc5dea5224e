/*
 * Uploads a file on a daemon Transfer thread that is started by each httpUpload. run() opens the
 * connection, streams the file in chunks of stepBytes and reports each chunk. It then parses the
 * XML reply into fileId and ends with a single finish or error callback. cancel() reaches the
 * transfer started last: it sets that transfer's aborted flag and disconnects it. The aborted flag
 * suppresses every later callback.
 */
package unigo.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import unigo.utility.App;

/**
 * 文件上传：POST {App 的服务地址}upload?name=文件名&auth=认证名，请求体为文件原始字节。
 * 回复 <response><result>true</result><fileid>ID</fileid></response>，失败时 result 为 false 并带 reason。
 * httpUpload 在自己的线程上发送，回调也在该线程上；cancel() 之后不再回调。
 */
public class Upload {
	private String file;
	/**
	 * Written on the transfer thread and read by callers; cleared at the start of each upload, and
	 * stays null unless the reply's result is true.
	 */
	private volatile String fileId = null;
	/**
	 * Holds only the latest transfer, so cancel() reaches only the upload started last.
	 */
	private volatile Transfer transfer = null;

	public Upload(String filePath) {
		file = filePath;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String filePath) {
		file = filePath;
	}

	public String getFileId() {
		return fileId;
	}

	public void httpUpload(UploadListener listener) {
		httpUpload(listener, 4096);
	}

	public void httpUpload(UploadListener listener, int stepBytes) {
		fileId = null;
		// The server address and auth name are read once here, so later App changes do not affect
		// this transfer.
		Transfer t = new Transfer(listener, file, stepBytes, App.getUrlBase(), App.getAuthName());
		transfer = t;
		t.start();
	}

	/**
	 * 停止当前传输；空闲时调用也无妨。
	 */
	public void cancel() {
		Transfer t = transfer;
		if (t != null) {
			t.abort();
		}
	}

	private class Transfer extends Thread {
		private UploadListener listener;
		private String path;
		private int step;
		private String urlBase;
		private String authName;
		private volatile boolean aborted = false;
		private volatile HttpURLConnection connection = null;

		Transfer(UploadListener listener, String path, int step, String urlBase, String authName) {
			super("Upload");
			// A daemon thread, so a running upload does not keep the JVM alive.
			setDaemon(true);
			this.listener = listener;
			this.path = path;
			this.step = step;
			this.urlBase = urlBase;
			this.authName = authName;
		}

		/**
		 * Sets the flag first, then disconnects the published connection so that blocking I/O in
		 * run() fails quickly; the flag silences the resulting error.
		 */
		void abort() {
			aborted = true;
			HttpURLConnection conn = connection;
			if (conn != null) {
				conn.disconnect();
			}
		}

		@Override
		public void run() {
			int code = -1;
			String msg = null;
			HttpURLConnection conn = null;
			FileInputStream fin = null;
			try {
				File f = new File(path);
				fin = new FileInputStream(f);
				String url = urlBase + "upload?name=" + URLEncoder.encode(f.getName(), "utf-8")
						+ "&auth=" + URLEncoder.encode(authName, "utf-8");
				conn = (HttpURLConnection) new URL(url).openConnection();
				// Published before the aborted check, so a concurrent abort() either disconnects
				// this connection or is seen by the check.
				connection = conn;
				if (aborted) {
					return;
				}
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				// Streams the body instead of buffering it; the bytes written must equal the file
				// length, so the file must not change size during the upload.
				conn.setFixedLengthStreamingMode(f.length());
				OutputStream out = conn.getOutputStream();
				// stepBytes bounds each progress report; with the default 4096, a 10000-byte file
				// reports 4096, 4096 and then 1808.
				byte[] buf = new byte[step];
				int read;
				while ((read = fin.read(buf)) > 0) {
					out.write(buf, 0, read);
					out.flush();
					// Checked after every chunk, so an abort stops the loop before the next
					// progress callback.
					if (aborted) {
						return;
					}
					listener.onUploadStep(Upload.this, read);
				}
				out.close();
				code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					msg = conn.getResponseMessage();
				} else {
					Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(conn.getInputStream());
					// The result text is trimmed before the comparison; anything other than "true"
					// falls through to reading the reason.
					if ("true".equals(text(doc, "result"))) {
						fileId = text(doc, "fileid");
						if (!aborted) {
							listener.onUploadFinish(Upload.this);
						}
						return;
					}
					// Null if the reply has no reason element.
					msg = text(doc, "reason");
				}
			} catch (Exception e) {
				code = -1;
				msg = e.getMessage();
			} finally {
				// Cleared before the disconnect, so a later abort() cannot disconnect a closed
				// connection.
				connection = null;
				if (conn != null) {
					conn.disconnect();
				}
				if (fin != null) {
					try {
						fin.close();
					} catch (Exception e) {
					}
				}
			}
			// Reached for a non-200 status, a false result or any exception, with code -1 for an
			// exception.
			if (!aborted) {
				listener.onUploadError(Upload.this, code, msg);
			}
		}
	}

	/**
	 * Returns the trimmed text of the first element with that tag, or null if the document has
	 * none.
	 */
	private static String text(Document doc, String tag) {
		NodeList list = doc.getElementsByTagName(tag);
		if (list.getLength() == 0) {
			return null;
		}
		return list.item(0).getTextContent().trim();
	}
}
