package app.network.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.Backends;
import com.fentedex.news.data.ChannelData;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.IOException;
import java.util.List;

import app.account.AccountHelper;
import app.identity.NewsUtils;
import app.util.CryptoUtil;
import net.jalvovia.ApiClient;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/** Encrypted answers: after the key exchange, a request marked "Encrypt: 1" is read back into its bean. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DecryptInterceptorTest {

    interface EncryptedApi {
        @Headers(EncryptedRequests.HEADER + ": 1")
        @GET("contentQuery/channels")
        Call<BaseResponse<List<ChannelData>>> channels(@Query("type") String type);
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void encryptedAnswerIsDecryptedIntoTheBean() throws Exception {
        AccountHelper.instance = null; // as in a new process: nobody signed in
        EncryptedApi api = ApiClient.createApi(EncryptedApi.class);
        try {
            api.channels("6").execute(); // no key exchanged yet
            fail();
        } catch (IOException e) {
            assertEquals("Please check your internet connection and try again.", e.getMessage());
        }

        JsonObject exchange = AccountHelper.api().getAccountKey(NewsUtils.getDeviceId()).execute().body().data;
        CryptoUtil.storeKey("com.africanews.aeskey", exchange.get("key").getAsString());
        BaseResponse<List<ChannelData>> answer = api.channels("6").execute().body();
        assertEquals(10000, answer.bizCode);
        assertEquals("Headlines", answer.data.get(1).channelName);
    }
}
