/*
 * Gives access to the RSA key pair stored under the alias crypto in the Android Keystore.
 * Constructing the helper makes KeyStoreManager create the pair if it is missing. The static
 * loaders then read the private key and the certificate's public key, returning null on any
 * failure, including a missing alias.
 */
package app.crypto2;

import android.content.Context;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

import app.codec.Base64Codec;

public class KeyStoreHelper extends Base64Codec {
    public Cipher encryptCipher;
    public Cipher decryptCipher;

    public KeyStoreHelper(Context mContext) {
        KeyStoreManager.getInstance().ensureKeyPair(mContext);
    }

    public static PrivateKey loadPrivateKey() {
        PrivateKey privateKey = null;

        try {
            KeyStore androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
            // The keystore must be loaded, with null for AndroidKeyStore, before any entry can be
            // read.
            androidKeyStore.load(null);

            privateKey = (PrivateKey) androidKeyStore.getKey("crypto", null);
        } catch (Exception e) {
        }

        return privateKey;
    }

    public static PublicKey loadPublicKey() {
        PublicKey publicKey = null;
        try {
            KeyStore androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
            androidKeyStore.load(null);

            // A missing certificate makes getCertificate return null; the resulting exception is
            // caught and null is returned.
            publicKey = androidKeyStore.getCertificate("crypto").getPublicKey();
        } catch (Exception e) {
        }

        return publicKey;
    }
}
