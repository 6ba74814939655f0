package app.post.module.ui;

import android.view.View;

/**
 * Set on the chosen photo tiles. A tap on a tile is taken here and changes nothing: tiles are
 * removed with their delete mark and moved by dragging.
 */
public final class PhotoItemCallback implements View.OnClickListener {
    public static final PhotoItemCallback INSTANCE = new PhotoItemCallback();

    private PhotoItemCallback() {
    }

    @Override
    public final void onClick(View view) {
    }
}
