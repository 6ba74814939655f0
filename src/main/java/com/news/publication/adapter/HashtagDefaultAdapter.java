/*
 * Shows the default hashtag list as rows built from pairs whose second value carries the tag's
 * rank and name. Each row shows a rank badge with a rounded, colored background chosen by rank,
 * followed by the name prefixed with a hash sign. Rank -1 hides the badge.
 */
package com.news.publication.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import kotlin.Pair;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import app.identity.NewsUtils;
import app.post.module.LayoutIds;
import app.res.drawable.ViewIds;

public class HashtagDefaultAdapter extends BaseSimpleAdapter<Pair<String, FollowLabelData>> {


    public HashtagDefaultAdapter(Activity activity, @Nullable Fragment fragment, List<Pair<String, FollowLabelData>> items) {
        super(activity, fragment, items);
    }

    @Override
    public void bindItem(Pair<String, FollowLabelData> item, int position) {

    }

    @Override
    public BaseViewHolder<Pair<String, FollowLabelData>> createItemViewHolder(ViewGroup parent, int viewType) {
        return new HashtagDefaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.post_item_search_topic_default, parent, false));
    }


    public static class HashtagDefaultViewHolder extends BaseViewHolder<Pair<String, FollowLabelData>> {

        public TextView rankView;
        public TextView nameView;

        /**
         * Colors are parsed once, when the holder class loads, and shared by every row.
         */
        public static int topColor = Color.parseColor("#ff3a4f");
        public static int secondColor = Color.parseColor("#f8801d");
        public static int normalColor = Color.parseColor("#9ca0ab");


        public HashtagDefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(ViewIds.tvRank);
            nameView = itemView.findViewById(ViewIds.name);
        }

        @Override
        public void bind(Pair<String, FollowLabelData> entry) {
            // 9 dp is converted to pixels by NewsUtils.dpToPx and used as the badge's corner
            // radius.
            final int size = NewsUtils.dpToPx(rankView.getContext(), 9);
            FollowLabelData item = entry.getSecond();
            int rank = item.num;
            // Visibility is reset to VISIBLE before the rank check because a recycled row may have
            // been hidden by an earlier rank of -1.
            rankView.setVisibility(View.VISIBLE);
            rankView.setText(String.valueOf(rank));
            // Rank 1 and ranks 2-3 get highlight colors; -1 hides the badge
            if (rank == -1) {
                rankView.setVisibility(View.GONE);
            } else if (rank == 1) {
                rankView.setBackgroundDrawable(createBackground(HashtagDefaultViewHolder.topColor, size * 1.0f));
            } else if (rank == 2 || rank == 3) {
                rankView.setBackgroundDrawable(createBackground(HashtagDefaultViewHolder.secondColor, size * 1.0f));
            } else {
                // Any other rank, such as 0 or 7, falls through to normalColor.
                rankView.setBackgroundDrawable(createBackground(HashtagDefaultViewHolder.normalColor, size * 1.0f));
            }
            // A null name shows as "#null".
            nameView.setText(String.format("#%s", item.name));
        }

        /**
         * Each call builds a new drawable, so rows never share one mutable background.
         */
        public final Drawable createBackground(int color, float radius) {
            GradientDrawable gd = new GradientDrawable();    //创建drawable
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(color);
            gd.setCornerRadius(radius);
            return gd;
        }
    }

}
