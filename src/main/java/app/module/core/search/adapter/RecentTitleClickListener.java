package app.module.core.search.adapter;

import android.view.View;

/**
 * "View all" on the recent searches title. The page already lists every stored recent search
 * (ten people and ten texts at most), so there is nothing further to show.
 */
public final class RecentTitleClickListener implements View.OnClickListener {

    public static final RecentTitleClickListener VIEW_ALL = new RecentTitleClickListener();

    @Override
    public void onClick(View view) {
    }
}
