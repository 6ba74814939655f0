/*
 * Handles the common-config response for the tribes screen. It finds the entry whose key matches
 * configKey and parses its JSON value into channel tabs, dropping any tab with a version above
 * zero. A non-empty result is cached under TRIBE_TABS_CACHE. When showErrors is true, the tabs are
 * also applied to the fragment, and the fragment's state layout shows a refresh, network or
 * withdraw error state on failure. With showErrors false, only the cache is updated and nothing
 * visible changes.
 */
package app.tribe;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ChannelData;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.tribe.TribesFragment;
import com.google.gson.Gson;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.support.StringConcat;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TribeTabsLoadObserver implements Observer<BaseResponse<List<CommonConfigResponse>>> {
    public final TribesFragment fragment;
    public final String configKey;
    public final boolean showErrors;

    public TribeTabsLoadObserver(TribesFragment fragment,
                                 String configKey,
                                 boolean showErrors) {
        this.fragment = fragment;
        this.configKey = configKey;
        this.showErrors = showErrors;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<List<CommonConfigResponse>> response) {
        // Every callback, including onComplete, clears configLoaded.
        fragment.configLoaded = false;

        List<CommonConfigResponse> configInfos = response.data;
        if (response.bizCode != 10000 || configInfos == null) {
            // A bad bizCode or null data is routed through onError with null. That is not a
            // network exception, so the withdraw state is shown.
            onError(null);
        } else {
            ArrayList<ChannelData> channelDatas = null;

            // Only the first entry with a matching key is processed; if no key matches, nothing is
            // applied or cached.
            for (int i = 0; i < configInfos.size(); i++) {
                CommonConfigResponse configResponse = configInfos.get(i);
                if (configKey.equals(configResponse.getConfigKey())) {
                    String configValue = configResponse.getConfigValue();

                    if (!TextUtils.isEmpty(configValue)) {
                        Gson gson = new Gson();
                        channelDatas = gson.fromJson(configValue, new ChannelListTypeToken(this).getType());
                        if (channelDatas != null && !channelDatas.isEmpty()) {
                            Iterator<ChannelData> it = channelDatas.iterator();
                            while (it.hasNext()) {
                                ChannelData data = it.next();
                                // Tabs with a positive version are removed. For example, versions
                                // [0, 2, 0] leave the first and third tabs.
                                if (data.version > 0) {
                                    it.remove();
                                }
                            }
                        }
                    }
                    // An empty or unparsable value leaves the list null or empty and shows the
                    // refresh error instead of caching.
                    if (channelDatas != null && !channelDatas.isEmpty()) {
                        // The raw JSON string is cached, including tabs filtered out above.
                        StringConcat.putString("TRIBE_TABS_CACHE", configValue);
                        if (showErrors) {
                            fragment.applyChannels(channelDatas);
                        }
                    } else {
                        if (showErrors) {
                            fragment.stateController.stateLayout.showState(RefreshErrorState.class);
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        fragment.configLoaded = false;
        if (showErrors) {
            // Connection and host-lookup failures show the network error state; anything else,
            // including the null passed from onNext, shows the withdraw state.
            if ((e instanceof ConnectException)
                    || (e instanceof UnknownHostException)) {
                //网络错误
                fragment.stateController.stateLayout.showState(NetworkErrorState.class);
            } else {
                fragment.stateController.stateLayout.showState(WithdrawErrorState.class);
            }
        }
    }

    @Override
    public void onComplete() {
        fragment.configLoaded = false;
    }
}
