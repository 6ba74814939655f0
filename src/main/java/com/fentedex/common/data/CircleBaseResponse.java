package com.fentedex.common.data;

/**
 * Envelope of the circle (comment, chat) backend: result 100 means success, data holds the payload.
 */
public class CircleBaseResponse<T> {
    public int result;
    public String resultDesc;
    public T data;

    public boolean isSuccessful() {
        return result == 100;
    }
}
