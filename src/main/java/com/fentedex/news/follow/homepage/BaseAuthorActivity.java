/*
 * Shared base for author pages. It reads the author id before the base onCreate, loads the
 * author's details, and recolors the header for a light background. It shows followers from a
 * count of 1, and it leaves the count untouched for authors who cannot be followed.
 */
package com.fentedex.news.follow.homepage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.transsnet.news.more.ngblog.R;

import app.offline.select.AppUtils;
import app.util2.TextFormatter;

/**
 * author id 详情公共页面
 */
public abstract class BaseAuthorActivity extends AbstractFollowLabelActivity {
    public String authorId;

    @Override
    public void loadData() {
        // The presenter loads this author's details, which then arrive through the base class's
        // FollowView callbacks.
        mPresenter.loadAuthorDetail(authorId);
    }

    @Override
    public void setPageState(int follows) {
        // When the author cannot be followed, the count views are left as they were and the scene
        // is not rebuilt.
        if (!mPresenter.followLabel.canFollowed) {
            return;
        }
        // Unlike the base threshold of 100, any positive count is shown: 0 hides both views, while
        // 1 shows "1" followers.
        if (follows < 1) {
            numText.setVisibility(View.GONE);
            numText.setText("");
            followersText.setVisibility(View.GONE);
            followersText.setText("");
        } else {
            numText.setVisibility(View.VISIBLE);
            followersText.setVisibility(View.VISIBLE);
            followersText.setText(R.string.followers);
            String followsCount = TextFormatter.formatThousandsInt(follows);
            numText.setText(followsCount);
        }
        collapsibleToolbar.rebuildScene();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate, because that call runs loadData, which reads
        // authorId.
        authorId = getIntent().getStringExtra("author_id");
        super.onCreate(savedInstanceState);

        int grey = getResources().getColor(R.color.dark);
        AppUtils.setLightStatusBar(this);

        nameText.setTextColor(grey);
        detailText.setTextColor(getResources().getColor(R.color.bluey_grey));
        numText.setTextColor(grey);
        // Clearing the background, together with the dark text and icon tints, suits the light
        // status bar set above.
        bgImage.setImageDrawable(null);
        followersText.setTextColor(grey);

        Drawable backDrawable = AppUtils.getTintedDrawable(this, R.drawable.ic_back_svg_white,
               getResources().getColor(R.color.charcoal_grey));
        backImage.setImageDrawable(backDrawable);

        Drawable shareDrawable = AppUtils.getTintedDrawable(this, R.drawable.svg_share_whats_app,
                getResources().getColor(R.color.charcoal_grey));
        shareImage.setImageDrawable(shareDrawable);

        logoImage.setmType(0);
    }


    @Override
    public boolean isFollowVisible() {
        return true;
    }

    @Override
    public boolean isFollowHidden() {
        return false;
    }
}
