/*
 * Holds one shared OkHttpClient with a persistent cookie jar, a disk cache and an interceptor that
 * lets cached responses answer requests while the device is offline. getOkHttpClient builds the
 * client on first use and reuses it, and clearSession empties its cookie jar. The interceptor
 * checks connectivity through isNetworkReachable before the request, to force the cache. It checks
 * again after the request, to rewrite the Cache-Control header that the cache stores with the
 * response.
 */
package com.fennovel.app.protocol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.fennovel.app.MainApplication;
import com.fennovel.app.common.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttpClient 的封装：超时、缓存与 Cookie 管理
 */
public class OkHttp3Utils {

    public static final String TAG = "Api";
    private static OkHttpClient mOkHttpClient;

    // 设置缓存目录
    private static File cacheDirectory = new File(MainApplication.getInstance().getApplicationContext().getCacheDir()
            .getAbsolutePath(), "MyCache");
    /**
     * 10 * 1024 * 1024 = 10485760 bytes, kept in "MyCache" under the app's cache directory.
     */
    private static Cache cache = new Cache(cacheDirectory, 10 * 1024 * 1024);
    /**
     * Cookies are held in memory by SetCookieCache and persisted in shared preferences, so they
     * survive restarts until clearSession runs.
     */
    private static ClearableCookieJar cookieJar =
            new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MainApplication.getInstance()));

    public static OkHttpClient getOkHttpClient() {
        // Built lazily on the first call; later calls return the same client, so its cookie jar
        // and cache are shared by everything that calls this method.
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .cookieJar(cookieJar)
                    .addInterceptor(new MyIntercepter())
                    .connectTimeout(30, TimeUnit.SECONDS) // 连接超时
                    .writeTimeout(30, TimeUnit.SECONDS) // 写入超时
                    .readTimeout(30, TimeUnit.SECONDS) // 读取超时
                    .cache(cache)
                    .build();
        }
        return mOkHttpClient;
    }

    //清除 Cookie（仅当客户端使用 PersistentCookieJar 时）
    public static void clearSession() {
        CookieJar cookieJar = getOkHttpClient().cookieJar();
        // The client built above uses a PersistentCookieJar, so the clear runs; for any other jar
        // the method returns without doing anything.
        if (cookieJar == null || !(cookieJar instanceof PersistentCookieJar))
            return;
        ((PersistentCookieJar) cookieJar).clear();
    }


    /**
     * 判断当前网络是否可用
     */
    public static Boolean isNetworkReachable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo current = cm.getActiveNetworkInfo();
        // No active network counts as unreachable; otherwise the answer is
        // NetworkInfo.isAvailable.
        if (current == null) {
            return false;
        }
        return (current.isAvailable());
    }

    //静态Interceptor类
    private static class MyIntercepter implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // 没网的情况
            if (!isNetworkReachable(MainApplication.getInstance().getApplicationContext())) {
                // FORCE_CACHE makes OkHttp answer from the disk cache only; when nothing is cached
                // it returns a 504 response without touching the network.
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }

            // Nanosecond times around proceed are divided by 1e6 to give milliseconds; e.g.
            // 45200000 ns logs 45.2ms.
            long t1 = System.nanoTime();
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();
            LogUtil.e(TAG, String.format("响应请求 %s %.1fms", response.request().url(), (t2 - t1) / 1e6d));
            // 有网的情况

            if (isNetworkReachable(MainApplication.getInstance().getApplicationContext())) {
                // 3600 seconds; the rewritten header lets the cache serve this response for an
                // hour without asking the server again.
                int maxAge = 60 * 60; // 有网络时缓存1小时
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                // 没网络的情况
                int maxStale = 60 * 60 * 24 * 28; //28天内读取缓存
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }

            return response;

        }
    }

    /**
     * 使用PersistentCookieStore类来管理,cookie的持久化
     */
    private static class CookiesManager implements CookieJar {
        private final PersistentCookieStore cookieStore = new PersistentCookieStore(MainApplication.getInstance().getApplicationContext());

        @Override
        public void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {

            // Each cookie is stored against the request URL; a null or empty list stores nothing.
            if (cookies != null && cookies.size() > 0) {
                for (Cookie item : cookies) {
                    cookieStore.add(httpUrl, item);
                }
            }

        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl httpUrl) {
            List<Cookie> cookies = cookieStore.get(httpUrl);
            return cookies;
        }

    }
}
