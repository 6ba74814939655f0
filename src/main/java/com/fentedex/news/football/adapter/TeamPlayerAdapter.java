/*
 * Lists a team's squad. Each TeamPlayer.PlayersBean becomes a row whose holder is chosen by view
 * type in onCreateViewHolder and filled through the abstract PlayerHolder.bind, so
 * onBindViewHolder needs no knowledge of the concrete holder. PlayerViewHolder shows the photo,
 * name, formatted age and country. Its role text is either the player's type or a label followed
 * by the shirt number in bold.
 */
package com.fentedex.news.football.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.football.data.TeamPlayer;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageUtil;
import app.util2.ErrorMessageBuilder;
import app.support.StringConcat;

public class TeamPlayerAdapter extends RecyclerView.Adapter {

    public List<TeamPlayer.PlayersBean> players;

    public TeamPlayerAdapter(ArrayList<TeamPlayer.PlayersBean> players) {
        this.players = players;
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PlayerHolder)holder).bind(players.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 builds the player row; any other type builds an EmptyPlayerHolder over the
        // empty_item layout, and that holder's bind does nothing.
        return viewType == 0 ? new PlayerViewHolder(StringConcat.inflate(parent, R.layout.item_team_player, parent, false))
                : new EmptyPlayerHolder(StringConcat.inflate(parent, R.layout.empty_item, parent, false));
    }

    /**
     * Returns 0 for every position, so onCreateViewHolder takes its first branch and every row is
     * a PlayerViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public abstract class PlayerHolder extends RecyclerView.ViewHolder {
        public PlayerHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(TeamPlayer.PlayersBean bean);
    }

    public class PlayerViewHolder extends PlayerHolder {

        public CircleImageView logo;
        public TextView name;
        public TextView age;
        public TextView role;
        public TextView country;
        public PlayerViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.logo);
            name = itemView.findViewById(R.id.name);
            age = itemView.findViewById(R.id.age);
            role = itemView.findViewById(R.id.role);
            country = itemView.findViewById(R.id.country);
        }

        @Override
        public void bind(TeamPlayer.PlayersBean bean) {
            ImageUtil.loadViewImage(logo, bean.getLogo(), null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            name.setText(bean.getName());
            age.setText(age.getResources().getString(R.string.age, bean.getAge()));
            country.setText(bean.getCountry());
            // The null check comes first, so a missing type falls to the shirt-number branch
            // instead of reaching contains. A type that contains coach is shown as it stands.
            if(bean.getType() != null && bean.getType().contains("coach")) {
                role.setText(bean.getType());
            } else {
                // The label is always shown; when the shirt number is empty, role shows the label
                // alone.
                String number = role.getResources().getString(R.string.num);
                ErrorMessageBuilder builder = new ErrorMessageBuilder(number);
                String numStr = bean.getShirtNumber();
                if(!TextUtils.isEmpty(numStr)) {
                    // the shirt number is shown in bold after the label
                    int start = builder.length();
                    builder.appendText(numStr);
                    // The span runs from the label's old length to the new end, so it covers only
                    // the number. With a 3-character label and number 10, it spans 3 to 5.
                    builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                role.setText(builder);
            }
        }
    }

    public class EmptyPlayerHolder extends PlayerHolder {

        public EmptyPlayerHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(TeamPlayer.PlayersBean bean) {

        }
    }
}
