/*
 * Wraps one GET in the HttpCancel lifecycle. run starts it, and GetRecvData streams the body to
 * disk. end then decides success from the status code and the save flag, and reports through
 * listener.onFinish.
 */
package com.unicom.boss.common.imageloader;

import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 把 url（GET，绝对地址）下载到 filePath，缺少的上级目录会被创建。结束后在工作线程上调用
 * listener.onFinish(this)，成功与否由 isSucceed() 给出；失败时不留下文件。
 */
public class HttpDownFile extends HttpCancel {
	private String filePath;
	private OnHttpFinishListener listener;
	private boolean succeed = false;
	/**
	 * Set only after the whole body has been written and the file closed; end needs it as well as
	 * status 200.
	 */
	private boolean saved = false;

	public HttpDownFile(String url, String filePath, OnHttpFinishListener listener) {
		super();
		this.filePath = filePath;
		this.listener = listener;
		setMethod("GET");
		// setUrl only rebases mobileL/mobileW method urls, so a file url is kept as given
		setUrl(url);
	}

	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		try {
			File f = new File(filePath);
			if (f.getParentFile() != null && !f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			// Any existing file at this path is overwritten.
			FileOutputStream out = new FileOutputStream(f);
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = din.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				// finally closes the file even when a read fails, so end can delete the partial
				// file.
				out.close();
			}
			saved = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void end(int code, String err) {
		super.end(code, err);
		// A 200 whose body failed to save is a failure, and so is a saved body under any other
		// status.
		succeed = code == 200 && saved;
		if (!succeed) {
			// Removes a partial or error body, so a failed download leaves no file behind.
			new File(filePath).delete();
		}
		if (listener != null) {
			listener.onFinish(this);
		}
	}

	public void run() {
		startHttp();
	}

	public void cancel() {
		cancelHttp();
	}

	public boolean isSucceed() {
		return succeed;
	}

	public String getFilePath() {
		return filePath;
	}
}
