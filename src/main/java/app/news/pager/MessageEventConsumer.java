package app.news.pager;

import b0.q.c.i;

import com.fentedex.news.fragment.MessageFragment;

import event.BooleanEvent;

import y.b.f0.f;

public final class MessageEventConsumer<T> implements f<T> {
    @Override
    public final void accept(T e) {
        MessageFragment fragment = this.fragment;
        // The input is cast to BooleanEvent; any other type throws ClassCastException.
        BooleanEvent event = (BooleanEvent)e;
        i.a((Object)event, "event");
        MessageFragment.refresh(fragment,event.flag);
    }

    public MessageEventConsumer(MessageFragment fragment) {
        this.fragment = fragment;
    }

    public final MessageFragment fragment;
}
