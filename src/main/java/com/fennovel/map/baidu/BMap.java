/*
 * Adapts the Baidu map SDK to the app's Map abstraction. getMap creates a MapView inside the given
 * container and keeps its BaiduMap. The other methods forward to those two objects, turning My*
 * wrappers into Baidu types through their mB* fields and wrapping Baidu results in B* classes.
 * getMap must run before any method that touches mBaiduMap or mBMapView, and isNull reports
 * whether it has. Many members return fixed values such as 0, false or null.
 */
package com.fennovel.map.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.fennovel.map.inft.Map;
import com.fennovel.map.inft.MyCameraPosition;
import com.fennovel.map.inft.MyCameraUpdate;
import com.fennovel.map.inft.MyCircleOverlay;
import com.fennovel.map.inft.MyLatLng;
import com.fennovel.map.inft.MyLatLngBounds;
import com.fennovel.map.inft.MyMarker;
import com.fennovel.map.inft.MyMarkerOptions;
import com.fennovel.map.inft.MyPolyline;
import com.fennovel.map.inft.MyPolylineOptions;
import com.fennovel.map.inft.MyProjection;
import com.fennovel.map.listener.OnCameraChangeListener;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The Baidu map. Members that nothing calls have empty bodies.
 */
public class BMap extends Map {
    /**
     * Great-circle (haversine) distance in kilometres.
     */
    public static double getDistance(LatLng start, LatLng end) {
        // dLat and dLng are the sines of half the latitude and longitude differences, with degrees
        // scaled by DEF_PI180 into the radians Math.sin expects.
        double dLat = Math.sin((end.latitude - start.latitude) * DEF_PI180 / 2);
        double dLng = Math.sin((end.longitude - start.longitude) * DEF_PI180 / 2);
        // h is the haversine of the central angle between the two points; identical points give h
        // = 0 and so a distance of 0.
        double h = dLat * dLat + Math.cos(start.latitude * DEF_PI180) * Math.cos(end.latitude * DEF_PI180) * dLng * dLng;
        // 2·asin(√h) is the central angle in radians. Multiplying by DEF_R gives the arc length,
        // which the division by 1000 then scales down.
        return 2 * DEF_R * Math.asin(Math.sqrt(h)) / 1000;
    }

    /**
     * Package-private so BMyPolyline and BMyPolylineOptions can convert point lists. It keeps the
     * input order, and an empty list gives an empty list.
     */
    static List<LatLng> toLatLngs(List<MyLatLng> points) {
        List<LatLng> list = new ArrayList<LatLng>();
        for (MyLatLng point : points) {
            list.add(point.mBLatLng);
        }
        return list;
    }

