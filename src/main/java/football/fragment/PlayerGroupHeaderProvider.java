/*
 * Supplies sticky section titles and header views for a team's player list, using the role of the
 * TeamPlayer.PlayersBean at each position. The fragment argument is not kept. The groups list is
 * read on every call, so its changes show up and position must be inside it.
 */
package football.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.football.data.TeamPlayer;
import com.fentedex.news.football.fragment.TeamPlayerFragment;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;

import app.dialog.section.listener.SectionProvider;

public class PlayerGroupHeaderProvider implements SectionProvider {
    public final Context context;
    public final ArrayList groups;

    /**
     *初始化
     * @param fragment fragment
     * @param groups groups
     * @param context context
     */
    public PlayerGroupHeaderProvider(TeamPlayerFragment fragment, ArrayList groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    /**
     * 获取成员角色描述
     * @param position 位置
     * @return 成员角色描述
     */
    @Override
    public String sectionTitle(int position) {
        return ((TeamPlayer.PlayersBean) groups.get(position)).role;
    }

    /**
     * 根据Position得到Item
     * @param position 位置
     * @return Item
     */
    @Override
    public View sectionView(int position) {
        // The header is inflated detached (null parent, no attach) and created anew for each call.
        TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_h2h_header, null, false);
        itemView.setText(((TeamPlayer.PlayersBean) groups.get(position)).role);
        return itemView;
    }
}
