/*
 * Runs on a worker thread with an open HttpURLConnection, reads the status and body, and posts the
 * outcome as Message objects to a MessageHandler on the main looper, so subclass callbacks run on
 * the main thread. The cancelled flag is set on the main thread by the cancel message and read
 * here on the worker, which is why it is volatile. It is checked between steps and inside the read
 * loop. Subclasses implement onSuccess and onFailure and may override readResponseBytes to change
 * where the body goes.
 */
package bundlemanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import app.identity.NewsUtils;

public abstract class AsyncHttpHandler {
	public volatile boolean cancelled;
	/**
	 * Created in the constructor on the main looper, so callbacks reach the main thread whichever
	 * thread builds the handler.
	 */
	public Handler handler;

	public void onCancelled() { }
	public abstract void onSuccess(byte[] data);
	public void onProgress(int loaded, int total) { }
	public abstract void onFailure(Throwable error);

	public final void postFailure(int statusCode, Map<String, List<String>> headers, Throwable error) {
		// Payloads are {code, headers, payload}, and the handler reads index 2.
		handler.sendMessage(obtainMessage(MessageHandler.FAILURE_MESSAGE, new Object[]{Integer.valueOf(statusCode), headers, error}));
	}

	public final void postProgress(int loaded, int total) {
		handler.sendMessage(obtainMessage(MessageHandler.PROGRESS_MESSAGE, new Object[] {Integer.valueOf(loaded), Integer.valueOf(total)}));
	}

	/**
	 * Codes of 300 and above post a failure carrying a RuntimeException with the code. Lower codes
	 * read the body and post {code, headers, body} as a success. Any exception, such as an
	 * IOException from getResponseCode or a read timeout, posts a failure with code -1. Once
	 * cancelled is seen, neither success nor failure is posted.
	 */
	public final void handleResponse(HttpURLConnection conn) {
		if (!cancelled) {
			try {
				int httpCode = conn.getResponseCode();
				if (!cancelled) {
					if (httpCode >= 300) {
						postFailure(httpCode, conn.getHeaderFields(), new RuntimeException("httpCode=" + httpCode));
					} else {
						byte[] data = readResponseBytes(conn);
						if (!cancelled) {
							Map<String, List<String>> responseHeaders = conn.getHeaderFields();
							handler.sendMessage(obtainMessage(MessageHandler.SUCCESS_MESSAGE, new Object[] { Integer.valueOf(httpCode), responseHeaders, data }));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				postFailure(-1, conn.getHeaderFields(), e);
			}
		}
	}

	/**
	 * Buffers the whole body in memory and returns null when conn or its stream is null. The
	 * initial buffer size is the Content-Length, or 4096 when the length is zero or unknown (-1).
	 */
	public byte[] readResponseBytes(HttpURLConnection conn) throws IOException {
		if (conn != null) {
			InputStream is = conn.getInputStream();
			if (is != null) {
				long contentLength = conn.getContentLength();
				if (contentLength > Integer.MAX_VALUE) {
					throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
				}

				int buffersize = contentLength <= 0 ? 4096 : (int)contentLength;
				ByteArrayOutputStream os = null;
				try {
					os = new ByteArrayOutputStream(buffersize);

					byte[] buffer = new byte[4096];
					int len;
					int loaded = 0;
					while ((len = is.read(buffer)) != -1) {
						// On cancel the loop stops and returns the bytes read so far;
						// handleResponse then drops them because cancelled is set.
						if (cancelled)
							break;

						loaded += len;
						os.write(buffer, 0, len);
						// With no known length the total is reported as 1, so after two full
						// chunks onProgress receives (8192, 1).
						postProgress(loaded, (int)(contentLength <= 0 ? 1 : contentLength));
					}
					NewsUtils.closeSilently(is);
					is = null;
					os.flush();

					return os.toByteArray();
				} catch(OutOfMemoryError e) {
					System.gc();
					throw new IOException("File too large to fit into available memory");
				} finally {
					NewsUtils.closeSilently(is);
					NewsUtils.closeSilently(os);
				}
			}
		}
		return null;
	}

	public final Message obtainMessage(int responseMessage, Object response) {
		return Message.obtain(handler, responseMessage, response);
	}

	public AsyncHttpHandler() {
		handler = new MessageHandler(this, Looper.getMainLooper());
	}
}