    /**
     * Builds the smallest box that holds every point; setLatLngBounds and setCenter both use it.
     */
    private static LatLngBounds bounds(List<MyLatLng> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MyLatLng point : points) {
            builder.include(point.mBLatLng);
        }
        return builder.build();
    }

    /**
     * Puts a new map view into the container mMapView and returns it.
     */
    @Override
    public View getMap(Activity mActivity, View mMapView, Bundle savedInstanceState) {
        // The container must be a ViewGroup or the cast fails. Each call makes and adds a new
        // MapView and replaces both fields.
        mBMapView = new MapView(mActivity);
        ((ViewGroup) mMapView).addView(mBMapView);
        mBaiduMap = mBMapView.getMap();
        return mBMapView;
    }

    // The stand-in SDK needs no initialisation.
    @Override
    public void init(Context context) {
    }

    @Override
    public void setOnMarkerClickListener(final OnMarkerClickListener mOnMarkerClickListener) {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each click wraps the Baidu marker in a new BMyMarker, so the app listener sees a
                // different wrapper object every time. Its return value is passed back to Baidu.
                return mOnMarkerClickListener.onMarkerClick(new BMyMarker(marker));
            }
        });
    }

    @Override
    public MyMarker addMarker(MyMarkerOptions option) {
        // addOverlay returns a general overlay, which is cast to Marker because marker options
        // were passed; the marker is then wrapped for the app.
        return new BMyMarker((Marker) mBaiduMap.addOverlay(option.mBMarkerOptions));
    }

    @Override
    public MyPolyline addPolyline(MyPolylineOptions polylineOptions) {
        return new BMyPolyline((Polyline) mBaiduMap.addOverlay(polylineOptions.mBPolylineOptions));
    }

    @Override
    public void setLatLngBounds(List<MyLatLng> points) {
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds(points)));
    }

    @Override
    public void location(MyLatLng pMyLatLng) {
        // A null point is ignored and the map stays where it was.
        if (pMyLatLng != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(pMyLatLng.mBLatLng));
        }
    }

    @Override
    public void clear() {
        mBaiduMap.clear();
    }

    @Override
    public MyProjection getProjection() {
        // A new projection wrapper is made on each call.
        return new BMyProjection(mBaiduMap.getProjection());
    }

    @Override
    public void setOnMapLoadedCallback(final OnMapLoadedCallback onMapLoadedCallback) {
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                onMapLoadedCallback.onMapLoaded();
            }
        });
    }

    @Override
    public void animateCamera(MyCameraUpdate newLatLng) {
        // Applies whatever the update's mBCameraUpdate holds, exactly as moveCamera does, with no
        // separate animation step.
        mBaiduMap.setMapStatus(newLatLng.mBCameraUpdate);
    }

    @Override
    public void moveCamera(MyCameraUpdate update) {
        mBaiduMap.setMapStatus(update.mBCameraUpdate);
    }

    @Override
    public void setCenter(List<MyLatLng> points) {
        // Centres on the middle of the bounding box without changing zoom; for points at latitudes
        // 10 and 20, the centre latitude is 15.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(bounds(points).getCenter()));
    }

    @Override
    public void onDestroy() {
        // onResume, onPause and onDestroy pass the host activity's lifecycle on to the MapView,
        // which needs them to manage its rendering and free its resources.
        mBMapView.onDestroy();
    }

    @Override
    public void onResume() {
        mBMapView.onResume();
    }

    @Override
    public void onPause() {
        mBMapView.onPause();
    }

    @Override
    public boolean isNull() {
        // True until getMap has set mBaiduMap.
        return mBaiduMap == null;
    }

    @Override
    public void zoomIn() {
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    @Override
    public void zoomOut() {
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    @Override
    public void showWindowInfo(MyLatLng pMyLatLng, View pMInfoWindow, int y) {
        // y is passed to the InfoWindow as its vertical offset from the point.
        mBaiduMap.showInfoWindow(new InfoWindow(pMInfoWindow, pMyLatLng.mBLatLng, y));
    }

    @Override
    public float getMaxZoomLevel() {
        return mBaiduMap.getMaxZoomLevel();
    }

    // The map exists as soon as getMap has run.
    @Override
    public void setOnMapReadyCallback(OnMapReadyCallback onMapReadyCallback) {
        onMapReadyCallback.onMapReady();
    }

    @Override
    public void hideZoomControls() {
        // Hides the MapView's own zoom buttons.
        mBMapView.showZoomControls(false);
    }

    @Override
    public void initSetting() {
    }

    @Override
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener mOnInfoWindowClickListener) {
    }

    @Override
    public void phoneOverlay() {
    }

    @Override
    public void routePlan(MyLatLng pStartMyLatLng, MyLatLng pEndMyLatLng, int pRouteType, int city, int ks, boolean ifStart, OnRoutePlanCallback mOnRoutePlanCallback) {
    }

    @Override
    public void routeplanToNavi(Activity activity, MyLatLng pMyLatLngs, MyLatLng pCarLocalLatLng) {
    }

    @Override
    public void myLocation() {
    }

    @Override
    public void hinitLocation() {
    }

    @Override
    public int getMapType() {
        // Reports the normal type whatever setMapType was given, since setMapType stores nothing.
        return MAP_TYPE_NORMAL;
    }

    @Override
    public void setMapType(int mapType) {
    }

    @Override
    public void setOnCameraChangeListener(OnCameraChangeListener mOnCameraChangeListener) {
    }

    @Override
    public void setOnMapStatusChangeCallBack(OnMapStatusChangeCallBack onMapStatusChangeCallBack) {
    }

    @Override
    public void setOnLocationListener(OnLocationListener onMapChangeCallBack) {
    }

    @Override
    public void setIsShowPhone(boolean b) {
    }

    @Override
    public void animateCamera(MyCameraUpdate newLatLngZoom, int time) {
    }

    /**
     * Callers get 0 from getZoom and getMinZoomLevel, and null from getCameraPosition,
     * getLatLngBounds, getTarget, getView and the circle and panorama builders, so these results
     * need checking before use.
     */
    @Override
    public float getZoom() {
        return 0;
    }

    @Override
    public MyCameraPosition getCameraPosition() {
        return null;
    }

    @Override
    public void initNavigation(Activity activity, OnMyNaviInitListener mOnMyNaviInitListener, OnJumpToNavigatorListener mOnJumpToNavigatorListener) {
    }

    /**
     * Always false, and initNavigation does nothing, so navigation never reports ready.
     */
    @Override
    public boolean isNaviInited() {
        return false;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public MyLatLngBounds getLatLngBounds() {
        return null;
    }

    @Override
    public MyLatLng getTarget() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public MyCircleOverlay drawCircle(MyLatLng pMyLatLng) {
        return null;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, boolean onKeyDown) {
        return false;
    }

    @Override
    public void hideInfoWindow() {
    }

    @Override
    public MyCircleOverlay drawCircle2(MyLatLng pMyLatLng, int pbackColor, int pStrokeColor, int pStroke) {
        return null;
    }

    @Override
    public void getSearchResult(String pName, OnSearchResultListener onSearchResultListener) {
    }

    @Override
    public void searchPoi(MyLatLng pMyLatLng, OnSearchResultListener pNSearchResultListener) {
    }

    @Override
    public void searchSugget(String pName, OnSearchResultListener pNSearchResultListener) {
    }

    @Override
    public void setMaxAndMinZoomLevel(float maxLevel, float minLevel) {
    }

    @Override
    public float getMinZoomLevel() {
        return 0;
    }

    @Override
    public void hidenGoogleMapLocationView() {
    }

    @Override
    public View initPanorama(Activity mActivity, View mMapView, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void showPanorama(double lat, double lon) {
    }

    @Override
    public void setOnPanoramaReadyCallback(OnPanoramaReadyCallback onPanoramaReadyCallback) {
    }

    @Override
    public void hintPanoramaView() {
    }

    @Override
    public void showPanoramaView() {
    }

    @Override
    public boolean isHavePanorama(MyLatLng mMyLatLng) {
        return false;
    }

    @Override
    public void openTmc() {
    }

    @Override
    public void closeTmc() {
    }
}
