/*
 * Provides sub-group headers over the same StandingsBeanWrapper list type as
 * StandingsGroupHeaderProvider, but titles come from the subGropup field and views use
 * layout_h2h_header. The fragment argument is dropped, and groups is read at call time, so
 * position must be in range.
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

public class StandingsSubGroupHeaderProvider implements SectionProvider {
    public final Context context;
    public final List groups;

    /**
     * 初始化
     * @param fragment fragment
     * @param groups  groups
     * @param context context
     */
    public StandingsSubGroupHeaderProvider(CupMatchStandingsFragment fragment,
                                           List groups,
                                           Context context) {
        this.groups = groups;
        this.context = context;
    }

    /**
     * 得到
     * @param position position
     * @return  subGropup
     */
    @Override
    public String sectionTitle(int position) {
        return ((StandingsBeanWrapper) groups.get(position)).subGropup;
    }

    /**
     * 按照位置得到 view
     * @param position position
     * @return view
     */
    @Override
    public View sectionView(int position) {
        // A new detached TextView per call; the layout root must be a TextView for the cast to
        // hold.
        TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_h2h_header, null, false);
        itemView.setText(((StandingsBeanWrapper) groups.get(position)).subGropup);
        return itemView;
    }
}
