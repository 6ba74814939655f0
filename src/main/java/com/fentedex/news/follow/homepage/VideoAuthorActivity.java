/*
 * Shows an author's video page as a single AuthorVideoListFragment with no tab titles, and loads
 * the author's detail through the presenter. It pauses the player when the page leaves the
 * foreground or on back, and calls stop() on resume once it has been paused. onCreate sets result
 * code 123 carrying the "video" extra, so a caller that used launchForResult with request 193 gets
 * the same video back. The share text points to the author's web page with language, country and
 * an encoded deep link.
 */
package com.fentedex.news.follow.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.football.presenter.LeaguePresenter;
import com.fentedex.news.video.ui.AuthorVideoListFragment;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.context.AppContext;
import app.config.AppConfig;
import app.country.CountryManager;
import app.media.PlayerController;
import app.offline.select.AppUtils;

public class VideoAuthorActivity extends BaseAuthorActivity implements AuthorVideoListFragment.Callback{

    /**
     * Set on the first onPause and never cleared, so every later onResume calls stop().
     */
    public boolean wasPaused = false;

    @Override
    public List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // authorId comes from the base activity; launch and launchForResult put it in the
        // "author_id" extra.
        fragments.add(AuthorVideoListFragment.newInstance(authorId));
        return fragments;
    }

    @Override
    public String getShareText() {
        StringBuilder content = new StringBuilder();
        FollowLabelData followLabelData = ((LeaguePresenter)mPresenter).followLabel;
        if (followLabelData != null) {
            content.append(getString(R.string.follow_label_share_default, followLabelData.name));
        }
        content.append("\n").append(AppConfig.homeUrl);
        if (followLabelData != null) {
            content.append("author/")
                    .append(followLabelData.id)
                    .append(String.format("?lang=%s&country=%s", CountryManager.getSavedLanguage(), CountryManager.getSavedCountryCode()))
                    .append("&type=")
                    .append("videos")
                    .append(AppUtils.encodeShareParams(String.format("morebuzz://%s?id=%s", "video_author", followLabelData.id)))
                    .append("\n");
        }
        return content.toString();
    }

    @Override
    public List<String> createTabTitles() {
        // Returns an empty list because the page holds one fragment.
        return Collections.emptyList();
    }

    @Override
    public void loadData() {
        mPresenter.loadAuthorDetail(authorId);
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
        // The player is obtained with the application context rather than this activity.
        PlayerController.obtain(AppContext.context).pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback paused on leaving continues on return: stop() resumes it.
        if (wasPaused) {
            PlayerController.obtain(AppContext.context).stop();
        }
    }

    @Override
    public void onBackPressed() {
        // Back pauses the player if it is playing, then leaves the page.
        if (PlayerController.obtain(AppContext.context).isPlaying()) {
            PlayerController.obtain(AppContext.context).pause();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set at creation, so it is already in place however the activity later
        // finishes; the video is null when opened through launch().
        Intent data = new Intent();
        data.putExtra("video", (ListVideo) getIntent().getParcelableExtra("video"));
        setResult(123, data);
    }

    public static void launch(Context context, String authorId) {
        if (TextUtils.isEmpty(authorId)) {
            return;
        }

        Intent intent = new Intent(context, VideoAuthorActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("author_id", authorId);
        context.startActivity(intent);
    }

    /**
     * An empty or null id starts nothing. The activity is started from the fragment so its
     * onActivityResult receives request code 193 with the result set in onCreate.
     */
    public static void launchForResult(Fragment fragment, ListVideo video, String authorId) {
        if (TextUtils.isEmpty(authorId)) {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), VideoAuthorActivity.class);
        intent.putExtra("author_id", authorId);
        intent.putExtra("video", video);
        fragment.startActivityForResult(intent, 193);
    }
}
