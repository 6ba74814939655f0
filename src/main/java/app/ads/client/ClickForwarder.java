/*
 * Click listener that calls handleClick(true) on its receiver for every click, ignoring which view
 * was clicked.
 */
package app.ads.client;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {

    public final ClickReceiver receiver;

    public ClickForwarder(ClickReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onClick(View view) {
        this.receiver.handleClick(true);
    }
}
