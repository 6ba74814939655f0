/*
 * Makes sure an RSA key pair under the alias "crypto" exists in the Android keystore, and creates
 * one when it is missing. Callers reach it through a lazily created shared instance. ensureKeyPair
 * first reads back both the private key and the certificate's public key, and returns early when
 * both are present. Otherwise it builds a generator spec with a 100-year certificate validity and
 * generates the pair inside the keystore. Below API 23 it uses KeyPairGeneratorSpec; from API 23
 * it uses KeyGenParameterSpec, limited to encrypt and decrypt with PKCS1 padding.
 */
package app.crypto;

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
import java.security.cert.Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

public class KeyManager {
    public static KeyManager instance;

    /**
     * Synchronized so that two threads cannot both see null and create separate instances.
     */
    public static synchronized KeyManager getInstance() {
        if (instance == null) {
            instance = new KeyManager();
        }
        return instance;
    }

    public boolean ensureKeyPair(Context context) {
        boolean b = true;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            PrivateKey privateKey = (PrivateKey) keyStore.getKey("crypto", null);
            // When the alias is absent, getCertificate returns null and the getPublicKey call
            // below throws; the catch treats that the same as a missing key.
            Certificate certificate = keyStore.getCertificate("crypto");
            PublicKey publicKey = certificate.getPublicKey();
            if(privateKey==null || publicKey == null){
             b = false;
            }
        }catch (Exception e){
            b=false;
        }
        if(b){
            return true;
        }

        // 从现在开始，证书生效日期 100 年
        Calendar start = new GregorianCalendar(); // Now
        Calendar end = new GregorianCalendar();
        // The certificate is valid from the current moment until the same moment 100 years later.
        end.add(Calendar.YEAR, 100); // 100 年后到期

        KeyPairGenerator keyPairGenerator; // 生成加密密钥
        try {
            keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");

            // KeyGenParameterSpec exists only from API 23, so older devices use the Context-based
            // spec, which has no purpose or padding settings.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                keyPairGenerator.initialize(new KeyPairGeneratorSpec.Builder(context)
                        .setAlias("crypto") // key 别名
                        .setSubject(new X500Principal("CN=crypto")) // 证书主题，Android 底层使用 x.509 证书
                        .setSerialNumber(BigInteger.valueOf(1337)) // 证书序列号
                        .setStartDate(start.getTime()) // 时间
                        .setEndDate(end.getTime()).build());

            } else {
                //Android 6.0
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("crypto",
                        KeyProperties.PURPOSE_ENCRYPT|KeyProperties.PURPOSE_DECRYPT);
                // The keystore enforces the allowed paddings, so later RSA cipher use must ask for
                // PKCS1Padding or the key will refuse it.
                builder.setCertificateSubject(new X500Principal("CN=crypto")).setEncryptionPaddings(
                                 "PKCS1Padding"
                        )
                        .setCertificateSerialNumber(BigInteger.valueOf(1337))
                        .setCertificateNotBefore(start.getTime())
                        .setCertificateNotAfter(end.getTime());
                keyPairGenerator.initialize(builder.build());
            }

            // 生成密钥
            keyPairGenerator.generateKeyPair();
            // The pair is stored in the keystore under the alias, so callers read the keys back
            // from there; true only reports success.
            return true;
        } catch (Exception e) {
            // Any failure during initialization or generation is reported as false.
            return false;
        }

        // 生成密钥的步骤是，先从秘钥生成器获依据算法初始化，之后生成秘钥对。
    }
}
