package app.ui.group;

import android.view.View;

/**
 * Set on the "no matched result" text so a tap on it is taken there and not by the list below.
 */
public final class UserNoMatchedResultClickListener implements View.OnClickListener {
    public static final UserNoMatchedResultClickListener INSTANCE = new UserNoMatchedResultClickListener();

    private UserNoMatchedResultClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
