/*
 * Copies the name and, when picture.data is present, the picture URL from a Facebook Graph JSON
 * response into AccountHelper's shared thirdPartyInfo. A null object returns early and leaves
 * thirdPartyInfo untouched.
 */
package app.auth.account;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import app.account.AccountHelper;

public class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    public FacebookProfileCallback(LoginDialogFacebookCallback callback) {

    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (object == null) {
            return;
        }

        // When "name" is absent, optString returns its fallback value, which still overwrites any
        // name stored earlier.
        String name = object.optString("name");
        AccountHelper.getInstance().thirdPartyInfo.name = name;
        JSONObject photoObject = object.optJSONObject("picture");
        if (photoObject != null) {
            JSONObject temp = photoObject.optJSONObject("data");
            if (temp != null) {
                AccountHelper.getInstance().thirdPartyInfo.avatarUrl = temp.optString("url");
            }
            // Only persisted once the picture object has been received
            AccountHelper.getInstance().thirdPartyInfo.save();
        }
    }
}
