/*
 * Receives BooleanEvent items and passes each event's flag to the message fragment's reset method.
 */
package app.news.pager;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.news.fragment.MessageFragment;

import event.BooleanEvent;

import io.reactivex.functions.Consumer;

public final class MessageEventConsumer<T> implements Consumer<T> {
    @Override
    public final void accept(T e) {
        // Any other item type throws ClassCastException here.
        BooleanEvent event = (BooleanEvent)e;
        Intrinsics.areEqual(event, "event");
        fragment.reset(event.flag);
    }

    public MessageEventConsumer(MessageFragment fragment) {
        this.fragment = fragment;
    }

    public final MessageFragment fragment;
}
