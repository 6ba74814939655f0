/*
 * Bridges a string-based OnNetDiagnoListener to NetworkDiagnoListener. It always lets the
 * diagnosis start after refreshing the network environment. When the diagnosis finishes, it passes
 * a JSON string to the callback and submits the raw result to DataDispatcher.
 */
package com.netease.mam.agent.netdiagno;

import com.netease.mam.agent.dispatch.DataDispatcher;
import com.netease.mam.agent.util.CompressUtil;
import com.netease.mam.agent.util.NetworkUtil;

import org.json.JSONException;

//封装过的NetworkDiagnoListener
public class NetDiagnoListenerAdapter implements NetworkDiagnoListener {

    public OnNetDiagnoListener callback;

    public NetDiagnoListenerAdapter(OnNetDiagnoListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean onPreDiagnoseStartCheck(DiagnoRequest request) {
        request.setNetEnvironment(NetworkUtil.getNetEnvironment());
        // No expiry or throttle check is applied here, unlike AutoDiagnoListener.
        return true;
    }

    @Override
    public void onDiagnoFinished(NetDiagnoResult result) {
        if (result == null) {
            return;
        }

        if (callback != null) {
//            通过回调拿到结果
            String resultString;
            try {
                resultString = CompressUtil.toJson(result);
            } catch (JSONException e) {
                // On serialization failure the callback still receives a string, prefixed with
                // "error: ".
                resultString = "error: " + e.toString();
            }
            callback.onDiagnoFinished(resultString);
        }

        // Submission does not depend on the callback, so a result with a null callback is still
        // dispatched.
        if (DataDispatcher.getInstance() != null) {
//            最终结果提交
            DataDispatcher.getInstance().enqueueNetDiagno(result);
        }
    }
}
