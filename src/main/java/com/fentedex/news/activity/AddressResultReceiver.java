/*
 * Receives a result bundle handed back through Android's ResultReceiver mechanism. A null bundle
 * is ignored, and otherwise one string entry is read under a fixed key.
 */
package com.fentedex.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class AddressResultReceiver extends ResultReceiver {
    public AddressResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultData == null) {
            return;
        }

        // The address string is read but not used.
        resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");
    }
}
