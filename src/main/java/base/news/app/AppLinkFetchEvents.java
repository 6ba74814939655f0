package base.news.app;

import android.net.Uri;

import com.facebook.applinks.AppLinkData;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;

import app.identity.NewsUtils;
import app.util2.ThreadHelper;

/**
 * Opens the deferred Facebook app link, when there is one, through the router on the main thread.
 */
public class AppLinkFetchEvents implements AppLinkData.CompletionHandler {

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        if (appLinkData == null) {
            return;
        }
        Uri targetUri = appLinkData.getTargetUri();
        if (targetUri == null) {
            return;
        }
        ThreadHelper.postMain(() -> {
            UIRouter router = NewsUtils.getService(UIBusService.class);
            if (router != null) {
                router.openUri(targetUri, null);
            }
        });
    }
}
