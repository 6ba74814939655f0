/*
 * Error consumer whose accept discards every Throwable; SearchTribeViewModel uses its static
 * instance.
 */
package com.fentedex.news.search.viewmodel;

import io.reactivex.functions.Consumer;

public final class TribeErrorIgnorer<T> implements Consumer<Throwable> {

    public static final TribeErrorIgnorer instance = new TribeErrorIgnorer();

    @Override
    public void accept(Throwable it) {
    }
}
