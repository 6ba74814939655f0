/*
 * Adds no behavior to BaseAccountAuthenticatorActivity; both overrides only call super.
 */
package com.fentedex.news.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;

public class NewsBaseActivity extends BaseAccountAuthenticatorActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
