/*
 * Plain holder for one message record: sender and recipient ids, numeric type codes, names, add
 * time and a MessageDetail.
 */
package com.fentedex.news.data;

public class Message {
    public String userId;
    public int productId;
    public int role;
    public String toUserId;
    public int tcId;
    public int result;
    public int type;
    public int subType;
    public String typeName;
    public String name;
    public long addTime;
    public String messageId;
    public MessageDetail detail;
}
