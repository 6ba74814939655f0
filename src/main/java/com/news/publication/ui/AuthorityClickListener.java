/*
 * One click handler serves the three controls of the authority picker and picks its action from
 * the position given at construction. Position 0 closes the screen with no result. Position 1
 * returns RESULT_OK with "RESULT" set to 1, and position 2 returns RESULT_OK with "RESULT" set to
 * 0. Every branch casts the stored object to SelectAuthorityActivity, so it must be one.
 */
package com.news.publication.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class AuthorityClickListener implements android.view.View.OnClickListener {

    public AuthorityClickListener(int position, Object object) {
        this.position = position;
        this.object = object;
    }

    @Override
    public final void onClick(View view) {
        switch (this.position) {
            case 0:
                ((SelectAuthorityActivity) this.object).finish();
                break;
            case 1:
                // The launching intent is reused as the result, so any extras it already carried
                // go back to the caller along with RESULT.
                Intent intent = ((SelectAuthorityActivity) this.object).getIntent();
                intent.putExtra("RESULT", 1);
                ((SelectAuthorityActivity) this.object).setResult(Activity.RESULT_OK, intent);
                ((SelectAuthorityActivity) this.object).finish();
                break;
            case 2:
                Intent intent2 = ((SelectAuthorityActivity) this.object).getIntent();
                intent2.putExtra("RESULT", 0);
                ((SelectAuthorityActivity) this.object).setResult(Activity.RESULT_OK, intent2);
                ((SelectAuthorityActivity) this.object).finish();
                break;
            default:
                throw null;
        }
    }
    public final int position;
    public final Object object;
}
