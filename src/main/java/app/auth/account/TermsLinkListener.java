package app.auth.account;

import com.fentedex.news.auth.account.LoginDialogFragment;
import com.netease.tech.uibus.UIBusService;

import app.identity.NewsUtils;
import app.support.StringConcat;
import net.jalvovia.ApiClient;
import app.util2.ErrorMessageBuilder;

public class TermsLinkListener implements ErrorMessageBuilder.ActionCallback {

    public TermsLinkListener(LoginDialogFragment fragment) {

    }

    @Override
    public void onNextClicked() {
        UIBusService uiBusService = NewsUtils.getService(UIBusService.class);
        // The URL is rebuilt on each click, so it always reflects the current ApiClient.HOST.
        StringBuilder uriBuilder = StringConcat.createBuilder("https://");
        uriBuilder.append(ApiClient.HOST).append("/maker/policy/term.html");
        uiBusService.openUri(uriBuilder.toString(), null);
    }
}
