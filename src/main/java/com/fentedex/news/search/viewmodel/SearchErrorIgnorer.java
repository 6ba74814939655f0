/*
 * Error consumer whose accept discards every Throwable; SearchViewModel passes its static instance
 * for history-event errors.
 */
package com.fentedex.news.search.viewmodel;

import io.reactivex.functions.Consumer;

public final class SearchErrorIgnorer<T> implements Consumer<Throwable> {

    public static final SearchErrorIgnorer instance = new SearchErrorIgnorer();

    @Override
    public void accept(Throwable it) {
    }
}
