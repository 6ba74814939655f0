/*
 * Fetches the agent configuration with one blocking network request and turns the JSON reply into
 * a ConfigData. Every failure, from a null body to bad JSON or a network error, is logged at
 * verbose level and gives null. Callers must handle null; fetchConfigAsync then skips applying
 * anything.
 */
package com.netease.mam.agent.config;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.net.NetworkRequest;
import com.netease.mam.agent.util.Logger2;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches configuration from server
 */
public class ConfigFetcher {
    public AgentConfig config;

    public ConfigFetcher(AgentConfig config) {
        this.config = config;
    }

    /**
     * Fetch config from the server.
     * @return config data or null if fetch failed
     */
    public ConfigData fetchConfig() {
        Map<String, String> headers = NetworkRequest.getCommonHeaders();

        // Request type 4 with the common headers and no body; execute is called synchronously, so
        // the caller's thread waits for the reply.
        NetworkRequest request = new NetworkRequest(4, headers, null);

        try {
            String response = request.execute();

            if (response == null) {
                Logger2.verbose("Get config failed, get response error!");
                return null;
            }

            JSONObject json = new JSONObject(response);
            // A missing code or data key throws JSONException, which is handled below; any code
            // other than 200 falls through to the null return.
            int code = json.getInt("code");
            if (code == 200) {
                JSONObject dataJson = json.getJSONObject("data");
                if (dataJson != null) {
                    ConfigData configData = new ConfigData();
                    // Keys absent from data leave the ConfigData defaults in place: connected
                    // false, sampling rate 0.
                    if (dataJson.has("isconnect")) {
                        boolean isConnect = dataJson.getBoolean("isconnect");
                        configData.setConnected(isConnect);
                    }
                    if (dataJson.has("errorStackSamplingRate")) {
                        int errorStackSamplingRate = dataJson.getInt("errorStackSamplingRate");
                        configData.setErrorStackSamplingRate(errorStackSamplingRate);
                    }

                    return configData;
                }
            }
        } catch (JSONException e) {
            Logger2.verbose("Parse config json error, content: "+ e.toString());
        } catch (IOException e) {
            Logger2.verbose("Get config failed: " + e.toString());
        } catch (Exception e) {
            Logger2.verbose("Get config failed, maybe network not allow by client: " + e.toString());
        }
        return null;
    }
}
