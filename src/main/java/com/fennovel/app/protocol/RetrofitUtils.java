/*
 * Builds a Retrofit instance against Constant.API_HOST that uses the shared OkHttp client, returns
 * bodies as plain strings and wraps calls in RxJava Observables.
 */
package com.fennovel.app.protocol;

import com.fennovel.app.utils.Constant;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitUtils {
    public static Retrofit getRetrofit() {
        // Each call builds a new instance and reads API_HOST at that moment.
        return new Retrofit.Builder()
                .baseUrl(Constant.API_HOST)
                .client(OkHttp3Utils.getOkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
