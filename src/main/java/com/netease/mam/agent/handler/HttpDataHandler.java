/*
 * Sends one batch of collected data to the server. It checks the network type, encodes the text as
 * UTF-8, may compress it, signs the headers and maps the data-type header to a request type. It
 * then executes the request and checks the JSON reply; any failure on the way comes out as a
 * RuntimeException.
 */
package com.netease.mam.agent.handler;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.dispatch.DataDispatcher;
import com.netease.mam.agent.debug.DebugData;
import com.netease.mam.agent.net.NetworkRequest;
import com.netease.mam.agent.util.CompressUtil;
import com.netease.mam.agent.util.Logger2;
import com.netease.mam.agent.util.NetworkUtil;
import com.netease.mam.agent.util.SignUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Description:处理收集到的数据,包括压缩
 */
public class HttpDataHandler implements DataHandler {

    public AgentConfig config;

    public HttpDataHandler(AgentConfig config) {
        this.config = config;
    }

    @Override
    public void handle(Map<String, String> headers, String data) {
        try {
            //check network
            if (NetworkUtil.getNetworkType() < config.getUploadNetwork()) {
                throw new Exception("Network Type not allowed!");
            }

            byte[] buf = data.getBytes("utf-8");
            Logger2.verbose("before compress, data size=" + buf.length);
            //compress
            if (MamAgent.get().getConfig().isCompressed()) {
                buf = CompressUtil.compress(buf);
                Logger2.verbose("compressed data size=" + buf.length);
                headers.put("X-MAM-Compressed","true");
            }

            //send data
            String nAPM_DataType = headers.get("X-NAPM-DataType");
            // The data-type header is removed before signing, so it is neither signed nor sent; it
            // only selects the request type below.
            headers.remove("X-NAPM-DataType");
            if (config.getSecret() != null) {
                // The signature covers the remaining headers, including X-MAM-Compressed when it
                // was added, and the original uncompressed string rather than buf; a null result
                // leaves the request unsigned.
                String signed = SignUtil.sign(headers, config.getSecret(), data);
                if (signed != null) {
                    headers.put("X-Sign", signed);
                }
            }
            // Stays -1 for any data type other than D, H, L or A.
            int networkRequestType = -1;

            if("D".equals(nAPM_DataType)){
                networkRequestType = 1;
            }else if("H".equals(nAPM_DataType)){
                networkRequestType = 0;
            }else if("L".equals(nAPM_DataType)){
                networkRequestType = 3;
            }else if("A".equals(nAPM_DataType)){
                networkRequestType = 7;
            }
            NetworkRequest request = new NetworkRequest(
                    networkRequestType,
                    headers, buf);
            Logger2.info("send data, data type: " + nAPM_DataType);
            //收到返回后判断是否正确
            String resp = request.execute() ;
            Logger2.info("send data, response: " + resp);
            if (resp == null) {
                throw new Exception("get response error!");
            }
            JSONObject respData = new JSONObject(resp);
            // Only an explicit code other than 200 counts as an error; a reply with no code passes
            // as success, and a reply that is not JSON throws from the constructor.
            if (respData.has("code")
                    && respData.getInt("code") != 200) {
                // Failed log batches (L) are not echoed as debug data; other types are queued with
                // their full payload. The method then returns without throwing, so the caller
                // treats the batch as handled.
                if(!"L".equals(nAPM_DataType)){
                    DebugData d = new DebugData("Send failed", "data: \n" + data);
                    DataDispatcher.getInstance().enqueueDebugData(d);
                }
                return;
            }
            Logger2.verbose("Send successful");
        } catch (Exception e) {
            // Callers only need to catch one unchecked type; only the cause's toString text is
            // kept, not its stack trace.
            throw new RuntimeException("Send failed :" + e.toString());
        }
    }
}
