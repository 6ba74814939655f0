/*
 * Tracks the main activity's drawer through its pendingStart flag, which is set when the drawer
 * opens and cleared when it closes. Opening also reports a button click event for the account
 * center; slide and state changes are ignored.
 */
package app.ui.listener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fentedex.news.activity.MainActivity;

import app.identity.NewsUtils;

public class MainDrawerListener implements DrawerLayout.DrawerListener {

    public final MainActivity activity;

    public MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        activity.pendingStart = true;
        NewsUtils.reportEvent(null, "0", "button_click", "account_center");
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        activity.pendingStart = false;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
