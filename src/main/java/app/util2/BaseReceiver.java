/*
 * Abstract broadcast receiver base that keeps the given context and starts with an empty
 * IntentFilter for subclasses to fill.
 */
package app.util2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class BaseReceiver extends BroadcastReceiver {

    public Context context;
    public IntentFilter filter;
    public boolean registered;

    public BaseReceiver(Context context) {
        this.filter = new IntentFilter();
        this.context = context;
    }

}
