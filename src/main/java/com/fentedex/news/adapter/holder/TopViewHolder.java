/*
 * Holds the views of a header row: the current location text and its container, the location and
 * arrow icons, and a FlowLayout. The constructor only looks these views up and binds no data, so
 * callers fill the public fields. The two icon fields are final, while the rest can be reassigned.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.news.expandablerecycleradapter.ViewProducer;
import com.fentedex.news.offline.FlowLayout;
import com.transsnet.news.more.ngblog.R;

/**
 * top holder
 */
public class TopViewHolder extends ViewProducer.DefaultEmptyViewHolder {


    public TextView currentLocationView;
    public LinearLayout currentLocationContainer;
    public FlowLayout flowLayout;
    public final ImageView currentAreaIconView;
    public final ImageView rightArrowView;

    public TopViewHolder(View itemView) {
        super(itemView);
        currentLocationView = itemView.findViewById(R.id.tv_current_location);
        currentLocationContainer = itemView.findViewById(R.id.ll_current_location_container);
        flowLayout = itemView.findViewById(R.id.flow_layout);
        currentAreaIconView = itemView.findViewById(R.id.iv_area_current_location);
        rightArrowView = itemView.findViewById(R.id.iv_area_right_arrow);

    }

}
