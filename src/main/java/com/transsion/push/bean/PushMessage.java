package com.transsion.push.bean;

/**
 * A push message as read from the FCM data bundle, handed on between receivers and services as
 * JSON. Numeric fields are 0 when missing or not a number; timeStamp is kept as sent.
 */
public class PushMessage {
    public long messageId;
    public int type;
    public String pkgId;
    public String packageName;
    public String rpkg;
    public int notiType;
    public int notiExType;
    public String notiTitle;
    public String notiDes;
    public String notiImg;
    public String notiIcon;
    public String notiBtn;
    public String notiImgEx;
    public String notiTitleEx;
    public String notiTxtEx;
    public int notiOpenType;
    public String notiOpenContent;
    public String transData;
    public String timeStamp;
    public String notiSmallIcon;
    public int displayPolicy;
    public String appName;
    public int layoutStyleId;
    public String channelId;
    public String iconColor;
    public String impUrlList;
    public String clickUrlList;
    public int isHeadsUp;
}
