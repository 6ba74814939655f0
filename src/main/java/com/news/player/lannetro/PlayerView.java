package com.news.player.lannetro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;

/**
 * Full screen short video surface: a texture view inside an AspectRatioFrameLayout that follows
 * the video's size in the chosen resize mode.
 */
public class PlayerView extends FrameLayout {

    public final AspectRatioFrameLayout contentFrame;
    public final TextureView textureView;
    @Nullable
    public SimpleExoPlayer player;
    public final VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            float ratio = height == 0 || width == 0 ? 1f : (width * pixelWidthHeightRatio) / height;
            contentFrame.setAspectRatio(ratio);
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        contentFrame = new AspectRatioFrameLayout(context);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        textureView = new TextureView(context);
        contentFrame.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    /**
     * Moves the video output to this view; null detaches the current player.
     */
    public void setPlayer(@Nullable SimpleExoPlayer player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeVideoListener(videoListener);
            this.player.clearVideoTextureView(textureView);
        }
        this.player = player;
        if (player != null) {
            player.setVideoTextureView(textureView);
            player.addVideoListener(videoListener);
        }
    }
}
