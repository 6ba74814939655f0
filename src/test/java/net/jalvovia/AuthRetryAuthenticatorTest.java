package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.Backends;
import com.fentedex.news.SignIn;
import com.fentedex.news.network.ApiService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import app.account.AccountHelper;
import retrofit2.Response;

/**
 * A stale access token: the backend answers 401 (circle calls: result 204), the token is refreshed through
 * patron/refreshToken and the call goes through.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AuthRetryAuthenticatorTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void staleTokenIsRefreshedAndTheCallSucceeds() throws Exception {
        AccountHelper.instance = null;
        SignIn.demoUser();
        AccountHelper helper = AccountHelper.getInstance();
        AccountManager accounts = helper.accountManager;
        Account account = helper.findAccount();
        String refreshToken = accounts.getUserData(account, AccountHelper.KEY_REFRESH_TOKEN);
        accounts.setAuthToken(account, AccountHelper.TOKEN_TYPE, "stale");

        Response<BaseResponse<AccountInfo>> answer = AccountHelper.api().getAccountInfo(helper.userId).execute();
        assertEquals(401, answer.raw().priorResponse().code());
        assertEquals(10000, answer.body().bizCode);
        String renewed = accounts.peekAuthToken(account, AccountHelper.TOKEN_TYPE);
        assertNotEquals("stale", renewed);
        assertEquals(renewed, answer.raw().request().header("Authorization"));
        assertNotEquals(refreshToken, accounts.getUserData(account, AccountHelper.KEY_REFRESH_TOKEN));

        // circle calls answer a stale token with result 204 instead; CircleTokenInterceptor refreshes too
        accounts.setAuthToken(account, AccountHelper.TOKEN_TYPE, "stale");
        assertEquals(100, ApiClient.createApi(ApiService.class).getChatList().blockingFirst().result);
        assertNotEquals("stale", accounts.peekAuthToken(account, AccountHelper.TOKEN_TYPE));

        // a refused refresh: the 401 reaches the caller after one try
        accounts.setAuthToken(account, AccountHelper.TOKEN_TYPE, "stale");
        accounts.setUserData(account, AccountHelper.KEY_REFRESH_TOKEN, "unknown");
        answer = AccountHelper.api().getAccountInfo(helper.userId).execute();
        assertEquals(401, answer.code());
        assertNull(answer.raw().priorResponse());
        helper.logout();
    }
}
