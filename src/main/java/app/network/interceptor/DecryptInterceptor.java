/*
 * Decrypts the response bodies of requests that EncryptedRequests marks as encrypted, using an AES
 * key that CryptoUtil returns for a preference name. The body must be Base64 text whose decoded
 * bytes are a 16-byte IV followed by AES/CBC/PKCS5 ciphertext. The plaintext replaces the body and
 * keeps the original media type.
 */
package app.network.interceptor;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.context.AppContext;
import app.util.CryptoUtil;

public class DecryptInterceptor implements Interceptor {

    public final Response decryptResponse(Response response, String key) throws IOException {

        ResponseBody body = response.body();
        if (body == null) return response;

        boolean needResetKey = false;
        try {
            MediaType mediaType = body.contentType();
            byte[] bytes = body.string().getBytes("utf-8");
            // once the body has been read, a failure clears the stored keys
            needResetKey = true;
            bytes = Base64.decode(bytes, Base64.NO_WRAP);

            String aesKey = CryptoUtil.getStoredKey(key);
            byte[] binaryKey = Base64.decode(aesKey, Base64.NO_WRAP);

            SecretKeySpec keySpec = new SecretKeySpec(binaryKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] iv = new byte[16];
            // Example: a 48-byte decoded payload gives an IV from bytes 0 to 15 and 32 bytes of
            // ciphertext starting at offset 16. A payload shorter than 16 bytes makes arraycopy
            // throw, which lands in the catch.
            System.arraycopy(bytes, 0, iv, 0, 16);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            bytes = cipher.doFinal(bytes, 16, bytes.length - 16);

            body = ResponseBody.create(mediaType, bytes);
        } catch (Exception e) {
            // Removes four entries from the same preferences file. Every failure, before or after
            // reading, is then rethrown as an IOException with a generic message, so callers see a
            // single failure type.
            if (needResetKey) {
                AppContext.context.getSharedPreferences("com.africanews.key",Context.MODE_PRIVATE).edit().remove("com.africanews.aeskey").remove("com.africanews.ursid").commit();
                AppContext.context.getSharedPreferences("com.africanews.key",Context.MODE_PRIVATE).edit().remove("com.africanews.custom.aeskey").remove("com.sportybet.transId").commit();
            }
            e.printStackTrace();
            throw new IOException("Please check your internet connection and try again.");
        }
        Response.Builder builder = response.newBuilder().body(body);
        return builder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        final Response response = chain.proceed(request);

        // Decryption runs on the response to the original request, after the rest of the chain has
        // completed.
        if (EncryptedRequests.isEncrypted(request)) {
            return decryptResponse(response, "com.africanews.aeskey");
        }

        request.url().encodedPath();
        return response;
    }
}
