/*
 * Streams a successful response body into outputFile instead of memory, keeping AsyncHttpHandler's
 * status, progress and cancellation handling. The success message therefore carries a null body,
 * and onSuccess only signals completion through onDownloaded.
 */
package bundlemanager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import app.identity.NewsUtils;

public abstract class FileResponseHandler extends AsyncHttpHandler {
	public File outputFile;

	public FileResponseHandler(File outputFile) {
		this.outputFile = outputFile;
	}

	public abstract void onDownloaded();

	@Override
	public final byte[] readResponseBytes(HttpURLConnection conn) throws IOException {
		if (conn != null) {
			InputStream is = conn.getInputStream();
			if (is != null) {
				long contentLength = conn.getContentLength();
				if (contentLength > Integer.MAX_VALUE) {
					throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
				}

				FileOutputStream os = null;
				try {
					os = new FileOutputStream(outputFile);

					byte[] buffer = new byte[4096];
					int len;
					int loaded = 0;
					while ((len = is.read(buffer)) != -1) {
						if (cancelled)
							break;

						loaded += len;
						os.write(buffer, 0, len);
						// An unknown length gives a total of 1, so progress can exceed its total.
						postProgress(loaded, (int)(contentLength <= 0 ? 1 : contentLength));
					}
					NewsUtils.closeSilently(is);
					is = null;
					os.flush();

					return null;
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

	@Override
	public final void onSuccess(byte[] data) {
		onDownloaded();
	}
}
