package com.fentedex.news.data;

/**
 * Bus event telling whether the original-article comments loaded.
 */
public class OriginalCommentLoadResult extends event.BaseEvent {
    public final boolean loadSuccess;

    public OriginalCommentLoadResult(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }
}
