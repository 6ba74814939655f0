package app.news.main.image;

import android.content.Context;
import android.widget.ImageView;

import app.util.ImageUtil;

/**
 * Loads avatars through ImageUtil (Glide).
 */
public class AvatarLoaderImpl implements AvatarLoader {

    @Override
    public void loadImage(Context context, String url, ImageView imageView, int placeholderId, int errorId) {
        ImageUtil.loadImage(context, url, imageView, placeholderId, errorId);
    }
}
