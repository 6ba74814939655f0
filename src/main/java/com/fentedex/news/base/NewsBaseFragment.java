/*
 * Gives every news fragment two shared behaviors: a static skipAnimation switch that replaces any
 * transition with R.anim.gone while set, and reapplying the saved language once the view is
 * created.
 */
package com.fentedex.news.base;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.transsnet.news.more.ngblog.R;

import app.country.LocaleManager;
import app.country.CountryManager;

public class NewsBaseFragment extends Fragment {

    /**
     * Static, so it affects all fragments at once. Callers set it around a synchronous back-stack
     * pop and must reset it, or every later transition would use the gone animation.
     */
    public static boolean skipAnimation;

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (skipAnimation) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.gone);
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The language is applied only while attached, because it needs the hosting activity.
        if (getActivity()!=null) {
            // Apply current language
            LocaleManager.getInstance().applyLanguage(getActivity(), CountryManager.getSavedLanguage());
        }
    }
}
