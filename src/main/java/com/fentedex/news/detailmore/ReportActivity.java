/*
 * Hosts the report flow as its own activity. start packs the item's id, type, article source,
 * channel, tribe info and detail flag into extras. onCreate reads them back and adds a
 * MoreDialogFragment built from them into the content view.
 */
package com.fentedex.news.detailmore;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.ngblog.R;

public class ReportActivity extends NewsBaseActivity {

    public String channelId;
    public String contentId;
    public int contentType;

    public boolean isNewsDetail = true;
    public TribeInfo tribeInfo;
    public ArticleSource articleSource;

    /**
     * These extra keys must match the ones read in onCreate; circle supplies the id, content type
     * and article source.
     */
    public static void start(FragmentActivity activity, ICircle circle, String channelId, TribeInfo tribeInfo, boolean isNewsDetail) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("contentId", circle.getId());
        intent.putExtra("contentType", circle.getContentType());
        intent.putExtra("article_source",circle.getArticleSource());
        intent.putExtra("channelId", channelId);
        intent.putExtra("key_tribe_info", tribeInfo);
        intent.putExtra("isNewsDetail", isNewsDetail);
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the close has no exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentId = getIntent().getStringExtra("contentId");
        // Missing extras fall back to contentType 0 and isNewsDetail true.
        contentType = getIntent().getIntExtra("contentType", 0);
        channelId = getIntent().getStringExtra("channelId");
        isNewsDetail = getIntent().getBooleanExtra("isNewsDetail", true);
        tribeInfo = getIntent().getParcelableExtra("key_tribe_info");
        articleSource = getIntent().getParcelableExtra("article_source");

        // Adds the fragment only on first creation: after a restore the fragment manager re-adds
        // the saved fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The four animations are, in order, enter, exit, pop-enter and pop-exit.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            transaction.add(android.R.id.content, MoreDialogFragment.newInstance(contentId, contentType, channelId, isNewsDetail, tribeInfo,articleSource));
            transaction.commitAllowingStateLoss();
        }
    }

}
