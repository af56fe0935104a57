/*
 * Declares the Retrofit calls the app makes; each returns an RxJava Observable, and the String
 * results rely on a scalars converter such as the one RetrofitUtils adds.
 */
package com.fennovel.app.protocol;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

public interface IConnectServiceApi {
    @GET
    Observable<String> connect(@Url String url);

    @FormUrlEncoded
    @POST("api/reg")
    Observable<String> fiel(@FieldMap Map<String, String> params);

    /**
     * The body is not buffered, so the subscriber reads and closes the stream itself.
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    @GET("api/newFunction")
    Observable<String> newFunction(@Query("device") String device, @Query("language") String language, @Query("version") String version);
}
