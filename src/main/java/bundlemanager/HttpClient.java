/*
 * Starts each GET request on its own new thread running a RequestTask, and returns a RequestHandle
 * through which the caller can cancel it.
 */
package bundlemanager;

import org.elteria.apkplug.service.Cancelable;

public final class HttpClient {
	public int connectTimeout = 20000;

	public final Cancelable execute(String url, final AsyncHttpHandler responseHandler) {
		//handle get request
		new Thread(new RequestTask(this, url, responseHandler)).start();

		return new RequestHandle(responseHandler);
	}
}
