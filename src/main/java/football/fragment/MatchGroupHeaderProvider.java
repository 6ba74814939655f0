/*
 * Gives sticky section titles and header views for MatchFragment's match list, keyed by each
 * match's group time. Both methods read fragment.matches at call time, so position must be valid
 * for the list as it is then.
 */
package football.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.football.fragment.MatchFragment;
import com.transsnet.news.more.ngblog.R;

import app.dialog.section.listener.SectionProvider;

/**
 * @ file description：
 * 比赛分组的提供者
 * 实现了接口app.dialog.sticky.header.SectionProvider
 */
public class MatchGroupHeaderProvider implements SectionProvider {
    public final Context context;
    public final MatchFragment fragment;

    /**
     * 初始化
     * @param fragment MatchFragment
     * @param context Context
     */
    public MatchGroupHeaderProvider(MatchFragment fragment,
                                    Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     *
     * @param position 位置
     * @return matches为空则返回"",反之返回分组时间
     */
    @Override
    public String sectionTitle(int position) {
        // Returning "" on an empty list avoids calling get on an empty list.
        if (fragment.matches.isEmpty()) {
            return "";
        }

        return fragment.matches.get(position).getGroupTime();
    }

    /**
     *
     * @param position 位置
     * @return Item
     */
    @Override
    public View sectionView(int position) {
        TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_h2h_header, null, false);
        // On an empty list the header keeps the layout's own text instead of throwing. Otherwise
        // position must be in range.
        if (!fragment.matches.isEmpty()) {
            itemView.setText(fragment.matches.get(position).getGroupTime());
        }
        return itemView;
    }
}
