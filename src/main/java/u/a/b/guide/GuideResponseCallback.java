package u.a.b.guide;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.guide.GuideLineActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for a BaseResponse call. Retrofit calls onResponse for any HTTP response,
 * error status codes included, and calls onFailure for network or conversion errors. Neither
 * method here acts on what it receives.
 */
public class GuideResponseCallback implements Callback<BaseResponse> {

    public final GuideLineActivity activity;

    public GuideResponseCallback(GuideLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
    }
}
