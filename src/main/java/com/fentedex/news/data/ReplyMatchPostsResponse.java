package com.fentedex.news.data;

/**
 * Answer of the circle reply call: result 100 means success, resultDesc explains a failure.
 */
public class ReplyMatchPostsResponse {
    public int result;
    public String resultDesc;
}
