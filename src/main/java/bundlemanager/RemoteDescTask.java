/*
 * Receives the remote bundle description as a JSON array and reports -4 to the listener on
 * failure.
 */
package bundlemanager;

import org.json.JSONArray;
import org.elteria.apkplug.service.AsyncEventListener;

public final class RemoteDescTask extends JsonResponseHandler {
    public final BundleManager manager;
    public final AsyncEventListener listener;

    public RemoteDescTask(BundleManager manager, String charset, AsyncEventListener listener) {
        super(charset);
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFailure(Throwable e) {
        Logger.log("DEX", "remote desc error ");
        if (listener != null) {
            listener.onFinish(-4);
        }
    }

    @Override
    public void onJsonArray(JSONArray jsonarry) {
        Logger.log("DEX", "remote desc OK ");
        // While the manager is initialized but not yet booted, the list and listener are parked
        // for DeferredRemoteInstall to load after boot; otherwise any parked list is discarded and
        // this one loads now.
        if (manager.initialized && !manager.bootCompleted) {
            manager.bundleArray = jsonarry;
            manager.eventListener = listener;
            return;
        }
        manager.bundleArray = null;
        manager.loadRemoteBundleList(jsonarry, listener);
    }
}
