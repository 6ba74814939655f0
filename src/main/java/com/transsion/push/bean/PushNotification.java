package com.transsion.push.bean;

/**
 * A custom notification layout for one notification type and style: the layout and the ids of
 * the views inside it that the message fills.
 */
public class PushNotification {
    public int type;
    public int styleId;
    public int layoutId;
    public int iconId;
    public int titleId;
    public int contentId;
    public int btnId;
    public int contentBigId;
    public int imgBigId;

    public int getType() {
        return type;
    }

    public int getStyleId() {
        return styleId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getContentId() {
        return contentId;
    }

    public int getBtnId() {
        return btnId;
    }

    public int getContentBigId() {
        return contentBigId;
    }

    public int getImgBigId() {
        return imgBigId;
    }
}
