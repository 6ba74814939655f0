/*
 * Runs after the request has been sent and examines only responses whose path contains "/quanzi/";
 * other responses pass through untouched. A refreshed request is sent through chain.proceed a
 * second time, and that response is returned as-is without being checked again.
 */
package app.network.interceptor;

import android.text.TextUtils;

import com.fentedex.common.data.Circle;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.account.AccountHelper;

public class CircleTokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response  response = chain.proceed(request);
        String path = request.url().encodedPath();

        //圈子接口返回204时刷新token并重试，否则重建已读取的ResponseBody
        if (path.contains("/quanzi/")){
            ResponseBody body =  response.body();

            if (body != null) {
                MediaType mediaType = body.contentType();
                // body.string() drains and closes the stream, so bodyString is the only remaining
                // copy of the content.
                String bodyString = body.string();
                Circle result = null;
                try {
                    Gson gson = new Gson();
                    // Any parse failure, including a non-JSON body, leaves result null and falls
                    // through to rebuilding the body.
                    result =  gson.fromJson(bodyString,Circle.class);
                }catch (Exception e){}
                if (result != null){
                    if (result.result == 204){
                        // The old token is read from the request that was actually sent, so
                        // refreshAuthToken receives the value that produced the 204.
                        String oldToken = response.request().header("Authorization");
                        String newToken = AccountHelper.getInstance().refreshAuthToken(oldToken);

                        // If the refresh yields null or an empty string, the original 204 response
                        // is returned with its body rebuilt.
                        if(!TextUtils.isEmpty(newToken)){
                            request = response.request().newBuilder().header("Authorization", newToken).build();
                            return chain.proceed(request);
                        }

                    }
                }
                ResponseBody newBody = ResponseBody.create(mediaType, bodyString);
                response = response.newBuilder().body(newBody).build();
            }

        }
        return response;
    }
}
