/*
 * On pull-to-refresh, the "Matches" type asks for older history anchored at the first match, flag
 * 1. Every other type reloads through refreshData.
 */
package football.fragment;

import androidx.annotation.NonNull;

import com.fentedex.news.football.fragment.MatchFragment;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MatchRefreshListener implements OnRefreshListener {

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // type is dereferenced here, so it must be non-null.
        if (fragment.type.equals("Matches")) {
            String firstId;
            if (fragment.matches.isEmpty()) {
                firstId = "first";
            } else {
                // The anchor is the head of the list, where load-more uses the tail.
                firstId = fragment.matches.get(0).getMatchIndex();
            }
            fragment.requestMatches("loadHistory", firstId, 1);
        } else {
            fragment.refreshData();
        }
    }

    public final MatchFragment fragment;

    public MatchRefreshListener(MatchFragment fragment) {
        this.fragment = fragment;
    }
}
