/*
 * Builds request URLs from a query map, hands each request to the Retrofit service created from
 * IConnectServiceApi, and subscribes the caller's Observer. Most methods prefix the path with the
 * global Constant.API_HOST, so a host switch made elsewhere affects the next call without
 * rebuilding the service. A few methods use fixed hosts or a URL passed in the map. getApi turns
 * the map into the query string, and setSubscribe sets the threads the work and the results run
 * on.
 */
package com.fennovel.app.protocol;

import android.net.Uri;

import com.fennovel.app.common.LogUtil;
import com.fennovel.app.utils.Constant;

import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConnectServiceImpl extends RetrofitUtils {
    public static final String TAG = "Api";
    /**
     * Created once when the class loads, from whatever Retrofit instance getRetrofit returns at
     * that moment.
     */
    protected static final IConnectServiceApi service = getRetrofit().create(IConnectServiceApi.class);
    public static void connect(Map<String, String> params, Observer observer) {

        String url;
        if (Constant.API_HOST != "http://stage-server.example:8099/"){
            url = Constant.API_HOST + "api".replace("/", "") + getApi(params);
        }else{
            url = Constant.API_HOST + "api" + getApi(params);
        }
        setSubscribe(service.connect(url), observer);
    }
    public static void reg(Map<String, String> params, Observer observer) {

        String url = Constant.API_HOST+"/api/reg" + getApi(params);
        setSubscribe(service.connect(url), observer);
    }

    public static void equipmentTransfer(Map<String, String> params, Observer observer) {
        String url = Constant.API_HOST+"customer/fastSale" + getApi(params);
        setSubscribe(service.connect(url), observer);
    }

    public static void addChildAccount(Map<String, String> params, Observer observer) {
        String url = Constant.API_HOST + "customer/saveUser" + getApi(params);
        setSubscribe(service.connect(url), observer);
    }
    public static void getQiLiuMultipleToken(Map<String, String> params, Observer observer) {
        String url = Constant.API_HOST + "common/getQiLiuMultipleToken" + getApi(params);
        setSubscribe(service.connect(url), observer);
    }

    public static void getAnTeBao(Map<String, String> params, Observer observer) {
        String url = "https://wx.linksfield.net/gateway/accessInterface" + getApi(params);
        setSubscribe(service.connect(url), observer);
    }


    public static void gather(Map<String, String> params, Observer observer) {
        String url = "http://collector.example:8080/gather" + getApi(params);
        setSubscribe(service.connect(url), observer);
    }
    /**
     * Takes the full URL from the "url" entry; no other entry of the map is sent.
     */
    public static void DynamicUrl(Map<String, String> params, Observer observer) {
        setSubscribe(service.connect(params.get("url")), observer);
    }

    /**
     * The map goes to service.fiel as it is, without getApi; the string built here only goes to
     * the log.
     */
    public static void fiel(Map<String, String> params, Observer observer) {
        LogUtil.e(TAG, Constant.API_HOST+"/api/reg" + getApi(params));
        setSubscribe(service.fiel(params), observer);
    }
    public static void downloadFile(String url, Observer observer) {
        setSubscribe(service.download(url), observer);
    }
    public static void getNewFunction(String device, String language, String version, Observer observer) {
        setSubscribe(service.newFunction(device, language,version), observer);
    }

    /**
     * Entries are joined in the map's iteration order. Each value is percent-encoded by
     * Uri.encode, while keys are appended raw. E.g. {a=1, b=x y} gives "?a=1&b=x%20y", and an
     * empty map gives just "?".
     */
    public static String getApi(Map<String, String> params) {
        StringBuilder mSignParam = new StringBuilder();
        mSignParam.append("?");
        int index = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            mSignParam.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
            // The index check keeps a trailing & off the last entry.
            if (index < (params.size() - 1))
                mSignParam.append("&");
            index++;
        }
        return mSignParam.toString();
    }

    /**
     * 事件订阅
     *
     * @param observable 被观察者
     * @param observer   观察者
     */
    public static <T> void setSubscribe(Observable<T> observable, Observer<T> observer) {
        // The observer receives results on the Android main thread, so it may update views
        // directly, while the network call itself runs on a background scheduler.
        observable.subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
