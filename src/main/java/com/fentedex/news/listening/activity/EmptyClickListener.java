/*
 * A shared click listener that does nothing; assigning INSTANCE_EMPTY_CLICK replaces an earlier
 * listener on a view.
 */
package com.fentedex.news.listening.activity;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE_EMPTY_CLICK = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
    }
}
