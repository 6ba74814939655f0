/*
 * Builds toasts whose text sits in an inflated custom layout near the top of the screen. Each
 * builder stores its toast in the static current field and cancels the one held there first, so at
 * most one toast from these builders is up at a time. None of them call show(); the caller must. A
 * null context is replaced by the application-wide AppContext.AppContext.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.context.AppContext;
import app.drawables.LayoutIds;
import app.res.drawable.ViewIds;
import app.identity.NewsUtils;

public class CustomToast extends Toast {
    /**
     * Last toast built by any factory here, which cancelCurrent cancels before the next one is
     * made; while it is still null, cancelCurrent does nothing.
     */
    public static CustomToast current;

    public CustomToast(Context context) {
        super(context);
    }

    public static void cancelCurrent() {
        if (current != null) {
            current.cancel();
        }
    }

    public static CustomToast makeText(Context context , CharSequence text, int duration) {
        if(context == null){
            context = AppContext.AppContext;
        }
        cancelCurrent();
        // 66 dp below the top edge, converted to pixels for the screen's density.
        final int offset = NewsUtils.dpToPx(context, 66);
        if(context == null){
            context = AppContext.AppContext;
        }
        cancelCurrent();
        current = new CustomToast(context);
        @SuppressLint("InflateParams") View layout = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.common_toast, null);
        TextView tv = layout.findViewById(ViewIds.message);
        tv.setText(text);
        current.setView(layout);
        current.setGravity(Gravity.TOP, 0, offset);
        current.setDuration(duration);
        current = current;
        return current;
    }

    public static CustomToast makeText(Context context, int resId, int duration) {
        if(context == null){
            context = AppContext.AppContext;
        }
        cancelCurrent();
        // Resolves the resource into text, then reuses the CharSequence overload, which sets
        // current itself.
        return current = makeText(context, context.getResources().getText(resId), duration);
    }


    /**
     * Like makeText but inflates common_toast_normal and places it 90 dp from the top.
     */
    public static CustomToast showNormalToast(Context context,CharSequence charSequence,int duration){

        if(context == null){
            context = AppContext.AppContext;
        }
        cancelCurrent();
        current = new CustomToast(context);
        @SuppressLint("InflateParams") View layout = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.common_toast_normal, null);
        TextView tv = layout.findViewById(ViewIds.message);
        tv.setText(charSequence);
        current.setView(layout);
        current.setGravity(Gravity.TOP, 0, NewsUtils.dpToPx(context, 90));
        current.setDuration(duration);
        return current;
    }
}
