/*
 * Error consumer whose accept discards every Throwable; SearchTopicsViewModel uses its static
 * instance.
 */
package com.fentedex.news.search.viewmodel;

import io.reactivex.functions.Consumer;

public final class TopicsErrorIgnorer<T> implements Consumer<Throwable> {

    public static final TopicsErrorIgnorer instance = new TopicsErrorIgnorer();

    @Override
    public void accept(Throwable it) {
    }
}
