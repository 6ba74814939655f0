/*
 * WebChromeClient that forwards WebView's fullscreen custom-view events, such as video fullscreen,
 * to an optional listener. Without a listener, only the base behaviour runs.
 */
package app.webview;

import android.view.View;
import android.webkit.WebChromeClient;

public class CustomViewChromeClient extends WebChromeClient {

    /**
     * Assigned by the owner after construction. While it is null, show and hide events go no
     * further than the base class.
     */
    public CustomViewListener customViewListener;

    public interface CustomViewListener {
        /**
         * The callback must be kept so the listener can later tell WebView it has left fullscreen.
         */
        void onCustomViewShown(View view, CustomViewCallback callback);

        void onCustomViewHidden();
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);

        if (customViewListener != null) {
            customViewListener.onCustomViewShown(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();

        if (customViewListener != null) {
            customViewListener.onCustomViewHidden();
        }
    }

}
