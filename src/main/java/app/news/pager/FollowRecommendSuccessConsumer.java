/*
 * Success handler for the config request behind the follow-recommendation tabs. It clears
 * requestingConfig and scans the returned config entries for the one whose key matches. It parses
 * that entry's JSON value into a channel list with Gson and removes channels whose version is
 * above the fragment's minVersion. A non-empty result has its raw JSON cached under a fixed key
 * and, on refresh, becomes the fragment's tabs. When no matching entry yields a list, a refresh
 * shows the empty placeholder.
 */
package app.news.pager;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ChannelData;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.fragment.FollowRecommendFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.placeholder.EmptyPlaceholder;
import app.core.news.ui.state.core.AdapterHelper;
import app.support.StringConcat;

import io.reactivex.functions.Consumer;

public final class FollowRecommendSuccessConsumer<T> implements Consumer<T> {
    @Override
    public final void accept(T response) {
        fragment.requestingConfig = false;
        // The response must be a BaseResponse holding a list of config entries; any other type
        // throws ClassCastException.
        List<CommonConfigResponse> data = (List<CommonConfigResponse>) ((BaseResponse) response).data;
        Intrinsics.areEqual(data, "data");
        ArrayList list = null;

        for(CommonConfigResponse config:(data)){
            // Every matching entry is processed, so if several share the key, the last one parsed
            // decides list.
            if(Intrinsics.areEqual(this.key, config.getConfigKey())){
                String configValue = config.getConfigValue();
                if(configValue != null){
                    list = (ArrayList) new Gson().fromJson(configValue, new ChannelListTypeToken().getType());
                    if(list != null){
                        Iterator iterator = list.iterator();
                        Intrinsics.checkExpressionValueIsNotNull(iterator, "list.iterator()");

                        // Drop channels newer than the supported version
                        while(iterator.hasNext()) {
                            ChannelData channel = (ChannelData) iterator.next();
                            // Example: with minVersion 3, channels of version 2 and 3 stay and a
                            // channel of version 4 is removed.
                            if (channel.version > this.fragment.minVersion) {
                                iterator.remove();
                            }
                        }

                        // A list emptied by the filter is neither cached nor used as tabs. It is
                        // still non-null, so the empty placeholder is not shown either.
                        if (!list.isEmpty()) {
                            StringConcat.save("FOLLOW_TABS_CAHCE", configValue);
                            if (true == this.refresh) {
                                this.fragment.setTabs(list);
                            }
                        }
                    }
                }
            }
        }

        if (null == list && true == this.refresh) {
            AdapterHelper stateLayout = this.fragment.stateLayout;
            if (null != stateLayout) {
                stateLayout.loadLayout.showCallback(EmptyPlaceholder.class);
            }
        }

    }

    public FollowRecommendSuccessConsumer(FollowRecommendFragment fragment, String key, boolean refresh) {
        this.fragment = fragment;
        this.key = key;
        this.refresh = refresh;
    }

    public final FollowRecommendFragment fragment;
    public final String key;
    public final boolean refresh;
}
