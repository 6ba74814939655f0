/*
 * Shows a section heading. Binding a ListenTitle makes the row visible and sets its text; any
 * other data hides the row.
 */
package com.fentedex.news.listening.adapter.hodler;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.listening.data.ListenTitle;
import com.transsnet.news.more.ngblog.R;

/**
 * Section title
 */
public class ListenTitleViewHolder extends ListenBaseViewHolder {

    public TextView titleView;

    public ListenTitleViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initViews(View itemView) {
        titleView = itemView.findViewById(R.id.tv_title);

    }

    @Override
    public void bindData(BaseData data) {
        if (data instanceof ListenTitle) {
            // Visibility is restored here because a recycled holder may still be GONE from a bind
            // of another type.
            itemView.setVisibility(View.VISIBLE);
            titleView.setText(((ListenTitle) data).title);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

}
