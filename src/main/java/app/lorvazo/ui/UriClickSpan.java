/*
 * A clickable text span that, when tapped, parses its stored string as a Uri and asks UIBusService
 * to open it; if no service is returned, the tap does nothing.
 */
package app.lorvazo.ui;

import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.netease.tech.uibus.UIBusService;

import app.identity.NewsUtils;

public final class UriClickSpan extends ClickableSpan {

    public final String uri;

    public UriClickSpan(String uri) {
        this.uri = uri;
    }

    @Override
    public void onClick(View widget) {
        UIBusService uiBusService = NewsUtils.getService(UIBusService.class);
        if (uiBusService != null) {
            uiBusService.openUri(Uri.parse(uri), null);
        }
    }
}
