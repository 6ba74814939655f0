package app.util;

/**
 * @apiNote This is a Base64 encoder class. It converts raw byte data into a Base64 encoded string.
 * <p>
 * Format:
 * Base64 is a binary to ASCII encoder. 3 bytes in raw binary data translate to 4 bytes in base64 encoded data.
 * The 6 bit data bytes are encoded as follows:
 * Index    -->    Character
 * 0 - 25   -->    "A - Z"
 * 26 - 51  -->    "a - z"
 * 52 - 61  -->    "0 - 9"
 * 62       -->    "+"
 * 63       -->    "/"
 * Padding:
 * Encoded data must always be a multiple of 4 bytes. The "=" character is used for padding.
 */
public class Base64Encoder {

    /**
     * Indexes are 6-bit values from 0 to 63, so masking with 0x3f always stays inside the table.
     */
    public static final char[] s_myAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Empty input returns an empty string; null input throws.
     */
    public static String encode(byte[] binaryData) {
        int binaryDataLenght = binaryData.length;
        // This is only an initial capacity. The output is 4 characters per started 3-byte block,
        // so 10 bytes give 16 characters.
        StringBuffer encodedData = new StringBuffer(binaryData.length * 3 / 2);
        int index = 0;
        int leftOver = 0;

        // Each iteration of the loop handles 3 bytes of data
        while (index <= binaryDataLenght - 3) {
            // Masking with 0xff stops negative bytes from sign-extending into the higher bits.
            int currentBlock = ((binaryData[index] & 0xff) << 16) | ((binaryData[index + 1] & 0xff) << 8) | (binaryData[index + 2] & 0xff);

            encodedData.append(s_myAlphabet[((currentBlock >> 18) & 0x3f)]);
            encodedData.append(s_myAlphabet[((currentBlock >> 12) & 0x3f)]);
            encodedData.append(s_myAlphabet[((currentBlock >> 6) & 0x3f)]);
            encodedData.append(s_myAlphabet[((currentBlock) & 0x3f)]);

            index += 3;
        }

        // Any remaining bytes left to be encoded during this point
        leftOver = binaryDataLenght - index;

        // Since we are dealing with a 3 byte block, we can only be left with either 2 or 1 byte of data
        if (leftOver == 2) {
            // For example, "Ma" (0x4D 0x61) encodes to "TWE=".
            int currentBlock = ((binaryData[index] & 0xff) << 16) | ((binaryData[index + 1] & 0xff) << 8);
            // Since we are only dealing with 2 bytes of data, we pad the 3rd byte with "0"s
            encodedData.append(s_myAlphabet[((currentBlock >> 18) & 0x3f)]);
            encodedData.append(s_myAlphabet[((currentBlock >> 12) & 0x3f)]);
            encodedData.append(s_myAlphabet[((currentBlock >> 6) & 0x3f)]);
            // We add a single padding character to the encoded data
            encodedData.append("=");
        } else if (leftOver == 1) {
            // For example, "M" (0x4D) encodes to "TQ==".
            int currentBlock = ((binaryData[index] & 0xff) << 16);
            // Since we are only dealing with a single byte of data, we pad the 3rd and 4th bytes with "0"s
            encodedData.append(s_myAlphabet[((currentBlock >> 18) & 0x3f)]);
            encodedData.append(s_myAlphabet[((currentBlock >> 12) & 0x3f)]);
            // We add two padding character's to the encoded data
            encodedData.append("==");
        }

        return (encodedData.toString());
    }
}
