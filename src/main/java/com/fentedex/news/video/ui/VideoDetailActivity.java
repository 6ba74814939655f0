package com.fentedex.news.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.widget.CommentBottomView;
import com.google.android.material.appbar.AppBarLayout;
import com.news.player.widget.BaseVideoView;
import com.transsnet.news.more.ngblog.R;

import java.util.HashMap;

import app.media.PlayerController;
import app.util2.ThreadHelper;
import app.video.comment.BackClickListener;
import app.video.comment.SaveHistoryRunnable;
import app.video.comment.VideoOffsetListener;

/**
 * One video: the player in a collapsing bar, the detail list (VideoDetailFragment) under it and
 * the comment bar. Opened with a video id ("video_id") or a whole video ("video"); the video is
 * handed back as the result under "video".
 */
public class VideoDetailActivity extends AppCompatActivity implements VideoDetailFragment.OnFragmentInteractionListener {

    public ListVideo video;
    public String videoId;
    public BaseVideoView videoView;
    public HashMap<Integer, View> viewCache;

    public static void start(Context context, String videoId) {
        if (context == null || TextUtils.isEmpty(videoId)) {
            return;
        }
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("video_id", videoId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Started for result with request code 1, so the list fragment can refresh the row on return.
     */
    public static void start(Fragment fragment, ListVideo video, @Nullable Bundle options) {
        if (fragment == null || fragment.getContext() == null || video == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), VideoDetailActivity.class);
        intent.putExtra("video", video);
        fragment.startActivityForResult(intent, 1, options);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        Intent intent = getIntent();
        video = intent.getParcelableExtra("video");
        videoId = video != null ? video.id : intent.getStringExtra("video_id");
        if (TextUtils.isEmpty(videoId)) {
            finish();
            return;
        }
        if (video != null) {
            setResult(RESULT_OK, new Intent().putExtra("video", video));
        }

        videoView = (BaseVideoView) findCachedViewById(R.id.videoView);
        videoView.setActivity(this);
        findCachedViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        ((AppBarLayout) findCachedViewById(R.id.appbar_layout)).addOnOffsetChangedListener(new VideoOffsetListener(this));
        ((CommentBottomView) findCachedViewById(R.id.comment_bottom)).setActivity(this);

        if (savedInstanceState == null) {
            VideoDetailFragment fragment = new VideoDetailFragment();
            Bundle args = new Bundle();
            args.putString("VIDEO", videoId);
            args.putBoolean("COMMENT", intent.getBooleanExtra("COMMENT", false));
            args.putBoolean("OPEN_COMMENT_INPUT", intent.getBooleanExtra("OPEN_COMMENT_INPUT", false));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.video_detail_container, fragment).commitNow();
        }
    }

    /**
     * Binds the comment bar, stores the video in the watch history and plays it in the header.
     */
    @Override
    public void onVideoLoaded(@Nullable ListVideo loaded) {
        if (loaded == null) {
            return;
        }
        video = loaded;
        setResult(RESULT_OK, new Intent().putExtra("video", loaded));
        ((CommentBottomView) findCachedViewById(R.id.comment_bottom)).bind(loaded, "video_detail", null);
        ThreadHelper.postBackground(new SaveHistoryRunnable(loaded));
        videoView.videoTitle = loaded.showStyle;
        videoView.videoUrl = loaded.videoUrl;
        videoView.startPlayback();
    }

    @Override
    public void onPageReset(int position) {
        ((AppBarLayout) findCachedViewById(R.id.appbar_layout)).setExpanded(position == 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerController.obtain(getApplication()).pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up playback paused by onPause; does nothing when nothing was paused.
        PlayerController.obtain(getApplication()).stop();
    }

    @Override
    public void onBackPressed() {
        if (videoView != null && videoView.fullScreen) {
            videoView.exitFullScreen();
            return;
        }
        super.onBackPressed();
    }

    public View findCachedView(int id) {
        return findCachedViewById(id);
    }

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
