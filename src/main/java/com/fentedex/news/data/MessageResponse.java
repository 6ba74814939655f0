package com.fentedex.news.data;

import java.util.List;

/**
 * A page of inbox messages from the circle backend; result 100 means success.
 */
public class MessageResponse {
    public int result;
    public List<Message> messages;

    public boolean isSuccessful() {
        return result == 100;
    }
}
