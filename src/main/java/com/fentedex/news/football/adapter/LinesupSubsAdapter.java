/*
 * Lists a team's substitutes, binding each SubBean to a row with a photo, shirt number and name.
 * onCreateViewHolder only builds SubHolder, so the cast in onBindViewHolder holds, and a null list
 * counts as no rows.
 */
package com.fentedex.news.football.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.football.data.LinesupBean;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;
import app.util.ImageUtil;
import app.support.StringConcat;

import java.util.List;

public class LinesupSubsAdapter extends RecyclerView.Adapter {
    public List<LinesupBean.TeamBean.SubBean> subs;

    public LinesupSubsAdapter(List<LinesupBean.TeamBean.SubBean> subs) {
        this.subs = subs;
    }

    @Override
    public int getItemCount() {
        return subs == null ? 0 : subs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubHolder subHolder = (SubHolder) holder;
        LinesupBean.TeamBean.SubBean sub = subs.get(position);
        // The photo is loaded through ImageUtil with ic_follow_default passed for both drawable
        // arguments, and the number and name are then set as plain text.
        ImageUtil.loadImage(subHolder.logoView.getContext(), sub.getLogo(), subHolder.logoView, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        subHolder.numberView.setText(sub.getShirtNumber());
        subHolder.nameView.setText(sub.getName());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = StringConcat.inflate(parent, R.layout.item_subs, parent, false);
        return new SubHolder(view);
    }

    public class SubHolder extends RecyclerView.ViewHolder {
        public CircleImageView logoView;
        public TextView numberView;
        public TextView nameView;


        /**
         * Looks up the three views once per inflated row, so each bind only sets content.
         */
        public SubHolder(View view) {
            super(view);
            logoView = view.findViewById(R.id.logo);
            numberView = view.findViewById(R.id.num);
            nameView = view.findViewById(R.id.name);
        }
    }
}
