/*
 * Keeps an article list fragment informed of where its list is scrolled. On each scroll callback
 * it stores the first visible item position in the fragment's scrollOffset and then asks the
 * fragment to update its main tab.
 */
package app.news.pager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.fragment.ArticleListFragment;

public class ArticleListScrollListener extends RecyclerView.OnScrollListener {
    public final ArticleListFragment fragment;

    public ArticleListScrollListener(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The cast assumes a LinearLayoutManager. When no layout manager is attached, the offset
        // keeps its old value, but updateMainTab still runs.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (null != layoutManager) {
            fragment.scrollOffset = layoutManager.findFirstVisibleItemPosition();
        }
        fragment.updateMainTab();
    }
}
