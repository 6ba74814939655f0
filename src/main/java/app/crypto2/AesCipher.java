/*
 * Stores an AES key and initialization vector after checking their sizes, failing with an
 * IOException that carries no message; the Base64 helpers are inherited.
 */
package app.crypto2;

import java.io.IOException;

import javax.crypto.Cipher;

import app.codec.Base64Codec;

public class AesCipher extends Base64Codec {
    public final byte[] key;
    public final byte[] iv;
    public Cipher cipher;


    public AesCipher(byte[] key, byte[] iv) throws IOException {
        // The arrays are kept by reference, so later changes by the caller show through.
        this.key = key;
        this.iv = iv;

        // key must be 16, 24 or 32 bytes long
        if (this.key.length != 16 && this.key.length != 24 && this.key.length != 32)
            throw new IOException();

        // IV must be 16 bytes long
        if (this.iv.length != 16)
            throw new IOException();
    }
}
