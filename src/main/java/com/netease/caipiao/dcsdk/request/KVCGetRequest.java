/*
 * Fetches the KVC configuration from the server and rebuilds the local CustomDataManager from it.
 * requestKVCAsync gathers the app key, version code, SDK level, session, device id and current
 * time from Sprite. It blocks overlapping fetches with the static requesting flag and then posts
 * through postGetRequest. On a valid reply, each returned entry is unquoted, Base64-decoded,
 * 3DES-decrypted and parsed into a DataDescription before it is added to the manager.
 */
package com.netease.caipiao.dcsdk.request;

import android.os.Build;
import android.text.TextUtils;

import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.customdata.CustomDataManager;
import com.netease.caipiao.dcsdk.customdata.type.DataDescription;
import com.netease.caipiao.dcsdk.log.Logger;
import com.netease.caipiao.dcsdk.request.type.KVCGetData;
import com.netease.caipiao.dcsdk.utils.AndroidVersionHelper;
import com.netease.caipiao.dcsdk.utils.SecurityUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * description ： KVC下行接口  请求KVC配置
 * <p>
 * post
 */

public class KVCGetRequest {

    //请求参数
    public final String appKey;//应用注册码
    public final String appVersion;//app版本号
    public final String systemVersion;//app开发使用的系统版本号

    //本地维护
    public String sessionId = "";//Session ID
    public String deviceId = "";//设备唯一ID
    public String clientTime = "";//客户端时间

    public KVCGetRequest(Builder builder) {
        appKey = builder.appKey;
        appVersion = builder.appVersion;
        systemVersion = builder.systemVersion;

        sessionId = builder.sessionId;
        deviceId = builder.deviceId;
        clientTime = builder.clientTime;
    }

    /**
     * 是否正在请求
     */
    public static volatile boolean requesting = false;

    /**
     * 异步请求KVC配置，正在请求时直接返回
     */
    public static void requestKVCAsync() {
        if (requesting) return;
        // The version code is sent as a decimal string, so 42 becomes "42", and the system version
        // is the device's API level.
        final int appVersion = AndroidVersionHelper.getVersionCode(Sprite.getInstance().getApplicationContext());
        KVCGetRequest.Builder builder = new Builder(Sprite.getInstance().getAppKey(), Integer.toString(appVersion), Integer.toString(Build.VERSION.SDK_INT));
        builder.sessionId(Sprite.getInstance().getSessionId());
        builder.deviceId(Sprite.getInstance().getDeviceId());
        builder.clientTime(String.valueOf(System.currentTimeMillis()));

        final KVCGetRequest request = new KVCGetRequest(builder);

        // postGetRequest cannot reject a non-null listener, so the only place this flag is cleared
        // is the callback.
        requesting = true;
        request.postGetRequest(new KVCGetListener() {
            @Override
            public void isSuccess(boolean isSuccess) {
                requesting = false;
            }
        });
    }


    public static final class Builder {
        //必传参数
        //请求参数
        public final String appKey;//应用注册码
        public final String appVersion;//app版本号
        public final String systemVersion;//app开发使用的系统版本号
        //本地维护
        public String sessionId = "";//Session ID
        public String deviceId = "";//设备唯一ID
        public String clientTime = "";//客户端时间

        /**
         * 构造函数
         *
         * @param appKey        应用注册码
         * @param appVersion    app版本号
         * @param systemVersion app开发使用的系统版本号
         */
        public Builder(String appKey, String appVersion, String systemVersion) {
            this.appKey = appKey;
            this.appVersion = appVersion;
            this.systemVersion = systemVersion;
        }

        public Builder sessionId(String sessionId) {
            // Null or empty input is ignored and the previous value, empty by default, is kept;
            // deviceId and clientTime follow the same rule.
            if (!TextUtils.isEmpty(sessionId)) {
                this.sessionId = sessionId;
            }
            return this;
        }

        public Builder deviceId(String deviceId) {
            if (!TextUtils.isEmpty(deviceId)) this.deviceId = deviceId;
            return this;
        }

        public Builder clientTime(String clientTime) {
            if (!TextUtils.isEmpty(clientTime)) {
                this.clientTime = clientTime;
            }
            return this;
        }
    }

    /**
     * 发送post请求获取KVC配置文件
     *
     * @param listener KVCGetListener
     * @return 是否可以正常请求
     */
    public boolean postGetRequest(KVCGetListener listener) {
        // Unlike the config request, no content is checked; only a null listener stops the post.
        if (listener == null) return false;

        FormBody formBody = new FormBody.Builder()
                .add("appKey", appKey)
                .add("appVersion", appVersion)
                .add("systemVersion", systemVersion)
                .add("sessionId", sessionId)
                .add("deviceId", deviceId)
                .add("clientTime", clientTime)
                .build();
        Request request = new Request.Builder()
                .url(Sprite.getInstance().getKvcGetUrl())
                .post(formBody)
                .build();
        Sprite.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.isSuccess(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null || response.body() == null) {
                    listener.isSuccess(false);
                    if (response != null && response.body() != null) response.body().close();
                } else {
                    if (!response.isSuccessful()) {
                        listener.isSuccess(false);
                        if (response != null && response.body() != null) response.body().close();
                    } else {
                        //成功的逻辑处理
                        final KVCGetData data = KVCGetData.parseFromJson(response.body().string());
                        // A valid reply needs HTTP success, result code 100 and a non-null data
                        // list. Anything else reports failure and leaves CustomDataManager
                        // untouched.
                        if (data == null || data.getResultCode() != 100 || data.getDataList() == null) {
                            listener.isSuccess(false);
                            response.body().close();
                        } else {
                            //返回是成功的结构
                            List<String> dataList = data.getDataList();
                            // The old descriptions are cleared before any entry is checked. A
                            // reply with an empty list, or with entries that all fail to decode,
                            // therefore leaves the manager empty and still reports success.
                            CustomDataManager.INSTANCE.clearManager();
                            for (String oneBase64 : dataList) {
                                //过滤下
                                oneBase64 = oneBase64.replace("\"", "");
                                if (TextUtils.isEmpty(oneBase64)) {
                                    continue;
                                }
                                //解析各个表达式
                                byte[] oneLineBytes;
                                // Decoding errors are caught, so one bad entry is skipped without
                                // aborting the rest of the list.
                                try {
                                    oneLineBytes = SecurityUtil.base64Decode(oneBase64);
                                } catch (Exception e) {
                                    continue;
                                }
                                //解密
                                String plainJson = SecurityUtil.des3Decrypt(oneLineBytes, "DES3_KEY_PLACEHOLDER_24B", "UTF-8");
                                Logger.debug("kvc", "KVC get plainJson=%s", plainJson);
                                if (TextUtils.isEmpty(plainJson)) {
                                    continue;
                                }
                                //解析
                                DataDescription description = DataDescription.parseFromJson(plainJson);
                                CustomDataManager.INSTANCE.addDataDescription(description);
                            }
                            // The listener hears of success only after every entry has been
                            // processed, and before the body is closed.
                            listener.isSuccess(true);
                            response.body().close();
                        }
                    }
                }
            }
        });
        // True means the call was queued, not that the configuration arrived.
        return true;
    }

    /**
     * 获取KVC配置文件的回调
     */
    public interface KVCGetListener extends AbsRequestListener {
    }
}
