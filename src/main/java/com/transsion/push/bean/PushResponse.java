/*
 * Holds a status, a message and a nested data/sign string pair; toString embeds the nested
 * object's own toString output.
 */
package com.transsion.push.bean;

public class PushResponse {

    public int status;
    public String message;
    public SignedEncryptedData data;

    @Override
    public String toString() {
        return "PushResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Its toString labels itself DataContent rather than SignedEncryptedData, so logs show that
     * name.
     */
    public static class SignedEncryptedData {
        public String data;
        public String sign;

        @Override
        public String toString() {
            return "DataContent{" +
                    "data='" + data + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }
}
