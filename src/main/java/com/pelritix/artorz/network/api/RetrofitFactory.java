/*
 * Builds the Retrofit instance behind ApiService. Its OkHttp client logs traffic, keeps a 10 MB
 * disk cache and decides per request whether to use the network or the cache. The application
 * interceptors run first: logging, then forcing the cache when offline or the network when online.
 * The network interceptor rewrites each fresh response to be cacheable for a week, which is what
 * lets offline requests find a stored copy.
 */
package com.pelritix.artorz.network.api;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.pelritix.artorz.App;
import com.pelritix.artorz.utils.Logger;
import com.pelritix.artorz.utils.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    private final Retrofit retrofit;

    public RetrofitFactory(String baseUrl) {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(offlineCacheInterceptor)
                .addNetworkInterceptor(networkCacheInterceptor)
                .cache(new Cache(new File(App.context.getCacheDir(), "http"), 10 * 1024 * 1024))
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public ApiService createService() {
        return retrofit.create(ApiService.class);
    }

    /**
     * Static, so it is initialized when the class loads, before the constructor adds it. Offline,
     * FORCE_CACHE answers only from the cache, and OkHttp returns a 504 when nothing is stored.
     * Online, FORCE_NETWORK skips reading the cache, but responses are still stored.
     */
    private static Interceptor offlineCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!NetworkUtil.isNetworkAvailable(App.context)) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();

                Logger.log("no network");
            }else{
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
            }

            return chain.proceed(request);
        }
    };

    //为响应设置缓存头
    private static Interceptor networkCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                    .header("Cache-Control", "public, max-age=604800")
                    .removeHeader("Pragma")
                    .build();

        }
    };
}
