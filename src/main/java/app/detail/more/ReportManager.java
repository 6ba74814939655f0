/*
 * Sends a free-text other report to the server through a lazily created singleton and turns the
 * Retrofit result into a two-way ReportCallback. HTTP errors, rejected bodies and network failures
 * all map to onFailure.
 */
package app.detail.more;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.network.ApiService;

import net.jalvovia.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportManager {

    public static ReportManager instance;

    /**
     * Creates the instance on the first call, with the class lock guarding creation so that
     * concurrent first callers share one instance.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Built from ApiClient when the ReportManager instance is constructed.
     */
    public ApiService apiService = ApiClient.createApi(ApiService.class);

    public void submitOtherReport(String otherReport, final ReportCallback callback) {
        apiService.addOtherReport(otherReport).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A cancelled call returns without calling back, so the callback sees neither
                // outcome.
                if (call.isCanceled()) {
                    return;
                }

                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    // Only an HTTP success whose body has bizCode 10000 reaches onSuccess. A null
                    // body, any other code or an HTTP error falls through to onFailure.
                    if (body != null && body.bizCode == 10000) {
                        callback.onSuccess();
                        return;
                    }
                }

                callback.onFailure();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    public interface ReportCallback {
        void onSuccess();
        void onFailure();
    }
}
