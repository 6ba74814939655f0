/*
 * Stores Base64 AES keys in a private preferences file and encrypts bytes with AES/CBC under a
 * stored key, returning the random IV followed by the ciphertext.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.context.AppContext;

public class CryptoUtil {

    public static String getStoredKey(String keyName) {
        SharedPreferences preferences = AppContext.context.getSharedPreferences(
            "com.africanews.key", Context.MODE_PRIVATE);
        return preferences.getString(keyName, null);
    }

    public static void storeKey(String keyName, String keyValue) {
        SharedPreferences preferences = AppContext.context.getSharedPreferences(
            "com.africanews.key", Context.MODE_PRIVATE);
        // commit writes synchronously, so encrypt can read the key as soon as this returns.
        preferences.edit().putString(keyName, keyValue).commit();
    }

    /*
     * Encryption Flow
     * ===============
     * 1. Load the stored Base64 AES key.
     * 2. Generate 16 bytes iv.
     * 3. Encrypt with AES/CBC.
     * 4. Put the 16 bytes iv in the beginning of the output.
     */
    public static byte[] encrypt(String keyName, byte[] src) throws Exception {
        // The key must already be stored under keyName; its decoded length of 16, 24 or 32 bytes
        // selects AES-128, 192 or 256.
        byte[] rawKey = Base64.decode(getStoredKey(keyName), Base64.NO_WRAP);

        final SecretKeySpec key = new SecretKeySpec(rawKey, "AES");

        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecureRandom srnd = new SecureRandom();

        byte[] iv = new byte[16];// 16 bytes
        srnd.nextBytes(iv);

        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

        // PKCS5 output is the input length rounded up to the next multiple of 16, always adding at
        // least one byte, so with the IV the total is (len + 32) & ~15; e.g. 20 bytes give 32 of
        // ciphertext plus 16 of IV, and 52 & ~15 is 48.
        byte[] dst = new byte[(src.length + 32) & (~15)]; //NOTE: add 16bytes for IV
        System.arraycopy(iv, 0, dst, 0, 16);
        cipher.doFinal(src, 0, src.length, dst, 16);
        return dst;
    }
}
