/*
 * Applies a successful playlist response to the dialog. It replaces the fragment's audio list with
 * the response's audios. When the refresh layout exists, it also ends the load-more animation and
 * shows either the retry empty state or the content. It then marks the end of data on a short page
 * and refreshes the adapter.
 */
package listening.audio.ui;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.AuthorAudio;
import com.fentedex.news.listening.activity.PlaylistListDialogFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import app.ui.emptystate.RetryCallback;

import io.reactivex.functions.Consumer;

public final class PlaylistRefreshConsumer<T> implements Consumer {

    public final PlaylistListDialogFragment fragment;


    public PlaylistRefreshConsumer(PlaylistListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object t) {
        BaseResponse response = (BaseResponse) t;
        // Clearing before adding makes each response replace the list rather than extend it.
        PlaylistListDialogFragment.getAudioList(fragment).clear();
        List<AudioVO> audioList = PlaylistListDialogFragment.getAudioList(fragment);
        List<AudioVO> list = ((AuthorAudio) response.data).getAudios();
        audioList.addAll(list);
        SmartRefreshLayout refreshLayout = fragment.refreshLayout;
        // With no refresh layout, the list is still replaced, but no view state or adapter change
        // happens.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(true);
            // Emptiness is checked after the replace, so a response with zero audios shows
            // RetryCallback.
            if (PlaylistListDialogFragment.getAudioList(fragment).isEmpty()) {
                fragment.getLoadService().loadLayout.showCallback(RetryCallback.class);
            } else {
                fragment.getLoadService().showSuccess();
            }

            // a short page means there is nothing more to load
            if (((AuthorAudio) response.data).getAudios().size() < fragment.pageSize) {
                // For example, with pageSize 20, a response of 12 audios stops further load-more,
                // while exactly 20 leaves it enabled.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            fragment.getAdapter().notifyDataSetChanged();
        }
    }
}
