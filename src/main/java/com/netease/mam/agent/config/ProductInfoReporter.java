/*
 * Sends the product key and user ID from the agent config as a UTF-8 JSON body in one blocking
 * request. Returns false when encoding fails or the request throws.
 */
package com.netease.mam.agent.config;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.net.NetworkRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report product info to server
 */
public class ProductInfoReporter {
    public static final String CONTENT_TYPE_HEADER = "Content-Type";

    public static final int TYPE_UPLOAD = 1;
    public static final String APP_ID_KEY = "appId";
    public static final String USER_ID_KEY = "userId";

    public static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

    /**
     * 上报产品信息
     *
     * @return 是否上报成功
     */
    public static boolean sendProductInfo() {
        JSONObject productObject = new JSONObject();
        byte[] param;
        try {
            // A null value from the config drops that key, because org.json put with a null value
            // removes the mapping.
            productObject.put(APP_ID_KEY, MamAgent.get().getConfig().getProductKey());
            productObject.put(USER_ID_KEY, MamAgent.get().getConfig().getProductUserId());
            param = productObject.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            return false;
        } catch (UnsupportedEncodingException e) {
            return false;
        }

        Map<String, String> headers = new HashMap<String, String>(1);
        headers.put(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

        // Request type 8, carrying the JSON bytes with the single Content-Type header.
        NetworkRequest request = new NetworkRequest(8, headers, param);
        try {
            // The response body is ignored; true only means that execute did not throw.
            request.execute();
        } catch (Exception e) {
            return false;
        }

        return true;
    }


}
