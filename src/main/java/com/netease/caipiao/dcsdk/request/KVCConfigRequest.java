/*
 * Sends KVC content to the server as a form post. The content is 3DES-encrypted, Base64-encoded
 * and posted together with the app key, app version and system version. The listener learns the
 * outcome later on OkHttp's callback thread. Instances can be built only from a Builder, and
 * postConfigRequest returns before the network result arrives.
 */
package com.netease.caipiao.dcsdk.request;

import android.text.TextUtils;

import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.request.type.KVCConfigData;
import com.netease.caipiao.dcsdk.utils.SecurityUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * KVC动态配置接口  post  请求
 */

public class KVCConfigRequest {

    //请求参数
    public final String appKey;//应用注册码
    public final String appVersion;//app版本号
    public final String systemVersion;//app开发使用的系统版本号
    public final String content;// KVC反向通道信息

    // 不允许无参数方式创建
    public KVCConfigRequest() {
        // Throwing here leaves the Builder constructor as the only way to create a request.
        throw new RuntimeException("can not construct KVCConfigRequest with no param");
    }

    public KVCConfigRequest(Builder builder) {
        this.appKey = builder.appKey;
        this.appVersion = builder.appVersion;
        this.systemVersion = builder.systemVersion;
        this.content = builder.content;
    }

    public static final class Builder {
        public static final String SYS_VERSION_ALL = "ALL";

        //必传参数
        //请求参数
        public final String appKey;//应用注册码
        public final String appVersion;//app版本号
        public final String systemVersion;//app开发使用的系统版本号
        public final String content;// KVC反向通道信息

        /**
         * 构造函数
         *
         * @param appKey        应用注册码
         * @param appVersion    app版本号
         * @param systemVersion app开发使用的系统版本号
         * @param content       KVC反向通道信息
         */
        public Builder(String appKey, String appVersion, String systemVersion, String content) {
            this.appKey = appKey;
            this.appVersion = appVersion;
            this.systemVersion = systemVersion;
            this.content = content;
        }

        @Override
        public String toString() {
            return "appKey='" + appKey + "'\n" +
                    "appVersion='" + appVersion + "'\n" +
                    "systemVersion='" + systemVersion + "'\n" +
                    "content='" + content + "'\n";
        }
    }

    /**
     * 使用post方式发送请求
     *
     * @param listener 请求回调
     * @return 是否正常请求, true请求发送成功（并不意味着请求成功）
     */
    public boolean postConfigRequest(KVCConfigListener listener) {
        // A false return means nothing was sent and the listener is never called, so callers must
        // handle both paths.
        if (listener == null) return false;
        if (TextUtils.isEmpty(content)) return false;

        // The content is encrypted as UTF-8 with a fixed key; a null or empty result aborts the
        // post before any network call.
        byte[] encryptBytes = SecurityUtil.des3Encrypt(content, "DES3_KEY_PLACEHOLDER_24B", "UTF-8");
        if (encryptBytes == null || encryptBytes.length <= 0) return false;

        final String base64Content = SecurityUtil.base64Encode(encryptBytes);
        if (TextUtils.isEmpty(base64Content)) return false;

        // FormBody.Builder.add rejects null values, so appKey, appVersion and systemVersion must
        // be non-null before posting.
        FormBody formBody = new FormBody.Builder()
                .add("appKey", appKey)
                .add("appVersion", appVersion)
                .add("systemVersion", systemVersion)
                .add("content", base64Content)
                .build();
        Request request = new Request.Builder()
                .url(Sprite.getInstance().getSchemeAndDomainName() + "/2/view/route/add")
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
                        final KVCConfigData data = KVCConfigData.parseFromJson(response.body().string());
                        // Success needs HTTP success, a parsable body and a result code of exactly
                        // 100. For example, a reply with HTTP 200 but result code 101 reports
                        // false.
                        if (data == null || data.getResultCode() != 100) {
                            response.body().close();
                            listener.isSuccess(false);
                        } else {
                            response.body().close();
                            listener.isSuccess(true);
                        }
                    }
                }
            }
        });
        // True means only that the call was queued; the real outcome arrives later through the
        // listener.
        return true;
    }

    /**
     * KVCConfig 请求回调监听
     */
    public interface KVCConfigListener extends AbsRequestListener {
    }
}
