/*
 * Captures the visible windows of the current process into one bitmap and can save such a bitmap
 * as a PNG file. getRootViews reads the global window manager's root and parameter lists by field
 * name through FieldUtils. viewRootData turns each visible root into a ViewRootData holding its
 * view, frame and layout params. The frames are then shifted to a common origin, and activity
 * windows are moved ahead of their dialogs. takeSnap sizes a bitmap from those frames and draws
 * every root onto it in list order on the UI thread. A single eager instance also owns a
 * background HandlerThread that runs tasks posted through commitToSnapshotThread.
 */
package com.netease.caipiao.dcsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.netease.caipiao.dcsdk.report.ReportRequest;
import com.netease.caipiao.dcsdk.utils.FieldUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SnapshotManager {
    /**
     * Created when the class loads, so the background thread starts as soon as SnapshotManager is
     * first touched.
     */
    public static SnapshotManager instance = new SnapshotManager();
    public ReportRequest reportRequest;

    public SnapshotManager() {
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        thread = new HandlerThread("SnapshotManager");
        thread.start();
        asyncHanlder = new Handler(thread.getLooper());
        reportRequest = new ReportRequest(null);
    }

    public static SnapshotManager getInstance() {
        return instance;
    }

    public HandlerThread thread;
    public Handler asyncHanlder;

    /**
     * Tasks run one at a time on the SnapshotManager thread, in the order they were posted.
     */
    public void commitToSnapshotThread(Runnable task) {
        asyncHanlder.post(task);
    }

    /**
     * Returns null for a null activity, a null or empty root list, or a non-positive size. Because
     * getRootViews already shifted the frames so the smallest left and top are 0, the bitmap width
     * and height are the largest right and bottom. For example, frames (0,0,1080,1920) and
     * (90,537,990,1137) give a 1080x1920 bitmap.
     */
    public Bitmap takeSnap(Activity activity) {
        if (activity == null)
            return null;
        List<ViewRootData> viewRoots = getRootViews(activity);
        if (viewRoots != null && viewRoots.size() > 0) {
            // Starting at MIN_VALUE lets the first frame always replace the initial value.
            int totalWidth = Integer.MIN_VALUE;
            int totalHeight = Integer.MIN_VALUE;
            for (ViewRootData root : viewRoots) {
                if (root._winFrame.right > totalWidth) {
                    totalWidth = root._winFrame.right;
                }
                if (root._winFrame.bottom > totalHeight) {
                    totalHeight = root._winFrame.bottom;
                }
            }
            if (totalWidth <= 0 || totalHeight <= 0) {
                return null;
            }
            final Bitmap theBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
            // Views are drawn on the main thread. When called from another thread, this posts the
            // drawing to the UI thread and blocks on the latch until it finishes.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                drawRootsToBitmap(viewRoots, theBitmap);
            } else {
                // post to UI thread
                final CountDownLatch latch = new CountDownLatch(1);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            drawRootsToBitmap(viewRoots, theBitmap);
                        } finally {
                            // Counting down in finally releases the waiting thread even if drawing
                            // throws.
                            latch.countDown();
                        }
                    }
                });
                try {
                    // wait until the UI thread has finished drawing
                    latch.await();
                } catch (InterruptedException e) {
                }
            }
            return theBitmap;
        }
        return null;
    }

    /**
     * Draws on the calling thread. A view that is not yet laid out has width or height 0 and
     * yields null.
     */
    public Bitmap takeSnap(android.view.View view) {
        if (view != null) {
            int width = view.getWidth();
            int height = view.getHeight();

            if (width > 0 && height > 0) {
                Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bm));
                return bm;
            }
        }
        return null;
    }

    /**
     * Returns null for a null bitmap, an empty name, unmounted external storage, or any exception
     * while writing. An existing file with the same name is overwritten. For example, the name
     * "shot" ends up as shot.png inside the netease_dc_snapshot directory on external storage.
     */
    public File saveBitmapToFile(String name, Bitmap bitmap) {
        if (bitmap == null || TextUtils.isEmpty(name)) {
            return null;
        }
        String path = findPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File nFile = new File(path + "/" + name + ".png");
        FileOutputStream fileOutputStream = null;
        try {
            if (!nFile.exists()) {
                nFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(nFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return nFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Returns "" when external storage is not mounted, which saveBitmapToFile treats as failure.
     * Otherwise it creates the directory if it is missing.
     */
    private String findPath() {
        String path = "";
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory() + File.separator + "netease_dc_snapshot" + File.separator;
        }
        if (!TextUtils.isEmpty(path)) {
            File nFile = new File(path);
            if (!nFile.exists()) {
                nFile.mkdirs();
            }
        }
        return path;
    }

    //********** Screen Capture ************

    public static void drawRootsToBitmap(List<ViewRootData> viewRoots, final Bitmap theBitmap) {
        // Later roots paint over earlier ones, which is why getRootViews moves activity windows
        // ahead of their dialogs.
        for (ViewRootData vrd : viewRoots) {
            drawRootToBitmap(vrd, theBitmap);
        }
    }

    public static void drawRootToBitmap(ViewRootData vrd, Bitmap theBitmap) {
        // For a window that dims what lies behind it, this first washes the whole bitmap in black
        // with alpha dimAmount*255, darkening everything drawn so far. For example, dimAmount 0.6
        // gives alpha 153.
        if ((vrd._layoutParams.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
            float dim = vrd._layoutParams.dimAmount;
            new Canvas(theBitmap).drawARGB((int) (dim * 255), 0, 0, 0);
        }
        Canvas canvas = new Canvas(theBitmap);
        // Shifts the canvas so the root view draws at its frame position instead of at the origin.
        canvas.translate(vrd._winFrame.left, vrd._winFrame.top);
        vrd._view.draw(canvas);
    }

    /**
     * Shifts every frame in place so the smallest top and the smallest left become 0. For example,
     * tops 63 and 600 and lefts 0 and 90 produce an offset of (0,-63). The two minimums can come
     * from different windows.
     */
    public static void offsetRootsTopLeft(List<ViewRootData> viewRoots) {
        int left = Integer.MAX_VALUE, top = left;
        for (ViewRootData root : viewRoots) {
            if (root._winFrame.top < top)
                top = root._winFrame.top;
            if (root._winFrame.left < left)
                left = root._winFrame.left;
        }
        for (ViewRootData root : viewRoots) {
            root._winFrame.offset(-left, -top);
        }
    }

    /**
     * For each dialog root, this looks for a later activity root with the same owner activity and
     * moves it to the dialog's index, so the activity is drawn first and the dialog lands on top.
     * If a dialog has no owner activity, the whole pass stops and the remaining roots keep their
     * order.
     */
    public static void ensureDialogsAreAfterItsParentActivities(List<ViewRootData> viewRoots) {
        if (viewRoots.size() <= 1) {
            return;
        }
        for (int i = 0; i < viewRoots.size() - 1; ++i) {
            ViewRootData vrd = viewRoots.get(i);
            if (vrd.isDialogType()) {
                Activity dialogOwnerActivity = ownerActivity(vrd.context());
                if (dialogOwnerActivity == null) {
                    return;
                }
                for (int j = i + 1; j < viewRoots.size(); ++j) {
                    final ViewRootData otherVrd = viewRoots.get(j);
                    if (otherVrd.isActivityType()) {
                        Activity ownerActivity = ownerActivity(otherVrd.context());
                        if (ownerActivity == dialogOwnerActivity) {
                            viewRoots.remove(otherVrd);
                            viewRoots.add(i, otherVrd);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows getBaseContext through ContextWrapper layers until it finds an Activity. It returns
     * null when it reaches an Application, a non-wrapper context, or null.
     */
    public static Activity ownerActivity(Context startContext) {
        Context context = startContext;
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper && !(context instanceof Application)) {
                //noinspection ConstantConditions
                context = ((ContextWrapper) context).getBaseContext(); // loop
            } else {
                context = null;
            }
        }
        return null;
    }

    /**
     * The _winFrame Rect is final but still mutable, and offsetRootsTopLeft changes it in place
     * after construction.
     */
    public static class ViewRootData {
        public final View _view;
        public final Rect _winFrame;
        public final WindowManager.LayoutParams _layoutParams;

        public ViewRootData(View view, Rect winFrame, WindowManager.LayoutParams layoutParams) {
            _view = view;
            _winFrame = winFrame;
            _layoutParams = layoutParams;
        }

        public boolean isActivityType() {
            // TYPE_BASE_APPLICATION marks an activity's main window. isDialogType instead checks
            // for TYPE_APPLICATION, the type used by ordinary application windows such as dialogs.
            return _layoutParams.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        }

        public boolean isDialogType() {
            return _layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION;
        }

        public Context context() {
            return _view.getContext();
        }
    }

    /**
     * Any exception makes this return null, and a list with no usable roots returns an empty list.
     * takeSnap checks for both cases.
     */
    public static List<ViewRootData> getRootViews(Activity activity) {
        try {
            WindowManager windowManager = activity.getWindowManager();
            Object globalWindowManager = FieldUtils.readField(windowManager, "mGlobal");
            Object rootObjects = FieldUtils.readField(globalWindowManager, "mRoots");
            Object layoutParamsObject = FieldUtils.readField(globalWindowManager, "mParams");
            // Roots and params are copied to arrays and matched by index, so the two lists must be
            // in the same order.
            Object[] roots = ((List) rootObjects).toArray();
            WindowManager.LayoutParams[] params = ((List<WindowManager.LayoutParams>) layoutParamsObject).toArray(new WindowManager.LayoutParams[((List<WindowManager.LayoutParams>) layoutParamsObject)
                    .size()]);
            List<ViewRootData> trueRootViews = viewRootData(roots, params);
            if (trueRootViews.isEmpty()) {
                return Collections.emptyList();
            }
            offsetRootsTopLeft(trueRootViews);
            ensureDialogsAreAfterItsParentActivities(trueRootViews);
            return trueRootViews;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Skips roots with no view, with a view whose simple class name is FloatingFrame, or with a
     * view that is not shown. Each frame takes its position from the attach info and its size from
     * mWinFrame. For example, left 90, top 600 and a 900x600 mWinFrame give Rect(90,600,990,1200).
     * An exception ends the loop, and the roots collected up to that point are returned.
     */
    public static List<ViewRootData> viewRootData(Object[] roots, WindowManager.LayoutParams[] params) {
        List<ViewRootData> vrds = new ArrayList<>();
        try {
            for (int i = 0; i < roots.length; ++i) {
                Object root = roots[i];
                View view = (View) FieldUtils.readField(root, "mView");
                if (view == null) {
                    continue;
                }
                String className = view.getClass().getSimpleName();
                if ("FloatingFrame".equals(className)) {
                    continue;
                }
                if (!view.isShown()) {
                    continue;
                }
                Object attachInfoObject = FieldUtils.readField(root, "mAttachInfo");
                int top = (Integer) FieldUtils.readField(attachInfoObject, "mWindowTop");
                int left = (Integer) FieldUtils.readField(attachInfoObject, "mWindowLeft");
                Rect rect = (Rect) FieldUtils.readField(root, "mWinFrame");
                Rect frame = new Rect(left, top, left + rect.width(), top + rect.height());
                // params[i] pairs with roots[i], so it relies on the index alignment set up by
                // getRootViews.
                ViewRootData vrd = new ViewRootData(view, frame, params[i]);
                vrds.add(vrd);
            }
        } catch (Exception e) {
            // no exceptions please
        }
        return vrds;
    }
}
