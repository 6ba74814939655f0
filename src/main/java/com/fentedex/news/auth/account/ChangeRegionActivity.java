/*
 * This activity only inflates the change_region layout after the base onCreate and adds no logic
 * of its own.
 */
package com.fentedex.news.auth.account;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.fentedex.news.base.NewsBaseActivity;
import com.transsnet.news.more.ngblog.R;

public class ChangeRegionActivity extends NewsBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_region);
    }
}
