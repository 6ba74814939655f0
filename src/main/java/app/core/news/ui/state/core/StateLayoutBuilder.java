package app.core.news.ui.state.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.core.news.ui.loadstate.base.CommentItem;

/**
 * Collects the states a screen can show and wraps a target (an activity's content or a view) in a
 * {@link LoadStateLayout} holding them. The lists are one list under several names, and the
 * first default class set is the state shown at start; without one the content shows.
 */
public class StateLayoutBuilder {

    public final List<CommentItem> states = new ArrayList<>();
    public final List<CommentItem> callbacks = states;
    public final List<CommentItem> stateViews = states;
    public final List<CommentItem> placeholders = states;

    public Class<? extends CommentItem> defaultState;
    public Class<? extends CommentItem> defaultCallback;
    public Class<? extends CommentItem> initialState;
    public Class<? extends CommentItem> initState;
    public Class<? extends CommentItem> initCallback;
    public Class<? extends CommentItem> loadingPlaceholderClass;

    public StateLayoutBuilder build() {
        return this;
    }

    public Class<? extends CommentItem> startState() {
        if (defaultState != null) {
            return defaultState;
        }
        if (defaultCallback != null) {
            return defaultCallback;
        }
        if (initialState != null) {
            return initialState;
        }
        if (initState != null) {
            return initState;
        }
        if (initCallback != null) {
            return initCallback;
        }
        return loadingPlaceholderClass;
    }

    /**
     * Puts the state layout where the target stood (same parent, index and layout params) with
     * the target inside it. A target without a parent is only wrapped; the caller then uses the
     * layout as its view.
     */
    public AdapterHelper<Object> register(Object target, CommentItem.ViewClickListener listener) {
        ViewGroup parent;
        View content;
        if (target instanceof Activity) {
            parent = ((Activity) target).findViewById(android.R.id.content);
            content = parent.getChildAt(0);
        } else if (target instanceof View) {
            content = (View) target;
            parent = (ViewGroup) content.getParent();
        } else {
            throw new IllegalArgumentException("The target must be an Activity or a View");
        }
        int index = 0;
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (parent != null) {
            index = parent.indexOfChild(content);
            parent.removeView(content);
        }
        LoadStateLayout layout = new LoadStateLayout(content.getContext(), listener);
        layout.setContent(content);
        for (CommentItem state : states) {
            layout.addState(state);
        }
        if (parent != null) {
            parent.addView(layout, index, params);
        }
        Class<? extends CommentItem> start = startState();
        if (start != null) {
            layout.showState(start);
        } else {
            layout.showState(app.core.news.ui.state.content.ContentState.class);
        }
        return new AdapterHelper<>(layout);
    }

    public AdapterHelper<Object> attach(Object target, CommentItem.ViewClickListener listener) {
        return register(target, listener);
    }

    public AdapterHelper<Object> wrap(Object target, CommentItem.ViewClickListener listener) {
        return register(target, listener);
    }

    public AdapterHelper<Object> bind(Object target, CommentItem.ViewClickListener listener) {
        return register(target, listener);
    }

    public AdapterHelper<Object> build(Object target, CommentItem.ViewClickListener listener) {
        return register(target, listener);
    }

    /**
     * The builder form screens create to fill in their states before {@link #build()}.
     */
    public static class StateViewBuilder extends StateLayoutBuilder {
    }
}
