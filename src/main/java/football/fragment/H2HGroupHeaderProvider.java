/*
 * Supplies sticky section titles and header views for a grouped head-to-head list, taking
 * groupName from the H2HBean.MatchesBean at each position. The fragment argument is not stored.
 * Both methods read the shared groups list at call time, so later edits to it are seen, and
 * position must lie within its range.
 */
package football.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.football.data.H2HBean;
import com.fentedex.news.football.fragment.H2HFragment;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;

import app.dialog.section.listener.SectionProvider;

public class H2HGroupHeaderProvider implements SectionProvider {
    public final Context context;
    public final ArrayList groups;

    /**
     *  初始化
     * @param fragment fragment
     * @param groups groups
     * @param context context
     */
    public H2HGroupHeaderProvider(H2HFragment fragment, ArrayList groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    /**
     *  获取回合名
     * @param position 位置
     * @return 回合名
     */
    @Override
    public String sectionTitle(int position) {
        return ((H2HBean.MatchesBean)groups.get(position)).groupName;
    }


    /**
     * 按照位置返回分组Item
     * @param position 位置
     * @return 分组Item
     */
    @Override
    public View sectionView(int position) {
        // With a null parent and attach set to false, the view is not attached anywhere and the
        // caller places it. Each call inflates a fresh view.
        TextView itemView = (TextView)LayoutInflater.from(context).inflate(R.layout.layout_h2h_header, null, false);
        itemView.setText(((H2HBean.MatchesBean)groups.get(position)).groupName);
        return itemView;
    }
}
