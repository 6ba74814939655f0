/*
 * Lists league players, one row each with rank, photo, name, team and goals. getItemViewType
 * returns 0 for every position, so each row is a PlayerHolder. onBindViewHolder hands the player
 * to that holder through BaseHolder's abstract bind. getItemCount reads the list's size directly,
 * so the list must be non-null.
 */
package com.fentedex.news.football.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.football.data.LeaguePlayer;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;
import app.util.ImageUtil;
import app.support.StringConcat;

import java.util.List;

public class LeaguePlayerAdapter extends RecyclerView.Adapter {
    public List<LeaguePlayer> players;

    public LeaguePlayerAdapter(List<LeaguePlayer> players) {
        this.players = players;
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is type 0, so every holder this adapter builds for its rows is a PlayerHolder.
        return 0;
    }

    /**
     * The cast holds because both holder classes built in onCreateViewHolder extend BaseHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseHolder) holder).bind(players.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                return new PlayerHolder(StringConcat.inflate(parent, R.layout.item_league_player, parent, false));
            default:
                return new EmptyHolder(StringConcat.inflate(parent, R.layout.empty_item, parent, false));
        }
    }

    public abstract class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(LeaguePlayer player);
    }

    public class PlayerHolder extends BaseHolder {

        public TextView rankView;
        public CircleImageView logoView;
        public TextView nameView;
        public TextView teamView;
        public TextView goalsView;


        /**
         * Looks up the five views once per inflated layout, so each bind only sets content.
         */
        public PlayerHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.num);
            logoView = itemView.findViewById(R.id.logo);
            nameView = itemView.findViewById(R.id.name);
            teamView = itemView.findViewById(R.id.team);
            goalsView = itemView.findViewById(R.id.goals);
        }

        @Override
        public void bind(LeaguePlayer player) {
            ImageUtil.loadViewImage(logoView, player.getPlayerLogo(), null,
                    R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            nameView.setText(player.getPlayerName());
            // Concatenating with "" turns the rank into a String, so setText receives text
            // whatever type getRank returns. An int passed straight to setText would be looked up
            // as a string resource id.
            rankView.setText("" + player.getRank());
            teamView.setText(player.getTeamName());
            goalsView.setText(player.getGoals());
        }
    }

    /**
     * Built for view types other than 0; its bind leaves the inflated empty layout untouched.
     */
    public class EmptyHolder extends BaseHolder {

        public EmptyHolder(View view) {
            super(view);
        }

        @Override
        public void bind(LeaguePlayer player) {

        }
    }
}
