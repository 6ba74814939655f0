package com.fentedex.news;

import com.fentedex.common.data.BaseResponse;
import com.google.gson.JsonObject;

import app.account.AccountHelper;

/** Signs the backend's demo user u1 (or another of its users) in through the app's own login request and AccountHelper. */
public final class SignIn {
    private SignIn() {
    }

    public static void demoUser() throws Exception {
        user("8000000001");
    }

    /** Signs in the backend's user with this mobile number (password 123456). */
    public static void user(String mobile) throws Exception {
        BaseResponse<JsonObject> response = AccountHelper.api()
                .login(mobile, "e10adc3949ba59abbe56e057f20f883e").execute().body();
        JsonObject data = response.data;
        AccountHelper.getInstance().completeLogin(null, mobile, data.get("accessToken").getAsString(),
                data.get("refreshToken").getAsString(), data.get("userId").getAsString(),
                data.get("nickname").getAsString(), null, false);
    }
}
