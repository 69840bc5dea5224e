/*
 * Callbacks of one upload, run on the upload thread rather than the UI thread. Zero or more step
 * calls come first, followed by exactly one finish or error, unless the upload is cancelled.
 */
package unigo.upload;

/**
 * 上传回调，都在上传线程上调用。
 */
public interface UploadListener {

	/**
	 * 本步发送的字节数（增量）。
	 */
	void onUploadStep(Upload upload, int bytes);

	void onUploadFinish(Upload upload);

	void onUploadError(Upload upload, int code, String msg);
}
