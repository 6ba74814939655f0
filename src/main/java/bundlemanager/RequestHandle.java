/*
 * Cancelable returned by HttpClient.execute. cancel posts CANCEL_MESSAGE to the handler's
 * main-looper queue instead of setting the flag directly. Cancellation therefore takes effect only
 * when that message is handled, after any messages already queued ahead of it.
 */
package bundlemanager;

import android.os.Message;

import org.elteria.apkplug.service.Cancelable;

public final class RequestHandle implements Cancelable {
    public AsyncHttpHandler responseHandler;

    public RequestHandle(final AsyncHttpHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public final void cancel() {
        AsyncHttpHandler responseHandler = this.responseHandler;
        if(responseHandler != null) {
            Message message = responseHandler.obtainMessage(MessageHandler.CANCEL_MESSAGE, null);
            responseHandler.handler.sendMessage(message);
        }
    }
}
