/*
 * Creates the Retrofit on first use, under the class lock, and returns service implementations
 * from it. Its OkHttp interceptor adds the stored token as the Authorization header when one is
 * set. A request that fails with an IOException becomes a 200 response whose JSON body carries
 * ReturnCode "2000", so callers see a server-style error instead of an exception.
 */
package com.welmenix.net;

import android.text.TextUtils;

import com.welmenix.R;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the app, on the server named by the base_url setting. Each request carries the
 * stored token, and a request that can't reach the server answers ReturnCode "2000" (no network).
 */
public class NetClient {
    private static final String NO_NETWORK = "{\"ReturnCode\":\"2000\",\"Msg\":\"网络异常，请检查网络\"}";
    private static Retrofit retrofit;

    public static synchronized <T> T getInstance(Class<T> service) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                // The token is read on every request, so a login or logout takes effect without
                // rebuilding the client.
                String token = UserInfoManager.getInstance().getToken();
                if (!TextUtils.isEmpty(token)) {
                    // header replaces any Authorization value the request already carried.
                    request = request.newBuilder().header("Authorization", token).build();
                }
                try {
                    return chain.proceed(request);
                } catch (IOException e) {
                    // Code 200 makes Retrofit hand this body to the Gson converter as a normal
                    // reply, not as an HTTP error.
                    return new okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), NO_NETWORK)).build();
                }
            }).build();
            // The base URL is read once, when the Retrofit is built; later calls reuse it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppUtil.INSTANCE.getString(R.string.base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // Each call creates a new service proxy from the shared Retrofit.
        return retrofit.create(service);
    }
}
