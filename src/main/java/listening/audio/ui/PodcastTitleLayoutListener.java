/*
 * One-shot layout callback that, after the title bar has been measured, sets the app bar content's
 * minimum height to the title bar's height, clamped to between 0 and the screen height.
 */
package listening.audio.ui;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.math.MathUtils;

import com.fentedex.news.listening.activity.PodcastDetailActivity;

import app.identity.NewsUtils;
import app.core.news.IdRes;

public final class PodcastTitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PodcastDetailActivity activity;

    public PodcastTitleLayoutListener(PodcastDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {

        LinearLayout titleBar = (LinearLayout) activity.findViewCached(IdRes.titleBar);
        // The listener removes itself on the first layout pass so this sizing runs once; without
        // that, every later layout pass would call it again.
        titleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        titleBar = (LinearLayout) activity.findViewCached(IdRes.titleBar);
        // The height is read here because it is only set after a layout pass.
        int titleHeight = titleBar.getHeight();
        FrameLayout frameLayout = (FrameLayout) activity.findViewCached(IdRes.frameLayout);
        int maxHeight = NewsUtils.getScreenHeight(frameLayout.getContext());
        LinearLayout appbarContent = (LinearLayout) activity.findViewCached(IdRes.appbarContent);
        // The clamp only matters if the title is taller than the screen; for example, a 160 px
        // title stays 160.
        appbarContent.setMinimumHeight(MathUtils.clamp(titleHeight, 0, maxHeight));
    }
}
