/*
 * On a load-more gesture, picks the matchIndex of the last real match in the fragment's list as
 * the anchor and requests a "loadMore" page with flag 0.
 */
package football.fragment;

import androidx.annotation.NonNull;

import com.fentedex.news.football.fragment.MatchFragment;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class MatchLoadMoreListener implements OnLoadMoreListener {

    /**
     * MatchFragment
     * 1.若matches为空则状态为 "first"
     * 2.若matches有 "loading"则取 matches.size-2 的matchIndex
     * 3.否则 取matches.size-1
     * 4.请求Matches,获取 data

     * @param refreshLayout refreshLayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        String firstId;
        if (fragment.matches.isEmpty()) {
            // "first" is the anchor sent when nothing is loaded yet.
            firstId = "first";
        } else {
            // When the loading entry is in the list, the entry before last is used. For example,
            // with 10 entries the anchor comes from index 8 instead of 9.
            if (fragment.matches.contains(fragment.loadingMatch)) {
                firstId = fragment.matches.get(fragment.matches.size() - 2).getMatchIndex();
            } else {
                firstId = fragment.matches.get(fragment.matches.size() - 1).getMatchIndex();
            }
        }
        fragment.requestMatches("loadMore", firstId,0);
    }

    public final MatchFragment fragment;

    public MatchLoadMoreListener(MatchFragment fragment) {
        this.fragment = fragment;
    }
}
