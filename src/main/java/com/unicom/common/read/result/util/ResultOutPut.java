/*
 * Copies a whole stream into memory, logs it as UTF-8 after the label, and returns a new stream
 * over the same bytes so the caller can still parse it. The source stream is read to its end but
 * not closed here.
 */
package com.unicom.common.read.result.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 回复调试输出：读完整个回复，写入日志，返回内容相同的新流供解析
 */
public class ResultOutPut {
	private static final String TAG = "ResultOutPut";

	public static InputStream ShowResult(InputStream in) throws IOException {
		return ShowResult(in, "");
	}

	public static InputStream ShowResult(InputStream in, String label) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads until end of stream, so memory use grows with the size of the reply.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		byte[] data = out.toByteArray();
		Log.d(TAG, label + new String(data, "utf-8"));
		return new ByteArrayInputStream(data);
	}
}
