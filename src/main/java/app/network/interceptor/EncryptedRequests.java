package app.network.interceptor;

import okhttp3.Request;

/**
 * A request is encrypted when it carries the "Encrypt: 1" header; its response body then comes
 * AES encrypted with the key from the key exchange.
 */
public final class EncryptedRequests {
    public static final String HEADER = "Encrypt";

    private EncryptedRequests() {
    }

    public static boolean isEncrypted(Request request) {
        return "1".equals(request.header(HEADER));
    }
}
