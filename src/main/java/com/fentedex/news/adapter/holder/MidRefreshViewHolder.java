/*
 * Binds a blank list row that shows a refresh label with a trailing refresh icon and, when tapped
 * anywhere, asks the list's data source for a mid-list refresh.
 */
package com.fentedex.news.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.feed.ArticleListView;
import app.feed.item.BlankData;

public class MidRefreshViewHolder extends BaseViewHolder<BlankData> {
    public TextView refreshText;

    public MidRefreshViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        this.refreshText = (TextView) itemView.findViewById(R.id.mid_refresh_text);
        itemView.setOnClickListener(v -> {
            // dataSource is read when the click happens, not when the listener is set.
            dataSource.midRefresh();
        });
    }

    //刷新按钮
    @Override
    public void bindExtraViews() {
        Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_refresh);
        // Relative placement puts the icon on the end side, the right in left-to-right layouts;
        // the null slots clear the other three drawables.
        this.refreshText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Partial updates leave this row as it is.
     */
    @Override
    public void bindPayload(int position, ArticleListView dataSource, List payloads) {
    }
}
