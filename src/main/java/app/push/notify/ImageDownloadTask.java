/*
 * Collects up to three image URLs from a push message (icon, expanded image, small icon) and
 * downloads each with an asynchronous GET request. Each request reports through an ImageRequest
 * into an ImageDownloadCollector. All collectors share one result map and one counter, so
 * PushNotifier.show runs once, after the last report. A message with no URLs is shown at once with
 * a null image map. The callback is only tested for null; nothing in it is used.
 */
package app.push.notify;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.transsion.push.bean.PushMessage;
import com.transsion.push.utils.PushLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import app.net.AsyncCall;
import app.net.NetCall;
import app.net.dispatch.Dispatcher;
import app.net.request.HttpMethod;
import app.net.request.HttpRequest;
import app.util3.AppContextHolder;
import app.util3.thread.ExecutorHolder;

public final class ImageDownloadTask implements Runnable {
    public final ImageCallback callback;

    public final PushMessage message;

    public ImageDownloadTask(PushMessage message, ImageCallback callback) {
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<String> images = new ArrayList<>();
        if(!TextUtils.isEmpty(message.notiIcon)) {
            images.add(message.notiIcon);
        }

        if(!TextUtils.isEmpty(message.notiImgEx)) {
            images.add(message.notiImgEx);
        }

        if(!TextUtils.isEmpty(message.notiSmallIcon)) {
            images.add(message.notiSmallIcon);
        }

        // The list is empty only when all three URL fields are empty.
        if(images.size() <= 0) {
            // A null callback means nothing is shown, here and in the completion listener alike.
            if(callback != null) {
                PushNotifier.show(message, ((HashMap<String,Bitmap>)null));
            }

            return;
        }

        DownloadCompleteListener completeListener = new DownloadCompleteListener() {
            @Override
            public void onComplete(HashMap<String, Bitmap> result) {
                PushLogUtils.LOG.info("images download complete");
                if (callback != null) {
                    PushNotifier.show(message, result);
                }
            }
        };
        HashMap<String, Bitmap> imageResult = new HashMap<>();
        // The counter starts at the list size. Every listed URL is non-empty, so each one gets a
        // request and can bring the count down. Two equal URLs count twice but share one map key.
        AtomicInteger todo = new AtomicInteger(images.size());
        for(String url : images) {
            if(!TextUtils.isEmpty(url)) {
                ImageDownloadCollector collector = new ImageDownloadCollector(imageResult, todo, completeListener);
                Context context = AppContextHolder.getAppContext();
                LinkedHashMap<String, String> headers = new LinkedHashMap<>();
                boolean debug = AppContextHolder.debugEnabled;
                HttpRequest request = new HttpRequest(context, url, true,
                        null, HttpMethod.GET, headers, debug, 10000, 10000, false, null, null);
                NetCall call = new NetCall(request);
                ImageRequest imageRequest = new ImageRequest(url, collector);
                Dispatcher dispatcher = call.dispatcher;
                AsyncCall asyncCall = new AsyncCall(call, imageRequest);
                // Only requests that carry a tag are added to the dispatcher's running calls.
                if (call.request.tag != null) {
                    dispatcher.runningCalls.add(asyncCall);
                }
                // run the request on the dispatcher's thread pool, or on this thread once that pool is shut down
                ExecutorHolder executorHolder = dispatcher.executorHolder;
                ThreadPoolExecutor executor = executorHolder.executor;
                // With a null executor the call is neither queued nor run, so the counter never
                // reaches zero and nothing is shown.
                if (executor != null) {
                    if (executor.isShutdown()) {
                        executorHolder.executor.prestartAllCoreThreads();
                        asyncCall.run();
                    } else {
                        executorHolder.executor.execute(asyncCall);
                    }
                }
            }
        }
    }
}
