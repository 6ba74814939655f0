/*
 * Article repository contract that also takes a BooleanCallback through onLoaded.
 */
package app.feed;

import app.ui.listener.BooleanCallback;

public interface ArticleHandler extends ArticleRepository {
    void onLoaded(BooleanCallback callback);
}
