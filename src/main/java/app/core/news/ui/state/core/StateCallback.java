package app.core.news.ui.state.core;

import android.content.Context;
import android.view.View;

/**
 * Gets a registered state's view to set it up further (click targets and the like).
 */
public interface StateCallback {
    void onBind(Context context, View view);
}
