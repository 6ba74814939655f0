package app.core.news.ui.state.core;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import app.core.news.ui.loadstate.base.CommentItem;
import app.core.news.ui.state.content.ContentState;

/**
 * Frame that holds the screen's content (child 0) and at most one state view over it (child 1).
 * Every state to be shown must have been registered.
 */
public class LoadStateLayout extends FrameLayout {

    public final Map<Class<? extends CommentItem>, CommentItem> states = new HashMap<>();
    public final CommentItem.ViewClickListener listener;
    public Class<? extends CommentItem> currentState;
    public Class<? extends CommentItem> shownState;

    public LoadStateLayout(@NonNull Context context, CommentItem.ViewClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setContent(View content) {
        ContentState contentState = new ContentState(content, getContext());
        states.put(ContentState.class, contentState);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addState(CommentItem state) {
        states.put(state.getClass(), state);
    }

    public CommentItem getState(Class<? extends CommentItem> stateClass) {
        checkRegistered(stateClass);
        return states.get(stateClass);
    }

    public void checkRegistered(Class<?> stateClass) {
        if (!states.containsKey(stateClass)) {
            throw new IllegalArgumentException("The state " + stateClass.getSimpleName() + " is not registered");
        }
    }

    @SuppressWarnings("unchecked")
    public void showState(Class<?> stateClass) {
        checkRegistered(stateClass);
        final Class<? extends CommentItem> target = (Class<? extends CommentItem>) stateClass;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            switchState(target);
        } else {
            post(() -> switchState(target));
        }
    }

    public void switchState(Class<? extends CommentItem> stateClass) {
        if (shownState != null) {
            if (shownState == stateClass) {
                return;
            }
            states.get(shownState).onDetached();
        }
        if (getChildCount() > 1) {
            removeViewAt(1);
        }
        View content = states.get(ContentState.class).rootView;
        CommentItem state = states.get(stateClass);
        if (state instanceof ContentState) {
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(state.keepsContentVisible() ? View.VISIBLE : View.INVISIBLE);
            View stateView = state.obtainView(getContext(), listener);
            // A state object kept from an earlier layout of the screen leaves that one first.
            if (stateView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) stateView.getParent()).removeView(stateView);
            }
            addView(stateView);
            state.onAttached(getContext(), stateView);
        }
        shownState = stateClass;
        currentState = stateClass;
    }

    public void showCallback(Class<?> stateClass) {
        showState(stateClass);
    }

    public void show(Class<?> stateClass) {
        showState(stateClass);
    }

    public void showPlaceholder(Class<?> stateClass) {
        showState(stateClass);
    }

    public void openStateItem(Class<?> stateClass) {
        showState(stateClass);
    }

    public void showStateView(Class<?> stateClass) {
        showState(stateClass);
    }

    public void switchTo(Class<?> stateClass) {
        showState(stateClass);
    }

    public Class<? extends CommentItem> getCurrentState() {
        return currentState;
    }
}
