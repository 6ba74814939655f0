package app.network.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Runs for requests that reach the network; logs the protocol and server status of each.
 */
public class NetworkResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Log.d("NetworkResponse", response.protocol() + " " + response.code() + " " + chain.request().url().encodedPath());
        return response;
    }
}
