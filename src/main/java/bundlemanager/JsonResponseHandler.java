/*
 * Decodes the response bytes with charset, which is utf-8 unless a non-null charset is passed, and
 * parses the trimmed text as JSON.
 */
package bundlemanager;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseHandler extends AsyncHttpHandler {
	public String charset = "utf-8";

	public JsonResponseHandler(final String charset) {
		if (charset != null)
			this.charset = charset;
	}

	public abstract void onJsonArray(JSONArray json);

	@Override
	public final void onSuccess(byte[] data) {
		try {
			String content = new String(data, this.charset);

			try {
				content = content.trim();

				// Only text starting with "[" reaches onJsonArray; anything else is parsed as a
				// JSONObject, and a malformed one goes to onFailure.
				if (content.startsWith("[")) {
					onJsonArray(new JSONArray(content));
				} else {
					new JSONObject(content);
				}
			} catch (JSONException e) {
				onFailure(e);
			} catch (RuntimeException e) {
				onFailure(e);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			onFailure(e);
		}
	}
}
