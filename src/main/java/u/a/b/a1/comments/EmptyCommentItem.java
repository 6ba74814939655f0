/*
 * A CommentItem for the no-comments view. It always asks to be shown and uses the
 * layout_comment_empty layout. When bound, it shows or hides the title container according to
 * showTitle and loads the avatar URL into the round image, with ic_avatar_default given for both
 * drawable arguments.
 */
package u.a.b.a1.comments;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import app.core.news.ui.loadstate.base.CommentItem;
import app.util.ImageUtil;

/**
 * 暂无评论的view
 */
public class EmptyCommentItem extends CommentItem {

    public ImageView defaultImage;

    public CircleImageView avatarImage;

    public String avatarUrl;

    /**
     * Stays false when the one-argument constructor is used, which hides the title.
     */
    public boolean showTitle;

    public EmptyCommentItem(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }


    public EmptyCommentItem(String avatarUrl, boolean showTitle) {
        this.avatarUrl = avatarUrl;
        this.showTitle = showTitle;
    }


    @Override
    public boolean shouldShowEmpty(Context context, View submitView) {
        // Returns true whatever the context or submit view, so this item never declines to show.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_comment_empty;
    }

    @Override
    public void bindViews(Context context, View view) {
        // Both image fields are null until bindViews runs.
        defaultImage = view.findViewById(R.id.default_img);
        avatarImage = view.findViewById(R.id.avatar_img);
        // The layout must contain title_container, or setVisibility throws NullPointerException.
        View titleContainer = view.findViewById(R.id.title_container);
        if (showTitle) {
            titleContainer.setVisibility(View.VISIBLE);
        } else {
            titleContainer.setVisibility(View.GONE);
        }
        // The avatar is only loaded into a live activity
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // With a non-Activity context, such as an application context, this load is
                // skipped and the image view keeps whatever it showed.
                ImageUtil.loadImage(avatarImage.getContext(), avatarUrl, avatarImage, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
            }
        }
    }
}
