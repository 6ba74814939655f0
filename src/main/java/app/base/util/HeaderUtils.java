package app.base.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Makes device text fit for an HTTP header: text with characters outside printable ASCII is sent
 * URL-encoded (UTF-8), other text as it is.
 */
public final class HeaderUtils {

    private HeaderUtils() {
    }

    public static String encode(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return "";
                }
            }
        }
        return value;
    }
}
