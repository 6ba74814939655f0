/*
 * Plain profile holder with public fields and no behaviour; gender starts at -1 when nothing
 * assigns it, while the counters and flags default to zero and false.
 */
package com.fentedex.common.data;

public class AccountInfo {
    public String id;
    public String avatar;
    public String phone;
    public String email;
    public String bio;
    public String firstName;
    public String lastName;
    public String nickname;
    public String birthday;
    public String area;
    public String phoneCountryCode;
    public int gender = -1;
    public String userTag;
    public String insightLink;
    public String state;
    public int following;
    public int followers;
    public int posts;
    public int tribes;
    public int role;
    public boolean isFollowed;
    public boolean isVIP;

}
