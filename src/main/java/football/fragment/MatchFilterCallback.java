/*
 * A Retrofit callback that loads the follow-label config for MatchFilterFragment. A failure shows
 * WithdrawErrorState. A successful response is only acted on while the activity is live and the
 * fragment attached. It reads the configValue string of the first data element as a JSON array of
 * competitions and turns them into FollowLabelData. These replace AppConfig.followLabels, and then
 * either a retryLoad is posted through ThreadHelper.postMain or RefreshErrorState is shown.
 */
package football.fragment;

import android.app.Activity;
import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.fragment.MatchFilterFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ads.AppConfig;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.util2.ThreadHelper;

/**
 * file description：
 *  回调
 */
public class MatchFilterCallback implements Callback<BaseResponse<JsonArray>> {

    /**
     * The screen whose state layout, configRequested flag and retryLoad this callback drives.
     */
    public final MatchFilterFragment fragment;

    /**
     * Fragment初始化
     * @param fragment fragment
     */
    public MatchFilterCallback(MatchFilterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     *  status变为ERROR
     * @param call call
     * @param t     exception
     */
    @Override
    public void onFailure(Call<BaseResponse<JsonArray>> call, Throwable t) {
        // Any transport failure gets the same error state; the Throwable is not inspected.
        fragment.stateManager.layout.showState(WithdrawErrorState.class);
    }


    @Override
    /**
     * 1成功
     * 2.设置 configRequested成功
     * 3.获取响应信息
     * 4.遍历数组加入有序的followLabel列表
     * 5.设置followLabelData信息
     * 6.更新 AppConfig.followLabels
     * 7.若为空则状态变为刷新错误，否则重新加载
     * @param call
     * @param response
     */
    public void onResponse(Call<BaseResponse<JsonArray>> call, Response<BaseResponse<JsonArray>> response) {
        // A non-successful HTTP status falls through with no state change.
        if(response.isSuccessful()) {
            Activity activity = fragment.getActivity();
            // Keeps views of a fragment whose activity is gone or finishing from being touched.
            if(activity != null && !activity.isFinishing() && !fragment.isDetached()) {
                // This is set before the body is checked, so it is true even when the body is then
                // rejected.
                fragment.configRequested = true;
                BaseResponse body = (BaseResponse)response.body();
                // Only a bizCode of 10000 with non-empty data is acted on. Any other code leaves
                // the state unchanged.
                if(body != null && body.bizCode == 10000) {
                    if(body.data != null && ((JsonArray)body.data).size() > 0) {
                        ArrayList followLabels = new ArrayList();
                        JsonArray data = (JsonArray)body.data;
                        // Only the first element is read. get(0) is reached only after size() > 0,
                        // and getAsJsonObject throws if that element is not an object.
                        JsonElement configValue = data.get(0).getAsJsonObject().get("configValue");
                        if(configValue == null) {
                            // A missing configValue returns with no state change and no retry.
                            return;
                        }

                        String value = configValue.getAsString();
                        if(TextUtils.isEmpty(value)) {
                            // An empty config string skips parsing and just schedules another
                            // load.
                            ThreadHelper.postMain(() -> MatchFilterFragment.retryLoad(fragment));
                            return;
                        }

                        try {
                            // The string must be a JSON array of objects that each carry followId,
                            // competitionLogo and competitionName. A missing key makes getString
                            // throw JSONException, which is caught below.
                            JSONArray array = new JSONArray(value);
                            int length = array.length();

                            for(int e = 0; e < length; ++e) {
                                JSONObject configObject = array.getJSONObject(e);
                                String followId = configObject.getString("followId");
                                String icon = configObject.getString("competitionLogo");
                                String displayName = configObject.getString("competitionName");
                                FollowLabelData followLabelData = new FollowLabelData();
                                followLabelData.setLogo(icon);
                                followLabelData.setId(followId);
                                followLabelData.setDisplayName(displayName);
                                // The labels keep the order of the config array.
                                followLabels.add(followLabelData);
                            }

                            // The shared list is only replaced after every entry has parsed. A
                            // JSONException part way through leaves the previous labels as they
                            // were.
                            AppConfig.followLabels.clear();
                            AppConfig.followLabels.addAll(followLabels);
                            // For example a value of "[]" parses to no labels, empties
                            // AppConfig.followLabels and ends in RefreshErrorState.
                            if(!AppConfig.followLabels.isEmpty()) {
                                ThreadHelper.postMain(() -> MatchFilterFragment.retryLoad(fragment));
                                return;
                            }

                            fragment.stateManager.layout.showState(RefreshErrorState.class);
                        } catch (JSONException e) {
                            fragment.stateManager.layout.showState(RefreshErrorState.class);
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
