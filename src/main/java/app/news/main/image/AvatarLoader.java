package app.news.main.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Service that loads a user's avatar into an image view, with a placeholder while it loads and an
 * image for failure.
 */
public interface AvatarLoader {

    void loadImage(Context context, String url, ImageView imageView, int placeholderId, int errorId);
}
