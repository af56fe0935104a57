/*
 * Abstract map facade that declares what a map screen needs, from markers, polylines and circles
 * to camera moves, route planning, navigation, panoramas, search and lifecycle hooks, and leaves
 * each one to a subclass. The Baidu map objects sit in public fields, so subclasses and callers
 * can reach the SDK directly. The only behaviour written here is the static getAddress, which
 * starts an asynchronous reverse-geocode query and answers through a callback. The static
 * activityList and DEF_ constants are shared by every instance.
 */
package com.fennovel.map.inft;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fennovel.map.listener.OnCameraChangeListener;
import com.fennovel.map.listener.OnGetAddressCallback;
import com.fennovel.map.listener.OnInfoWindowClickListener;
import com.fennovel.map.listener.OnJumpToNavigatorListener;
import com.fennovel.map.listener.OnLocationListener;
import com.fennovel.map.listener.OnMapLoadedCallback;
import com.fennovel.map.listener.OnMapReadyCallback;
import com.fennovel.map.listener.OnMapStatusChangeCallBack;
import com.fennovel.map.listener.OnMarkerClickListener;
import com.fennovel.map.listener.OnMyNaviInitListener;
import com.fennovel.map.listener.OnPanoramaReadyCallback;
import com.fennovel.map.listener.OnRoutePlanCallback;
import com.fennovel.map.listener.OnSearchResultListener;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("ALL")
public abstract class Map {
    /**
     * Integer map-type codes; getMapType and setMapType exchange the map type as an int.
     */
    public final static int MAP_TYPE_NORMAL = 1;
    public final static int MAP_TYPE_SATELLITE = 2;
    /**
     * These two are package-private, while DEF_PI180 and DEF_R are protected and so are also
     * visible to subclasses in other packages.
     */
    static double DEF_PI = 3.14159265359; // PI
    static double DEF_2PI = 6.28318530712; // 2*PI
    /**
     * Multiplying by this turns degrees into radians, e.g. 90 * 0.01745329252 ≈ 1.5708.
     */
    protected static double DEF_PI180 = 0.01745329252; // PI/180.0
    /**
     * The value is in metres, so one radian of arc on the earth's surface spans about 6,370,694 m.
     */
    protected static double DEF_R = 6370693.5; // radius of earth

    /**
     * Static and public, so one list is shared by every Map instance and by any caller. LinkedList
     * is not synchronized, so access from several threads needs outside locking.
     */
    public static List<Activity> activityList = new LinkedList<>();

    /**
     * These are public Baidu SDK handles. Nothing in this class assigns them, so they stay null
     * until an implementation or a caller sets them.
     */
    public BaiduMap mBaiduMap;
    public MapView mBMapView;

    /**
     * 普通地图
     *
     * @return
     */
    public abstract View getMap(Activity mActivity, View mMapView, Bundle savedInstanceState);

    public abstract void init(final Context context);

    public abstract void initSetting();

    public abstract void setOnInfoWindowClickListener(OnInfoWindowClickListener mOnInfoWindowClickListener);

    public final static String MAP_MARKER_ID = "marker";
    public final static int CAR_MAP_MARKER_ID = 0;//车辆标注索引号
    public final static int TRACKCAR_MAP_MARKER_ID = 2;//车辆轨迹标注索引号

    /**
     * 自定引位标注
     */
    public abstract void phoneOverlay();

    /**
     * 标注点击注册
     *
     * @param mOnMarkerClickListener
     */
    public abstract void setOnMarkerClickListener(OnMarkerClickListener mOnMarkerClickListener);

    /**
     * 百度路径规划
     *
     * @param pStartMyLatLng start point
     * @param pEndMyLatLng
     * @param pRouteType     01之法，02公交，03自行车，04步行
     */
    public abstract void routePlan(final MyLatLng pStartMyLatLng, MyLatLng pEndMyLatLng, int pRouteType, int city, int ks,
                                   boolean ifStart, final OnRoutePlanCallback mOnRoutePlanCallback);

    /**
     * 路径规划到导航
     *
     * @param pMyLatLngs
     */
    public abstract void routeplanToNavi(Activity activity, MyLatLng pMyLatLngs, MyLatLng pCarLocalLatLng);

    /**
     * 百度地图标注
     *
     * @param option
     * @return
     */
    public abstract MyMarker addMarker(MyMarkerOptions option);

    /**
     * 百度标注画线
     *
     * @param polylineOptions
     * @return
     */
    public abstract MyPolyline addPolyline(MyPolylineOptions polylineOptions);

    /**
     * 全屏
     *
     * @param points
     */
    public abstract void setLatLngBounds(List<MyLatLng> points);

    /**
     * 定位当前位置
     */
    public abstract void myLocation();

    /**
     * 获得当前位置的25级别地图游览模式
     */
    public abstract void location(MyLatLng pMyLatLng);

    public abstract void hinitLocation();

    /**
     * 清除所有的覆盖物
     */
    public abstract void clear();

    public abstract int getMapType();

    public abstract void setMapType(int mapType);

    public abstract MyProjection getProjection();

