/*
 * Offers a public or private choice and returns it to a caller that opened the screen through
 * start with startActivityForResult. The back icon and both rows each get an
 * AuthorityClickListener whose position selects the action. Views are found once and cached by id
 * in views.
 */
package com.news.publication.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.HashMap;

public final class SelectAuthorityActivity extends BaseAccountAuthenticatorActivity {
    public HashMap views;

    /**
     * A null activity throws before any intent is built; requestCode comes back with the result in
     * the caller's onActivityResult.
     */
    public static final void start(Activity activity, int requestCode) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        activity.startActivityForResult(new Intent(activity, SelectAuthorityActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.post_activity_authority);
        ((ImageView) getCachedView(R.id.iv_back)).setOnClickListener(new AuthorityClickListener(0, this));
        ((LinearLayout) getCachedView(R.id.ll_public)).setOnClickListener(new AuthorityClickListener(1, this));
        ((LinearLayout) getCachedView(R.id.ll_private)).setOnClickListener(new AuthorityClickListener(2, this));
    }

    public View getCachedView(int id) {
        if (views == null) {
            views = new HashMap();
        }
        View view = (View) views.get(id);
        if (view == null) {
            view = findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
