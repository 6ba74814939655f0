package football.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.football.fragment.FixtureFragment;
import com.transsnet.news.more.ngblog.R;

import app.dialog.section.listener.SectionProvider;

public class FixtureGroupHeaderProvider implements SectionProvider {
    public final Context context;
    public final FixtureFragment fragment;

    /**
     * FixtureFragment
     * @param fragment FixtureFragment
     * @param context context
     */
    public FixtureGroupHeaderProvider(FixtureFragment fragment,
                                      Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     *按照Match列表的 位置得到 headText文字
     *若matches为空则返回"",否则返回match.getGroupTime()
     * @param position position
     * @return headText
     */
    @Override
    public String sectionTitle(int position) {
        // An empty list gives an empty name instead of an index error. Any other position must
        // fall inside the list.
        if (fragment.matches.isEmpty()) {
            return "";
        }
        return fragment.matches.get(position).getGroupTime();
    }

    /**
     * 按照Match列表的 位置得到 itemView
     * @param position position
     * @return itemView
     */
    @Override
    public View sectionView(int position) {
        // Unlike sectionTitle, this has no empty check, so position must be inside
        // fragment.matches. The list is read from the fragment on every call.
        TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_h2h_header, null, false);
        itemView.setText(fragment.matches.get(position).getGroupTime());
        return itemView;
    }
}