    public abstract void setOnCameraChangeListener(OnCameraChangeListener mOnCameraChangeListener);

    public abstract void setOnMapLoadedCallback(OnMapLoadedCallback onMapLoadedCallback);

    public abstract void setOnMapStatusChangeCallBack(OnMapStatusChangeCallBack onMapStatusChangeCallBack);

    public abstract void setOnLocationListener(OnLocationListener onMapChangeCallBack);

    public abstract void setIsShowPhone(boolean b);

    /**
     * Both animateCamera overloads take a MyCameraUpdate, which carries its Baidu MapStatusUpdate
     * in mBCameraUpdate. The second overload also takes a time value.
     */
    public abstract void animateCamera(MyCameraUpdate newLatLng);

    public abstract void animateCamera(MyCameraUpdate newLatLngZoom, int time);

    public abstract float getZoom();

    public abstract void moveCamera(MyCameraUpdate update);

    public abstract MyCameraPosition getCameraPosition();

    public abstract void setCenter(List<MyLatLng> points);

    /**
     * 诱导导航
     */
    public abstract void initNavigation(Activity activity, OnMyNaviInitListener mOnMyNaviInitListener, OnJumpToNavigatorListener mOnJumpToNavigatorListener);

    public abstract boolean isNaviInited();//开始导航时false，结束导航时true

    /**
     * onDestroy through onLowMemory share the names of Android Activity callbacks and take no
     * arguments. onSaveInstanceState and onConfigurationChanged follow the same pattern, using the
     * framework's parameter types.
     */
    public abstract void onDestroy();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onStart();

    public abstract void onLowMemory();

    public abstract boolean isNull();

    public String locationString = "";

    public abstract MyLatLngBounds getLatLngBounds();

    public abstract MyLatLng getTarget();

    public abstract void onSaveInstanceState(Bundle outState);

    /**
     * 画覆盖物
     *
     * @param pMyLatLng
     * @return
     */
    public abstract MyCircleOverlay drawCircle(MyLatLng pMyLatLng);

    public abstract View getView();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onBackPressed();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event, boolean onKeyDown);

    public abstract void zoomIn();

    public abstract void zoomOut();

    public abstract void showWindowInfo(MyLatLng pMyLatLng, View pMInfoWindow, int y);

    public abstract void hideInfoWindow();

    public abstract MyCircleOverlay drawCircle2(MyLatLng pMyLatLng, int pbackColor, int pStrokeColor, int pStroke);

    public abstract void getSearchResult(String pName, OnSearchResultListener onSearchResultListener);

    public abstract void searchPoi(MyLatLng pMyLatLng, OnSearchResultListener pNSearchResultListener);

    public abstract void searchSugget(String pName, OnSearchResultListener pNSearchResultListener);

    /**
     * The maximum zoom level is passed first, then the minimum.
     */
    public abstract void setMaxAndMinZoomLevel(final float maxLevel, final float minLevel);

    public abstract float getMaxZoomLevel();

    public abstract float getMinZoomLevel();

    public abstract void hidenGoogleMapLocationView();

    public abstract View initPanorama(Activity mActivity, View mMapView, Bundle savedInstanceState);

    public abstract void showPanorama(double lat, double lon);

    public abstract void setOnPanoramaReadyCallback(OnPanoramaReadyCallback onPanoramaReadyCallback);

    public abstract void setOnMapReadyCallback(OnMapReadyCallback onMapReadyCallback);

    public abstract void hintPanoramaView();

    public abstract void showPanoramaView();

    public abstract boolean isHavePanorama(MyLatLng mMyLatLng);

    public abstract void hideZoomControls();

    public abstract void openTmc();

    public abstract void closeTmc();

    /**
     * Looks up a street address for pMyLatLng with Baidu's reverse geocoder and passes it to
     * pOnGetAddressCallback once the query finishes. The address therefore arrives asynchronously,
     * never as a return value, and the method returns before the lookup completes.
     */
    public static void getAddress(Context context, final MyLatLng pMyLatLng, String text, int pOffset, String pKeyword,
                                  final OnGetAddressCallback pOnGetAddressCallback) {
        // A fresh GeoCoder is created for each call and destroyed in its own result callback, so
        // every call owns exactly one query.
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            // Only a reverse query is issued below, so forward-geocoding results need no handling.
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            //反地理编码查询结果回调函数
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // On a null result or any error code, falls back to the address already stored on
                // the point, which may itself be null. The callback is therefore invoked in both
                // branches.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    pOnGetAddressCallback.onGetAddress(pMyLatLng.address);
                } else {
                    String addressString = result.getAddress();
                    result.getCityCode();
                    pOnGetAddressCallback.onGetAddress(addressString);
                }
                // 释放geocoder
                geoCoder.destroy();
            }

        });
        // Queries from the float latitude and longitude fields widened to double, not from
        // mBLatLng, with a radius of 500 and newVersion set to 1.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().newVersion(1).location(new LatLng(pMyLatLng.latitude, pMyLatLng.longitude)).radius(
                500));
    }
}
