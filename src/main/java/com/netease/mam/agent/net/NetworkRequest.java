/*
 * Builds and sends one HTTP request to the agent's server. The type given at construction picks
 * the URL and method in initEndpoint; execute then sends through the host app's HTTP client when
 * one is configured, or through HttpURLConnection otherwise. Both paths turn a status-200 body
 * into a string with readResponse and return null for any other status. The HttpURLConnection path
 * logs and swallows errors, returning null, while errors on the client path propagate out of
 * execute. getCommonHeaders builds the standard header map a caller can pass in as headers.
 */
package com.netease.mam.agent.net;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.util.ConnectionUtil;
import com.netease.mam.agent.util.LocationUtils;
import com.netease.mam.agent.util.Logger2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NetworkRequest {

    public static final String ANR_TYPE = "anr";
    public static final int TYPE_DATA = 0;
    public static final int TYPE_DIAGNOSE = 1;
    public static final int TYPE_INTERACTION = 2;
    public static final int TYPE_LOG = 3;
    public static final int TYPE_CONFIG = 4;
    public static final int TYPE_CLIENT_IP = 5;
    public static final int TYPE_NSTOOL_INFO = 6;
    public static final int TYPE_ANR = 7;
    public static final int TYPE_ANR_START_USER = 8;

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    public static final String BASE_URL = "http://apm.example/";
    public static final String DATA_PATH = "data";
    public static final String DIAGNOSE_PATH = "diagnose";
    public static final String INTERACTION_PATH = "interaction";
    public static final String LOG_PATH = "api/v1/log";
    public static final String GET_CONFIG_PATH = "api/v1/getconfig";
    public static final String CLIENT_IP_PATH = "api/config/getClientIp";
    public static final String NSTOOL_INFO_URL = "http://tools.example/info.js";
    public static final String ANR_START_USER_PATH = "anr/startUser";

    public static final int CONNECT_TIMEOUT_MS = 5000;
    public static final int READ_TIMEOUT_MS = 30000;


    /**
     * url and method are set only by initEndpoint, called from execute; OkHttpRequest reads these
     * public fields, plus headers and body, directly.
     */
    public String url;
    public int type;
    public String method;
    public byte[] body;
    public Map<String, String> headers;


    public NetworkRequest(int type, Map<String, String> headers, byte[] body) {
        this.type = type;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Plain concatenation, so suffixes carry no leading slash: LOG_PATH gives the base followed by
     * api/v1/log.
     */
    private String buildUrl(String suffix) {
        return BASE_URL + suffix;
    }

    /**
     * MamAgent.get() must return an agent with a config here, unlike in execute, which checks for
     * null. The product device id, Geo and Location headers are added only when non-null; other
     * values may still be null, and both send paths skip null-valued entries. X-MAM-ClientTime is
     * the wall-clock time in milliseconds when the map is built.
     */
    public static Map<String, String> getCommonHeaders() {
        AgentConfig config = MamAgent.get().getConfig();
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("X-MAM-ProductKey", config.getProductKey());
        headersMap.put("X-MAM-DeviceId", config.getDeviceId());
        headersMap.put("X-MAM-ChannelInfo", config.getChannel());
        if (config.getProductDeviceId() != null) {
            headersMap.put("X-MAM-ProductDeviceId", config.getProductDeviceId());
        }
        headersMap.put("X-MAM-ProductUserId", config.getProductUserId());
        headersMap.put("X-NAPM-SDKVersion", AgentConfig.getSdkVersion());
        headersMap.put("X-NAPM-DeviceVersion", ConnectionUtil.getDeviceVersion());
        headersMap.put("X-NAPM-AppVersion", ConnectionUtil.getAppVersion(MamAgent.get().getAgentContext()));
        headersMap.put("X-NAPM-Platform", ConnectionUtil.getPlatform());
        headersMap.put("X-NAPM-DeviceName", ConnectionUtil.getDeviceName());
        headersMap.put("X-MAM-ClientTime", String.valueOf(System.currentTimeMillis()));
        String lastLocation = LocationUtils.getLastKnownLocation();
        if (lastLocation != null) {
            headersMap.put("X-NAPM-Geo", lastLocation);
        }
        String currentLocation = LocationUtils.getLocation(MamAgent.get().getAgentContext());
        if (currentLocation != null) {
            headersMap.put("X-NAPM-Location", currentLocation);
        }
        Logger2.debug("getCommonHeader : " + headersMap.toString());
        return headersMap;
    }


    private String requestWithUrlConnection() {

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(this.method);
            // Null-valued entries, such as a missing user id from getCommonHeaders, are skipped
            // rather than added.
            if (this.headers != null && this.headers.size() > 0) {
                for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                    if (entry.getValue() != null) {
                        connection.addRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);

            // Only POST sends a body; body must be non-null, since writing null throws and the
            // catch below turns that into a null result.
            if (this.method.equals(METHOD_POST)) {
                connection.setDoOutput(true);
                connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                connection.setReadTimeout(READ_TIMEOUT_MS);

                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }

            int statusCode = connection.getResponseCode();
            // Only 200 counts as success; any other code, including other 2xx codes such as 204,
            // falls through to return null.
            if (statusCode == 200) {
                InputStream inputStream = connection.getInputStream();
                return readResponse(inputStream);
            }
        } catch (Exception e) {
            Logger2.error("getResponseWithURLConnection Exception : " + e.toString());
        } finally {
            // Runs on every path, including after a successful read, releasing the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    private String requestWithOkHttp() throws Exception {
        // getHttpClient returns a plain Object; OkHttpRequest checks that it is an OkHttpClient
        // and throws otherwise.
        Object client = MamAgent.get().getConfig().getUserHttpClient().getHttpClient();
        OkHttpRequest okHttpRequest = new OkHttpRequest(client, this);
        return okHttpRequest.execute2();
    }


    private void initEndpoint() {

        // type must be one of the TYPE_ constants; for any other value url and method stay null
        // and neither send path can build a request. Config, client-IP and NSTOOL_INFO requests
        // use GET, every other type uses POST.
        switch (this.type) {
            case TYPE_DATA: {
                this.url = buildUrl(DATA_PATH);
                this.method = METHOD_POST;
                break;
            }
            case TYPE_DIAGNOSE: {
                this.url = buildUrl(DIAGNOSE_PATH);
                this.method = METHOD_POST;
                break;
            }
            case TYPE_ANR: {
                this.url = buildUrl(ANR_TYPE);
                this.method = METHOD_POST;
                break;
            }
            case TYPE_INTERACTION: {
                this.url = buildUrl(INTERACTION_PATH);
                this.method = METHOD_POST;
                break;
            }
            case TYPE_LOG: {
                this.url = buildUrl(LOG_PATH);
                this.method = METHOD_POST;
                break;
            }
            case TYPE_CONFIG: {
                this.url = buildUrl(GET_CONFIG_PATH);
                this.method = METHOD_GET;
                break;

            }
            case TYPE_CLIENT_IP: {
                this.url = buildUrl(CLIENT_IP_PATH);
                this.method = METHOD_GET;
                break;
            }
            case TYPE_NSTOOL_INFO: {
                // Used as a full URL rather than passed through buildUrl, so the base URL is not
                // prepended.
                this.url = NSTOOL_INFO_URL;
                this.method = METHOD_GET;
                break;
            }
            case TYPE_ANR_START_USER:
                this.url = buildUrl(ANR_START_USER_PATH);
                this.method = METHOD_POST;
                break;

        }
    }

    public String readResponse(InputStream inputStream) throws IOException {
        // NSTOOL_INFO responses are decoded as GB2312 and rebuilt line by line with "\n" after
        // every line, so line endings become "\n" and a trailing one is added: "a\r\nb" becomes
        // "a\nb\n".
        if (this.type == TYPE_NSTOOL_INFO) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "GB2312"));
            String data = "";
            String line = null;
            while ((line = reader.readLine()) != null) {
                data = data + line + "\n";
            }
            inputStream.close();
            reader.close();

            return data;

        } else {

            // Other types are copied in 1024-byte chunks, then decoded with the platform default
            // charset by ByteArrayOutputStream.toString().
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;

            while((len = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            inputStream.close();
            String result = bytes.toString();
            bytes.close();

            return result;
        }
    }

    public String execute() throws Exception {
        initEndpoint();

        // Prefer the host app's own HTTP client when one is configured
        if (MamAgent.get() != null && MamAgent.get().getConfig().getUserHttpClient() != null) {

            return requestWithOkHttp();
        }

        // Reached when MamAgent.get() is null or no user client is configured; the short-circuit
        // keeps getConfig from running on a null agent.
        return requestWithUrlConnection();
    }


}
