/*
 * Base64 helpers using Android's default flags, under which encoded output contains line breaks.
 */
package app.codec;

import android.util.Base64;

public class Base64Codec {

    public String encode(byte[] bytes) {
        return new String(Base64.encode(bytes, 0));
    }

    public byte[] decode(String message){
        return Base64.decode(message, Base64.DEFAULT);
    }

}
