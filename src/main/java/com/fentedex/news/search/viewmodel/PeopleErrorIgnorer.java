/*
 * Error consumer whose accept discards every Throwable it receives; callers use its static
 * instance.
 */
package com.fentedex.news.search.viewmodel;

import io.reactivex.functions.Consumer;

public final class PeopleErrorIgnorer<T> implements Consumer<Throwable> {

    public static final PeopleErrorIgnorer instance = new PeopleErrorIgnorer();

    @Override
    public void accept(Throwable it) {
    }
}
