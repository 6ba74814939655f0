/*
 * Static lookups for the "crypto" key pair in the Android keystore that return null instead of
 * throwing.
 */
package app.crypto;

import app.base.BaseHelper;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;

public class KeyStoreHelper extends BaseHelper {
    public static PrivateKey getPrivateKey(){
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // getKey returns null when the alias is missing.
            return (PrivateKey) keyStore.getKey("crypto", null);
        }catch (Exception e){
            return null;
        }
    }

    public static PublicKey getPublicKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            Certificate certificate = keyStore.getCertificate("crypto" );
            // A missing certificate makes this call throw, and the catch turns that into null.
            return certificate.getPublicKey();
        }catch (Exception e){
            return null;
        }
    }

}
