/*
 * Event wrapping an Android Bundle in a public, reassignable field.
 */
package event;

import android.os.Bundle;

public class BundleEvent extends BaseEvent {
    public Bundle bundle;

    public BundleEvent(Bundle bundle) {
        this.bundle = bundle;
    }
}
