package com.fentedex.news.auth;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Looper;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.network.ApiService;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account.AccountHelper;
import app.context.AppContext;
import app.country.CountryManager;
import app.util.Md5Util;
import net.jalvovia.ApiClient;

/** Test set-up for the account screens: the state the splash leaves, the backend's logged codes, the accounts. */
public final class Accounts {
    private Accounts() {
    }

    /** Call from @Before: app initialised with a country chosen, as the splash leaves it; no one signed in. */
    public static void ready() throws Exception {
        // the plug-in framework outlives a test and hands AppContext the first test's application
        AppContext.setAppContext(RuntimeEnvironment.getApplication());
        Screen.createProviders();
        AccountHelper.instance = null;
        AppContext.instance.init();
        AppContext.instance.initialized = true;
        CountryManager.saveSelection("ng", "en");
        for (Account account : list()) {
            AccountHelper.getInstance().accountManager.removeAccountExplicitly(account);
        }
    }

    /** The last verification code the backend logged for the account and purpose. */
    public static String code(String account, String purpose) {
        String text = Backends.log();
        Matcher m = Pattern.compile("verification code for " + Pattern.quote(account) + " \\(" + purpose
                + "\\): (\\d{6})").matcher(text);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no code logged for " + account, code);
        return code;
    }

    public static Account[] list() {
        Application app = RuntimeEnvironment.getApplication();
        return AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type));
    }

    /** Registers an e-mail account (password 123456) through the app's sign-up request; signs it in if asked. */
    public static void emailAccount(String email, boolean signIn) throws Exception {
        BaseResponse<JsonObject> response = ApiClient.createApi(ApiService.class)
                .signUp(email, Md5Util.md5("123456")).execute().body();
        JsonObject d = response.data;
        if (signIn) {
            AccountHelper.getInstance().completeLogin(null, email, d.get("accessToken").getAsString(),
                    d.get("refreshToken").getAsString(), d.get("userId").getAsString(), null, null, false);
            awaitProfile();
        }
    }

    /** The signed-in user's profile as the app reads it from the backend. */
    public static AccountInfo profile() throws Exception {
        AccountHelper.getInstance().accountInfo = null;
        AccountHelper.getInstance().fetchAccountInfo(null);
        return awaitProfile();
    }

    private static AccountInfo awaitProfile() throws Exception {
        for (int i = 0; i < 100 && AccountHelper.getInstance().accountInfo == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return AccountHelper.getInstance().accountInfo;
    }
}
