package base.news.app;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import app.chat.helper.AppHelper;

/**
 * Reads the install referrer once the referrer service is connected and hands it to
 * AppHelper.handleReferrer; the connection is closed after any answer.
 */
public class GetReferListener implements InstallReferrerStateListener {
    public final InstallReferrerClient referrerClient;

    public GetReferListener(InstallReferrerClient referrerClient) {
        this.referrerClient = referrerClient;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                AppHelper.handleReferrer(referrerClient.getInstallReferrer());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        referrerClient.endConnection();
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
