/*
 * Supplies section headers for the topic list. Each position's title and header view come from the
 * subTitle of the item that the fragment's presenter returns for that position.
 */
package app.synolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.synolor.SynoLorFragment;
import com.transsnet.news.more.ngblog.R;

import app.dialog.section.listener.SectionProvider;

public class SynoLorSubtitleProvider implements SectionProvider {

    public final SynoLorFragment fragment;

    public SynoLorSubtitleProvider(SynoLorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String sectionTitle(int position) {
        return fragment.presenter.getData(position).subTitle;
    }

    /**
     * Inflates a new header with no parent on each call, and returns null while the fragment has
     * no context.
     */
    @Override
    public View sectionView(int position) {
        Context context = fragment.getContext();
        if (context != null) {
            TextView subtitleView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_subtitle, null, false);
            subtitleView.setText(fragment.presenter.getData(position).subTitle);
            return subtitleView;
        }
        return null;
    }
}
