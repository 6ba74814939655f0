package com.fentedex.news.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.transsnet.news.more.ngblog.R;

import java.io.File;

import app.util.CachePrefs;

/**
 * Asks before clearing the cache; on OK it empties the app's cache folders and the cached feed
 * preferences, then tells the listener.
 */
public class CacheDialog {

    public interface ClearCacheListener {
        default void onCacheCleared() {
        }
    }

    public final Activity activity;
    public final ClearCacheListener listener;
    public AlertDialog dialog;

    public CacheDialog(Activity activity, ClearCacheListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.clear_cache_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clearCache();
                        if (listener != null) {
                            listener.onCacheCleared();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public final void clearCache() {
        deleteContents(activity.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(activity.getExternalCacheDir());
        }
        CachePrefs.clearCache();
    }

    public static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
