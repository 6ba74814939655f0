/*
 * Plays a single YouTube video given by id. start puts the id in the intent, and onCreate reuses
 * the player fragment already in youtube_container (as after recreation) or adds a new one. It
 * then initializes the player with the API key and a listener built from the id. Back first leaves
 * fullscreen when the flag and controller are set, and results with request codes 1 or 332
 * re-initialize the player with the same listener.
 */
package com.fentedex.news.lorvazo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;
import com.transsnet.news.more.ngblog.R;

import app.country.CountryManager;
import app.country.LocaleManager;
import app.util.CachePrefs;
import app.offline.select.AppUtils;
import app.lorvazo.ui.YoutubeDetailInitListener;
import com.google.android.youtube.player.YouTubePlayer;

public class YoutubeDetailActivity extends AppCompatActivity {

    public YouTubePlayerSupportFragmentX player;
    public YouTubePlayer.OnInitializedListener playerListener;
    public YouTubePlayer fullscreenController;

    /**
     * Read once at construction; defaults to true when the preference is unset.
     */
    public boolean autoPlayNonWifi = CachePrefs.getNewsPrefs().getBoolean("autoplay_non_wifi", true);
    public boolean isFullscreen = false;

    public static void start(Context context, String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            // TextUtils.isEmpty also covers null, so no activity starts without an id.
            return;
        }

        Intent intent = new Intent(context, YoutubeDetailActivity.class);
        intent.putExtra("video_id", videoId);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 || requestCode == 332) {
            player.initialize(AppUtils.buildApiKey(), playerListener);
        }
    }

    @Override
    public void onBackPressed() {
        if (isFullscreen && fullscreenController != null) {
            fullscreenController.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleManager.getInstance().applyLanguage(this, CountryManager.getSavedLanguage());
        setContentView(R.layout.activity_youtube_detail);

        String videoId = getIntent().getStringExtra("video_id");

        playerListener = new YoutubeDetailInitListener(this, videoId);
        // After a configuration change the fragment manager restores the old player fragment, so
        // looking it up first avoids adding a second one.
        player = (YouTubePlayerSupportFragmentX) getSupportFragmentManager().findFragmentById(R.id.youtube_container);
        if (player == null) {
            player = new YouTubePlayerSupportFragmentX();
            getSupportFragmentManager().beginTransaction().add(R.id.youtube_container, player).commitAllowingStateLoss();
        }
        player.initialize(AppUtils.buildApiKey(), playerListener);
    }

}
