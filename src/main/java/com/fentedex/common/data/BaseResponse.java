package com.fentedex.common.data;

/**
 * Envelope of every backend answer: bizCode 10000 means success, data holds the payload.
 */
public class BaseResponse<T> {
    public int code;
    public int bizCode;
    public String message;
    public T data;
}
