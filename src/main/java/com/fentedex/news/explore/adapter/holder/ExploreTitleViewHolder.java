/*
 * Shows a section title from title data, or an empty title for any other item or a null one; the
 * adapter's type 0 relies on this.
 */
package com.fentedex.news.explore.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.explore.data.ExploreTitleData;
import com.transsnet.news.more.ngblog.R;

public class ExploreTitleViewHolder extends ExploreBaseViewHolder {

    public TextView titleText;

    public ExploreTitleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        titleText = view.findViewById(R.id.tv_title);
    }

    /**
     * Nothing to release, since this holder loads no images.
     */
    @Override
    public void recycle() {

    }

    @Override
    public void bindData(BaseData item) {
        // Cleared first so a reused holder shows no earlier title.
        titleText.setText("");
        if(item instanceof ExploreTitleData) {
            ExploreTitleData data = (ExploreTitleData) item;
            titleText.setText(data.getTitle());
        }

    }
}
