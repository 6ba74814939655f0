/*
 * Handles two clicks on the location picker by position. Position 0 cancels and closes the screen,
 * and position 1 reloads nearby places through SelectLocationActivity.refreshLocations. The object
 * given must be a SelectLocationActivity, and any other position throws.
 */
package com.news.publication.ui;

import android.app.Activity;
import android.view.View;

public final class LocationClickListener implements android.view.View.OnClickListener {

    public LocationClickListener(int position, Object object){
        this.position = position;
        this.object = object;
    }
    @Override
    public final void onClick(View view) {
        switch (this.position){
            case 0:
                ((SelectLocationActivity)this.object).setResult(Activity.RESULT_CANCELED);
                ((SelectLocationActivity)this.object).finish();
                break;
            case 1:
                SelectLocationActivity.refreshLocations((SelectLocationActivity)this.object);
                break;
            default:
                throw null;
        }
    }
    public final int position;
    public final Object object;
}
