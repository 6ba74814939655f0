package app.post.module.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.news.publication.ui.BgImageListDialogFragment;
import com.transsnet.news.more.ngblog.R;

import app.dialog.section.listener.SectionProvider;

/**
 * All backgrounds of the picker sit under one header.
 */
public final class BackgroundGroupListener implements SectionProvider {
    public final BgImageListDialogFragment fragment;

    public BackgroundGroupListener(BgImageListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String sectionTitle(int position) {
        return fragment.getString(R.string.post_background);
    }

    @Override
    public View sectionView(int position) {
        TextView view = (TextView) LayoutInflater.from(fragment.getContext()).inflate(R.layout.post_user_group, null, false);
        view.setText(sectionTitle(position));
        return view;
    }
}
