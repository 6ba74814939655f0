/*
 * Performs one GET on the thread started by HttpClient: it opens and configures the connection,
 * hands it to the response handler, and disconnects once handling returns. Errors raised before
 * the handler takes over are reported through the same failure path.
 */
package bundlemanager;

import java.io.Closeable;
import java.net.HttpURLConnection;
import java.net.URL;

import app.identity.NewsUtils;

public final class RequestTask implements Runnable {
	public final String url;
	public final AsyncHttpHandler handler;

	public RequestTask(HttpClient httpClient, final String url, AsyncHttpHandler responseHandler) {
		this.url = url;
		this.handler = responseHandler;
	}

	@Override
	public final void run() {
		String url = this.url;
		AsyncHttpHandler responseHandler = this.handler;

		HttpURLConnection conn = null;
		try {
			URL requestUrl = new URL(url);

			conn = (HttpURLConnection) requestUrl.openConnection();

			conn.setUseCaches(false);
			conn.setDoInput(true);
			// Waits 20 seconds for a connection and 600000 ms, ten minutes, for each read. A
			// longer stall throws inside handleResponse, which reports code -1.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(600000);
			conn.setRequestMethod("GET");

			if (responseHandler != null) {
				responseHandler.handleResponse(conn);
			}
		} catch (Exception ex) {
			ex.printStackTrace();

			if (responseHandler != null) {
				responseHandler.postFailure(-1, conn == null ? null : conn.getHeaderFields(), ex);
			}
		} finally {
			NewsUtils.closeSilently((Closeable) null);
			// Runs after handleResponse returns, so the body has been fully read, or the read has
			// stopped, before disconnecting.
			if (conn != null)
				conn.disconnect();
		}
	}
}
