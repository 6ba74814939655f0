/*
 * Uploads a page screenshot with its page name to the image upload endpoint as a multipart form.
 * Both configPage overloads return false at once while an upload is running. Otherwise they queue
 * work on the snapshot thread that saves the bitmap to a file and posts it synchronously through
 * postConfig. postConfig sets requesting for the length of the network call and clears it in
 * finally. On a successful response the page name is added to Sprite's page names.
 */
package com.netease.caipiao.dcsdk.circle.request;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.netease.caipiao.dcsdk.SnapshotManager;
import com.netease.caipiao.dcsdk.Sprite;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PagesConfigRequest {

    public static final String URL = "https://dc.example/img/upload";
    /**
     * Read by configPage and written only inside postConfig; volatile makes the snapshot thread's
     * writes visible to callers on other threads.
     */
    public static volatile boolean requesting = false;
    // 页面名称
    public String filename;
    public String parentPage;
    // 页面截图
    public File file;

    /**
     * 产生的File由非UI线程(Snapshot-thread)进行处理
     */
    public static boolean configPage(final String filename, final String parentPage, final Bitmap bitmap) {
        if (requesting)
            return false;
        // The method returns true once the work is queued, not once the upload succeeds.
        SnapshotManager.getInstance().commitToSnapshotThread(new Runnable() {
            @Override
            public void run() {
                File file = SnapshotManager.getInstance().saveBitmapToFile(filename, bitmap);
                // 执行请求
                new PagesConfigRequest(filename, parentPage, file).postConfig();
            }
        });
        return true;
    }

    public static boolean configPage(final String filename, final String parentPage, View view) {
        if (requesting)
            return false;
        // The view is captured on the calling thread; only saving the file and uploading run on
        // the snapshot thread.
        final Bitmap bitmap = SnapshotManager.getInstance().takeSnap(view);
        SnapshotManager.getInstance().commitToSnapshotThread(new Runnable() {
            @Override
            public void run() {
                File file = SnapshotManager.getInstance().saveBitmapToFile(filename, bitmap);
                // 执行请求
                new PagesConfigRequest(filename, parentPage, file).postConfig();
            }
        });
        return true;
    }

    /**
     * 请求提交截图
     */
    public void postConfig() {
        // Without a saved file or a page name, no request is sent and the page is not recorded.
        if (file == null || TextUtils.isEmpty(filename))
            return;
        RequestBody body;
        // The form carries the app key, the fixed os "android", the SDK-reported version and the
        // PNG file under the field "file".
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("app", Sprite.getInstance().getAppKey())
                .addFormDataPart("os", "android")
                .addFormDataPart("version", Sprite.getInstance().getVersion())
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        // parentPage is sent only when it is non-empty.
        if(!TextUtils.isEmpty(parentPage))
            builder.addFormDataPart("parentPage", parentPage);
        body = builder.build();
        Request request = new Request.Builder().url(URL).post(body).build();
        Response response = null;
        try {
            requesting = true;
            // execute() blocks, so this must run off the UI thread, as it does when reached
            // through configPage.
            response = Sprite.getInstance().getOkHttpClient().newCall(request).execute();
            // Recorded only when the server accepts the upload with a successful HTTP status.
            if (response.isSuccessful())
                Sprite.getInstance().addPageName(filename);
        } catch (IOException e) {
            // 上传失败时忽略
        } finally {
            requesting = false;
            // The response body is closed in every case, so the connection is released even when
            // the upload is rejected.
            if (response != null && response.body() != null)
                response.body().close();
        }
    }

    /**
     * Private, so instances exist only inside the runnables that configPage queues.
     */
    private PagesConfigRequest(String filename, String parentPage, File file) {
        this.filename = filename;
        this.parentPage = parentPage;
        this.file = file;
    }
}
