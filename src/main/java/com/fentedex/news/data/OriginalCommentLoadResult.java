package com.fentedex.news.data;

/**
 * Bus event telling whether the original-article comments loaded.
 */
public class OriginalCommentLoadResult {
    public final boolean loadSuccess;

    public OriginalCommentLoadResult(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }
}
