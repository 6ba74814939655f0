/*
 * Provides group headers for cup standings, taking the group field of the StandingsBeanWrapper at
 * each position. Unlike the other providers here, the header view uses the
 * item_standings_match_group layout. The fragment is not stored, and the shared list is read live,
 * so position must be within its current size.
 */
package football.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.football.data.StandingsBeanWrapper;
import com.fentedex.news.football.fragment.CupMatchStandingsFragment;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.dialog.section.listener.SectionProvider;

public class StandingsGroupHeaderProvider implements SectionProvider {
    public final Context context;
    public final List groups;

    /**
     * 初始化
     * @param fragment fragment
     * @param groups groups
     * @param context context
     */
    public StandingsGroupHeaderProvider(CupMatchStandingsFragment fragment, List groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    /**
     *  按照位置得到group名字
     * @param position position
     * @return group
     */
    @Override
    public String sectionTitle(int position) {
        return ((StandingsBeanWrapper) groups.get(position)).group;
    }

    /**
     * 按照位置得到item title组件
     * @param position position
     * @return 组件
     */
    @Override
    public View sectionView(int position) {
        // The inflated layout's root must be a TextView, or this cast fails. The view is created
        // unattached on every call.
        TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_standings_match_group, null, false);
        itemView.setText(((StandingsBeanWrapper) groups.get(position)).group);
        return itemView;
    }
}
