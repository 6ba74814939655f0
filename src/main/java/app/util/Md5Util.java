/*
 * Produces lowercase 32-character hexadecimal MD5 digests of files and of UTF-8 strings.
 */
package app.util;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {


    /**
     * 十六进制下数字到字符的映射数组
     */
    public final static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns null when file is not an existing regular file, e.g. a directory, or when opening or
     * reading it fails; the file is streamed in 1024-byte chunks, so its size does not affect
     * memory use.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        // Signum 1 reads the digest as positive. Leading zero nibbles are padded, so the string
        // always has 32 characters.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }

    /**
     * 字符串的MD5摘要，JDK
     *
     * @param content content
     * @return the string's MD5
     */
    public static String md5(@NonNull String content) {
        // Returns an empty string when hashing fails, whereas HashUtil.md5 returns the input
        // instead.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(content.getBytes("UTF-8"));
            byte[] data = digest.digest();
            // 用字节表示就是 16 个字节 每个字节用 16 进制表示的话，使用两个字符，所以表示成 16 进制需要 32 个字符
            StringBuilder sb = new StringBuilder(data.length * 2);
            // The table is already lowercase, so no case conversion follows; e.g. byte -1 (0xFF)
            // masks to nibbles 15 and 15 and becomes "ff".
            for (byte b : data) {
                // 取出字节的高四位 作为索引得到相应的十六进制标识符
                sb.append(HEX_DIGITS[(b & 0xf0) >>> 4]);
                // 取出字节的低四位 作为索引得到相应的十六进制标识符
                sb.append(HEX_DIGITS[b & 0x0f]);
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }


}
