/*
 * Restarts the main screen by launching a new MainActivity in a cleared task with the
 * select_country extra set. It then applies the locale according to whether the saved language
 * equals "ar".
 */
package app.ui.listener;

import android.content.Intent;

import com.fentedex.news.activity.MainActivity;

import app.country.CountryManager;

/**
 * 重启主界面
 */
public class RestartAppTask implements Runnable {

    public final MainActivity sourceActivity;
    public final MainActivity targetActivity;

    public RestartAppTask(MainActivity sourceActivity, MainActivity targetActivity) {
        this.sourceActivity = sourceActivity;
        this.targetActivity = targetActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(targetActivity, MainActivity.class);
        // Clearing the task and starting a new one removes the existing activities, so only the
        // fresh main screen remains.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("select_country", true);
        targetActivity.startActivity(intent);
        CountryManager.applyLocale("ar".equals(CountryManager.getSavedLanguage()));
    }
}
