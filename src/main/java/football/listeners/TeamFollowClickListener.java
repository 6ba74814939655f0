/*
 * Toggles the follow state of one team. The new state is copied to every adapter row with the same
 * followId, each such row is refreshed, and the team is then passed to the adapter's listener.
 */
package football.listeners;

import android.text.TextUtils;
import android.view.View;

import com.fentedex.news.data.Competition;
import com.fentedex.news.football.adapter.TeamsAdapter;

/**
 * file description：
 * 关注监听器
 */
public class TeamFollowClickListener implements View.OnClickListener {

    public final TeamsAdapter.TeamHolder holder;
    public final Competition.Team team;

    public TeamFollowClickListener(TeamsAdapter.TeamHolder holder, Competition.Team team) {
        this.holder = holder;
        this.team = team;
    }

    @Override
    /**
     *  动作
     *  1.通过控制team中的isFollowed关注状态
     *  2.遍历当前列表，通过对应的followId更新关注状态
     */
    public void onClick(View v) {
        // The new state is the inverse of the clicked team's state, e.g. false becomes true, and
        // every match gets that one value.
        boolean followed = !this.team.isIsFollowed();
        this.team.setIsFollowed(followed);
        // One team can fill several rows. Each row whose followId matches gets the state and a
        // partial rebind with payload "s". TextUtils.equals also counts two null ids as a match.
        for (int i = 0; i < holder.adapter.teams.size(); i++) {
            Competition.Team item = holder.adapter.teams.get(i);
            if (TextUtils.equals(item.getFollowId(), this.team.getFollowId())) {
                item.setIsFollowed(followed);
                holder.adapter.notifyItemChanged(i, "s");
            }
        }
        // adapter中的监听器监听点击
        holder.adapter.listener.onTeamClick(this.team);
    }
}
