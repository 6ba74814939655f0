/*
 * Collects the string keys for push message fields as public constants. They fall into three
 * groups by value: noti_ keys, tcm_msg_ keys, and a few unprefixed keys (app_name, display_policy,
 * trans_data). There is no state or logic, so callers read the constants directly, and editing a
 * value changes which key is matched.
 */
package com.transsion.push.bean;

/**
 * Holds only static final String literals, which Java inlines into callers at compile time, so
 * code that uses a changed value must be recompiled.
 */
public final class PushMessageKey {
    /**
     * Both KEY_APP_ constants map to noti_ strings, unlike KEY_APP_NAME, so a constant's name
     * prefix does not always match its key prefix.
     */
    public static final String KEY_APP_CHANNEL_ID = "noti_channel_id";
    public static final String KEY_APP_LAYOUT_STYLE_ID = "noti_layout_id";
    public static final String KEY_APP_NAME = "app_name";
    public static final String KEY_DISPLAY_POLICY = "display_policy";
    public static final String KEY_NOTI_BTN = "noti_btn";
    public static final String KEY_NOTI_CLICK_URLS = "noti_click_urls";
    public static final String KEY_NOTI_DESC = "noti_desc";
    public static final String KEY_NOTI_EX_TYPE = "noti_ex_type";
    public static final String KEY_NOTI_ICON = "noti_icon";
    public static final String KEY_NOTI_IMG = "noti_img";
    public static final String KEY_NOTI_IMG_EX = "noti_img_ex";
    public static final String KEY_NOTI_IMP_URLS = "noti_imp_urls";
    public static final String KEY_NOTI_IS_HEADSUP = "noti_is_headsup";
    public static final String KEY_NOTI_OPEN_CONTENT = "noti_open_content";
    public static final String KEY_NOTI_OPEN_TYPE = "noti_open_type";
    public static final String KEY_NOTI_SMALL_ICON = "noti_small_icon";
    public static final String KEY_NOTI_SMALL_ICON_COLOR = "noti_small_icon_color";
    public static final String KEY_NOTI_TITLE = "noti_title";
    public static final String KEY_NOTI_TITLE_EX = "noti_title_ex";
    public static final String KEY_NOTI_TXT_EX = "noti_txt_ex";
    public static final String KEY_NOTI_TYPE = "noti_type";
    /**
     * The three package keys (pkg, pkgname, rpkg) have distinct values, so each is matched
     * separately.
     */
    public static final String KEY_TCM_MSG_ID = "tcm_msg_id";
    public static final String KEY_TCM_MSG_PKG = "tcm_msg_pkg";
    public static final String KEY_TCM_MSG_PKGNAME = "tcm_msg_pkgname";
    public static final String KEY_TCM_MSG_RPKG = "tcm_msg_rpkg";
    public static final String KEY_TCM_MSG_TIMESTAMP = "tcm_msg_timestamp";
    public static final String KEY_TCM_MSG_TYPE = "tcm_msg_type";
    public static final String KEY_TRANS_DATA = "trans_data";
}
