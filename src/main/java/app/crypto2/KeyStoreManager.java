/*
 * Makes sure an RSA key pair under the alias crypto exists in the Android Keystore, generating one
 * when either key cannot be read. The pair gets a self-signed certificate valid for 100 years from
 * now. Older releases use KeyPairGeneratorSpec, and from API 23 KeyGenParameterSpec is used for
 * encryption and decryption with PKCS#1 padding. The result is true when a pair already exists or
 * generation succeeds, false otherwise.
 */
package app.crypto2;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

public class KeyStoreManager {
    public static KeyStoreManager instance;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized KeyStoreManager getInstance() {
        if (instance == null) {
            instance = new KeyStoreManager();
        }

        return instance;
    }

    public boolean ensureKeyPair(Context mContext) {
        boolean result;

        try {
            KeyStore androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
            androidKeyStore.load(null);

            PrivateKey privateKey = (PrivateKey) androidKeyStore.getKey("crypto", null);
            // If the alias is absent, getCertificate returns null and this line throws; the catch
            // turns that into false, so a new pair is generated.
            PublicKey publicKey = androidKeyStore.getCertificate("crypto").getPublicKey();

            result = (privateKey != null && publicKey != null);
        } catch (Exception e) {
            result = false;
        }

        if (result)
            return true;

        Calendar notBefore = new GregorianCalendar();
        Calendar notAfter = new GregorianCalendar();
        // The certificate window runs from now to 100 years later, so a pair created in year N
        // expires in year N+100.
        notAfter.add(Calendar.YEAR, 100);

        try {
            final KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            // KeyGenParameterSpec is unavailable below API 23, so the older KeyPairGeneratorSpec,
            // which needs a Context, is used there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                keyPairGenerator.initialize(new KeyPairGeneratorSpec.Builder(mContext)
                        .setAlias("crypto")
                        .setSubject(new X500Principal("CN=crypto"))
                        .setSerialNumber(BigInteger.valueOf(1337))
                        .setStartDate(notBefore.getTime())
                        .setEndDate(notAfter.getTime())
                        .build());
            } else {
                KeyGenParameterSpec.Builder parameterSpecBuilder =
                        new KeyGenParameterSpec.Builder("crypto",
                                KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT);

                parameterSpecBuilder.setCertificateSubject(new X500Principal("CN=crypto"))
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setCertificateSerialNumber(BigInteger.valueOf(1337))
                        .setCertificateNotBefore(notBefore.getTime())
                        .setCertificateNotAfter(notAfter.getTime());

                keyPairGenerator.initialize(parameterSpecBuilder.build());
            }

            // Generating with the AndroidKeyStore provider stores the pair under the alias, so the
            // returned pair object is not needed.
            keyPairGenerator.generateKeyPair();
            return true;
        } catch (Exception e) {
            // Any failure, such as an unavailable provider, returns false instead of throwing.
            return false;
        }
    }
}
