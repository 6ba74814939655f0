package app.core.news.ui.state.core;

import app.core.news.ui.loadstate.base.CommentItem;
import app.core.news.ui.state.content.ContentState;

/**
 * Handle on one registered state layout: the layout (under each name the screens use for it) and
 * the calls that show the content again or set up a state's view.
 */
public class AdapterHelper<T> {

    public final LoadStateLayout loadLayout;
    public final LoadStateLayout layout;
    public final LoadStateLayout stateLayout;
    public final LoadStateLayout stateView;
    public final LoadStateLayout stateManager;
    public final LoadStateLayout stateHolder;
    public final LoadStateLayout container;
    public final LoadStateLayout root;
    public final LoadStateLayout controller;
    public AdapterHelper(LoadStateLayout layout) {
        this.loadLayout = layout;
        this.layout = layout;
        this.stateLayout = layout;
        this.stateView = layout;
        this.stateManager = layout;
        this.stateHolder = layout;
        this.container = layout;
        this.root = layout;
        this.controller = layout;
    }

    public void showSuccess() {
        loadLayout.showState(ContentState.class);
    }

    public void showContent() {
        showSuccess();
    }

    public void showEmpty() {
        showSuccess();
    }

    public void release() {
        showSuccess();
    }

    public void showLoadingState() {
        showSuccess();
    }

    public void hideLoading() {
        showSuccess();
    }

    public Class<? extends CommentItem> getCurrentState() {
        return loadLayout.getCurrentState();
    }

    /**
     * Hands the view of a registered state to the callback, inflating it first if needed.
     */
    public AdapterHelper<T> setCallback(Class<? extends CommentItem> stateClass, StateCallback callback) {
        CommentItem state = loadLayout.getState(stateClass);
        callback.onBind(loadLayout.getContext(), state.obtainView(loadLayout.getContext(), loadLayout.listener));
        return this;
    }

    public AdapterHelper<T> addState(Class<? extends CommentItem> stateClass, StateCallback callback) {
        return setCallback(stateClass, callback);
    }
}
