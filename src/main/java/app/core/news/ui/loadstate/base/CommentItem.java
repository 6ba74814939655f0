package app.core.news.ui.loadstate.base;

import android.content.Context;
import android.view.View;

/**
 * One page state shown by a state layout over the screen's content (loading, empty, error). The
 * view is inflated from {@link #getLayoutId()} the first time the state is shown and kept for
 * later showings. A tap on the state view calls the layout's click listener, unless one of the
 * intercept checks returns true.
 */
public abstract class CommentItem {

    /**
     * Called when a state view that does not intercept the tap is clicked (usually: reload).
     */
    public interface ViewClickListener {
        void onClick(View v);
    }

    public View rootView;
    public Context context;
    public ViewClickListener listener;

    public abstract int getLayoutId();

    /**
     * The state's view, inflated once; a tap on it goes to the listener unless the state
     * intercepts it.
     */
    public View obtainView(Context context, ViewClickListener listener) {
        this.context = context;
        this.listener = listener;
        if (rootView == null) {
            rootView = View.inflate(context, getLayoutId(), null);
            rootView.setOnClickListener(v -> {
                if (intercepts(this.context, rootView)) {
                    return;
                }
                if (this.listener != null) {
                    this.listener.onClick(v);
                }
            });
            bindView(context, rootView);
            bindViews(context, rootView);
        }
        return rootView;
    }

    public boolean intercepts(Context context, View view) {
        return isActionVisible(context, view) || shouldIntercept(context, view)
                || canRetry(context, view) || shouldShowEmpty(context, view);
    }

    /**
     * Whether the content stays visible under this state.
     */
    public boolean keepsContentVisible() {
        return isCancelable() || isCancellable();
    }

    public void bindView(Context context, View rootView) {
    }

    public void bindViews(Context context, View view) {
    }

    public boolean isActionVisible(Context context, View rootView) {
        return false;
    }

    public boolean shouldIntercept(Context context, View view) {
        return false;
    }

    public boolean canRetry(Context context, View view) {
        return false;
    }

    public boolean shouldShowEmpty(Context context, View view) {
        return false;
    }

    public boolean isCancelable() {
        return false;
    }

    public boolean isCancellable() {
        return false;
    }

    public void onAttached(Context context, View rootView) {
    }

    public void onDetached() {
    }
}
