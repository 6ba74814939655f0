/*
 * Posts a mapping for one view to the server. The Builder collects the required app, view, page,
 * path and display name values, plus optional filter, key, content and text-change settings that
 * have defaults. postConfigRequest sends all of them as form fields. The outcome reaches the
 * listener asynchronously on OkHttp's callback thread; success means HTTP success plus a result
 * code of 100.
 */
package com.netease.caipiao.dcsdk.request;

import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.request.type.ViewNameConfigData;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * viewName动态参数配置接口 配置接口用于配置页面元素中的数据  post  请求
 */

public class ViewNameConfigRequest {

    //请求参数
    public final String appKey;
    public final String appVersion;
    public final String viewId;//required
    public final String pageName;//required
    public final String path;//required
    public final String displayName;//view 显示名
    public final String filterName;//optional
    /**
     * Sent as its decimal string. The Builder's default is IGNORE_TEXT_DEFAULT (1), and
     * NOT_IGNORE_TEXT (0) is the other named value.
     */
    public final int ignoreTextChange;//optional
    public final String filterInfo;//optional
    public final String key;//optional
    public final String content;//optional

    /**
     * 不允许无参数方式创建
     */
    public ViewNameConfigRequest() {
        // Blocks creation without a Builder, so every instance carries builder values.
        throw new RuntimeException("can not construct ViewNameConfigRequest with no param");
    }

    public ViewNameConfigRequest(ViewNameConfigRequest.Builder builder) {
        // Copies every builder field; since all fields are final, the values cannot change after
        // this point.
        this.appKey = builder.appkey;
        this.appVersion = builder.appVersion;
        this.viewId = builder.viewId;
        this.pageName = builder.pageName;
        this.path = builder.path;
        this.displayName = builder.displayName;
        this.filterName = builder.filterName;
        this.ignoreTextChange = builder.ignoreTextChange;
        this.filterInfo = builder.filterInfo;
        this.key = builder.key;
        this.content = builder.content;
    }

    /**
     * 使用post方式请求
     *
     * @param listener 请求回调
     * @return 是否请求正常发送请求
     */
    public boolean postConfigRequest(ViewNameConfigListener listener) {
        // Only a null listener stops the post; unlike KVCConfigRequest, no field is checked or
        // encrypted here.
        if (listener == null) return false;


        // FormBody.Builder.add rejects null values, and the setters store their argument without
        // checks, so filterName, filterInfo, key and content must be given non-null values.
        FormBody formBody = new FormBody.Builder()
                .add("appKey", appKey)
                .add("appVersion", appVersion)
                .add("viewId", viewId)
                .add("pageName", pageName)
                .add("path", path)
                .add("displayName", displayName)
                .add("filterName", filterName)
                .add("filterInfo", filterInfo)
                .add("ignoreTextChange", Integer.toString(ignoreTextChange))
                .add("key", key)
                .add("content", content)
                .build();
        Request request = new Request.Builder()
                .url("http://data.sdk.example/open/button/mapping/add")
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
                        final ViewNameConfigData data = ViewNameConfigData.parseFromJson(response.body().string());
                        // Any result code other than 100, or an unparsable body, counts as
                        // failure. For example, a reply with HTTP 200 but result code 101 reports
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
        // True means only that the call was queued.
        return true;
    }


    /**
     * Takes the six required values through the constructor and the optional ones through
     * chainable setters that start from the defaults below.
     */
    public static class Builder {
        //不需要传入的参数
        public static final int IGNORE_TEXT_DEFAULT = 1;
        public static final String FILTER_NAME_DEFAULT = "";
        public static final String FILTER_INFO_DEFAULT = "";
        public static final String KEY_DEFAULT = "";
        public static final String CONTENT_DEFAULT = "";
        public static final int NOT_IGNORE_TEXT = 0;


        //必须
        public final String appkey;
        public final String appVersion;
        public final String viewId;
        public final String pageName;
        public final String path;

        public final String displayName;

        public String filterName = FILTER_NAME_DEFAULT;
        public int ignoreTextChange = IGNORE_TEXT_DEFAULT;
        public String filterInfo = FILTER_INFO_DEFAULT;
        public String key = KEY_DEFAULT;
        public String content = CONTENT_DEFAULT;

        /**
         * 构造函数
         *
         * @param appKey      应用注册码
         * @param appVersion  app版本号
         * @param viewId      不同view的唯一标识
         * @param pageName    页面名称
         * @param path        完整路径
         * @param displayName view显示名
         */
        public Builder(String appKey, String appVersion, String viewId, String pageName, String path, String displayName) {
            // Required values are stored without validation, so a null here reaches the form
            // builder at post time.
            this.appkey = appKey;
            this.appVersion = appVersion;
            this.viewId = viewId;
            this.pageName = pageName;
            this.path = path;
            this.displayName = displayName;
        }


        public Builder filterName(String filterName) {
            this.filterName = filterName;
            return this;
        }

        /**
         * Any int is accepted; the named choices are IGNORE_TEXT_DEFAULT and NOT_IGNORE_TEXT.
         */
        public Builder ignoreTextChange(int ignoreTextChange) {
            this.ignoreTextChange = ignoreTextChange;
            return this;
        }

        public Builder filterInfo(String filterInfo) {
            this.filterInfo = filterInfo;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        @Override
        public String toString() {
            // Renders each field as a name=value line, in a different order from the constructor.
            return "displayName='" + displayName + "'\n" +
                    "pageName='" + pageName + "'\n" +
                    "path='" + path + "'\n" +
                    "viewId='" + viewId + "'\n" +
                    "filterName='" + filterName + "'\n" +
                    "ignoreTextChange=" + ignoreTextChange + "'\n" +
                    "filterInfo='" + filterInfo + "'\n" +
                    "key='" + key + "'\n" +
                    "content='" + content + "'\n" +
                    "appkey='" + appkey + "'\n" +
                    "appVersion='" + appVersion + "'\n";
        }
    }

    public interface ViewNameConfigListener extends AbsRequestListener {
    }
}
