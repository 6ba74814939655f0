/*
 * Computes lowercase hexadecimal MD5 digests of UTF-8 strings and reads a stream fully into a byte
 * array, as independent static helpers.
 */
package app.identity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class HashUtil {

    /**
     * Indexed by a nibble value 0 to 15; md5 lowercases the finished string.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'A', 'B', 'C', 'D', 'E', 'F'};

    static {
        new SimpleDateFormat("yyyy年MM月dd日", Locale.US);
    }

    public static String md5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(content.getBytes("UTF-8"));
            byte[] data = digest.digest();
            StringBuilder sb = new StringBuilder(data.length * 2);
            for (int i = 0; i < data.length; i++) {
                // 取出字节的高四位 作为索引得到相应的十六进制标识符 注意无符号右移
                sb.append(HEX_DIGITS[(data[i] & 0xf0) >>> 4]);
                // 取出字节的低四位 作为索引得到相应的十六进制标识符
                sb.append(HEX_DIGITS[data[i] & 0x0f]);
            }
            // Example: byte 0xAB gives nibbles 10 and 11, which are appended as "AB" and
            // lowercased here to "ab".
            return sb.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when hashing throws: the stack trace is printed and the input string itself
        // is returned.
        return content;
    }

    /**
     * Returns null for a null stream or a read failure; the stream is not closed here, so the
     * caller keeps ownership of it.
     */
    public static byte[] readStream(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        int len;
        try {
            while ((len = inputStream.read(buf, 0, 512)) > 0) {
                outStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            return null;
        }
        return outStream.toByteArray();
    }
}
