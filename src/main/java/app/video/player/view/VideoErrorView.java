package app.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.transsnet.news.more.ngblog.R;

/**
 * Covers the video with an error message and its retry button, or with the replay button once a
 * video has ended. It shows itself while either part is visible.
 */
public class VideoErrorView extends FrameLayout {

    public final TextView errorView;
    public final TextView tvReplay;
    public final View replayView;
    public final View errorGroup;
    /**
     * Shown in full screen (the back bar) and in the inline layout respectively.
     */
    public final View fullScreenView;
    public final View normalScreenView;

    public VideoErrorView(Context context) {
        this(context, null);
    }

    public VideoErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_video_error, this, true);
        setBackgroundColor(0x99000000);
        errorView = findViewById(R.id.video_error_text);
        tvReplay = findViewById(R.id.exo_error_continue_retry);
        replayView = findViewById(R.id.exo_replay_txt);
        errorGroup = findViewById(R.id.video_error_group);
        fullScreenView = findViewById(R.id.video_error_full_bar);
        normalScreenView = findViewById(R.id.video_error_normal_bar);
    }

    public void setErrorVisiblity(int visibility) {
        errorGroup.setVisibility(visibility);
        updateVisibility();
    }

    public void setReplayVisiblity(int visibility) {
        replayView.setVisibility(visibility);
        updateVisibility();
    }

    public void updateVisibility() {
        boolean shown = errorGroup.getVisibility() == VISIBLE || replayView.getVisibility() == VISIBLE;
        setVisibility(shown ? VISIBLE : GONE);
    }
}
