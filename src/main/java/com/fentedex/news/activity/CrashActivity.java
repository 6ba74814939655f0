package com.fentedex.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.transsnet.news.more.ngblog.R;

import app.crash.CrashCounter;

/**
 * Shown by CrashHandler after the third crash shortly after start. Restarting clears the cached
 * and stored files first, so state that keeps crashing the app is gone on the next start.
 */
public class CrashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);
        findViewById(R.id.crash_restart).setOnClickListener(v -> {
            CrashCounter counter = CrashCounter.getInstance();
            counter.deleteRecursively(getCacheDir());
            counter.deleteRecursively(getFilesDir());
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
        });
    }
}
