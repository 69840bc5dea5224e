/*
 * Downloads one URL to a file on its own thread and reports to a listener: start with the content
 * length, progress after every chunk of up to 1024 bytes, then stop, finish or failure.
 * stopDownload only sets a flag that the loop reads after writing each chunk, so the download ends
 * at a chunk boundary with the partial file kept.
 */
package com.unicom.boss.common;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloadThread extends Thread {
	private URL url;

	private File saveFile;

	/**
	 * Stays -1 until the connection reports a length, and getContentLength also yields -1 when the
	 * length is unknown.
	 */
	private int filesize = -1;
	
	private int downloadedSize = 0;
	
	private boolean download = true;

	private static final String TAG = "DownloadThread";
	
	/**
	 * 监听器
	 */
	private HttpDownloadListener httpDownloadListener=null;
	
	public HttpDownloadThread(final URL url, final File destFile,final HttpDownloadListener httpDownloadListener) {
		this.url = url;
		this.saveFile = destFile;
		this.httpDownloadListener=httpDownloadListener;
	}
	public HttpDownloadThread(final URL url, final String destFile,final HttpDownloadListener httpDownloadListener) {
		this(url, new File(destFile),httpDownloadListener);
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public int getFileSize() {
		return filesize;
	}
	
	public void stopDownload(){
		download = false;
	}

	public void run() {
		try {
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			// 5 * 1000 ms, that is five seconds to connect.
			http.setConnectTimeout(5 * 1000);
			http.setRequestMethod("GET");
			http.setRequestProperty("Accept", "*/*");
			http.setRequestProperty("Charset", "UTF-8");
			http.connect();

			filesize = http.getContentLength();
			InputStream inputStream = http.getInputStream();
			byte[] buffer = new byte[1024];
			int offset = 0;

			FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
			
			httpDownloadListener.onDownloadStart(filesize);
			
			while ((offset = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, offset);

				downloadedSize += offset;

				if (httpDownloadListener != null) {
					httpDownloadListener.onDownloading(downloadedSize);
				}

				// Checked after the chunk is written and counted, so a stop requested mid-read
				// still saves that chunk before closing.
				if (!download) {
					// 停止下载
					http.disconnect();
					fileOutputStream.flush();
					fileOutputStream.close();
					httpDownloadListener.onDownloadStop();
					return;
				}
			}

			http.disconnect();
			inputStream.close();

			fileOutputStream.flush();
			fileOutputStream.close();
			
		
			if(httpDownloadListener != null){
				httpDownloadListener.onDownloadFinished();
			}
		} catch (Exception e) {
			// Any failure, including a file that cannot be opened, goes to onDownloadFailed
			// instead of the finish callback.
			e.printStackTrace();
			if (httpDownloadListener != null) {
				httpDownloadListener.onDownloadFailed(e);
			}	
			Log.d(TAG, e.toString());
		}
	}

	
}
