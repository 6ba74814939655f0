/*
 * Shows head-to-head history as one list of MatchesBean entries, whose type field picks a team
 * header row or a match row. onCreateViewHolder maps the type to a holder, and onBindViewHolder
 * passes the bean at each position to that holder's own bind. Each holder class implements the
 * abstract bind of BaseHolder. Match rows show the date, both team names, and either the score or
 * a VS label.
 */
package com.fentedex.news.football.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.football.data.H2HBean;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;
import app.util.ImageUtil;
import app.offline.select.AppUtils;
import app.support.StringConcat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class H2hAdapter extends RecyclerView.Adapter {
    public List<H2HBean.MatchesBean> matches;

    public H2hAdapter(List<H2HBean.MatchesBean> matches) {
        this.matches = matches;
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 yields a team header and 1 a match row; any other value yields an empty row whose
        // bind does nothing.
        return matches.get(position).type;
    }

    /**
     * The cast holds because every holder built in onCreateViewHolder extends BaseHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseHolder) holder).bind(this.matches.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new TeamHolder(StringConcat.inflate(parent, R.layout.item_h2h_team, parent, false));

            case 1:
                return new MatchHolder(StringConcat.inflate(parent, R.layout.item_h2h, parent, false));

            default:
                return new EmptyHolder(StringConcat.inflate(parent, R.layout.empty_item, parent, false));
        }
    }

    public abstract class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(H2HBean.MatchesBean bean);
    }

    public class TeamHolder extends BaseHolder {

        public CircleImageView logoView;
        public TextView teamNameView;

        public TeamHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.logo);
            teamNameView = itemView.findViewById(R.id.name);
        }

        @Override
        public void bind(H2HBean.MatchesBean bean) {
            ImageUtil.loadViewImage(logoView, bean.teamLogo, null,
                    R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            teamNameView.setText(bean.teamName);
        }
    }

    public class MatchHolder extends BaseHolder {

        public TextView timeView;
        public TextView homeNameView;
        public TextView scoreView;
        public TextView awayNameView;

        public MatchHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            homeNameView = itemView.findViewById(R.id.homeName);
            scoreView = itemView.findViewById(R.id.score);
            awayNameView = itemView.findViewById(R.id.awayName);
        }

        @Override
        public void bind(H2HBean.MatchesBean bean) {
            // new Date(long) reads the start time as milliseconds since the epoch. Locale.US keeps
            // the digits the same whatever the device language, and a new formatter is made on
            // each bind.
            timeView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(bean.getStartTime())));
            homeNameView.setText(bean.getHomeName());

            // Only the exact status "Played" shows a score, and getStatus must not return null
            // here; any other status, such as an unplayed match, shows the VS text.
            if(bean.getStatus().equals("Played")) {
                // In a right-to-left layout the away score is written first so each score can sit
                // beside its team when the row is mirrored. For example, home 2 and away 1 shows
                // "2-1" left to right and "1-2" under RTL.
                if(AppUtils.isRtlLayout(homeNameView.getContext())){
                    scoreView.setText(String.format("%s-%s", bean.getAwayScore(), bean.getHomeScore()));
                } else {
                    scoreView.setText(String.format("%s-%s", bean.getHomeScore(), bean.getAwayScore()));
                }
            } else {
                scoreView.setText(scoreView.getResources().getString(R.string.VS));
            }
            awayNameView.setText(bean.getAwayName());
        }
    }

    /**
     * Serves unknown row types; its bind leaves the inflated layout untouched.
     */
    public class EmptyHolder extends BaseHolder {

        public EmptyHolder(View view) {
            super(view);
        }

        @Override
        public void bind(H2HBean.MatchesBean bean) {

        }
    }
}
