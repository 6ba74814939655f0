package com.fentedex.news.tribe.data;

import java.util.List;

/**
 * The tribes a user has joined, as the server returns them, with the total count.
 */
public class UserTribeList {
    public int totalTribes;
    public List<TribeInfo> tribes;
}
