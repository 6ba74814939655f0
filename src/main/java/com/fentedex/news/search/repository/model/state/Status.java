package com.fentedex.news.search.repository.model.state;

/**
 * Load status of a paged list.
 */
public enum Status {
    RUNNING,
    SUCCESS,
    FAILED,
    NO_MORE_DATA
}
