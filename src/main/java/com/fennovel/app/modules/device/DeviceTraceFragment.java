/*
 * Shows a device's recorded track for a chosen time range on a map and replays it with a moving
 * vehicle marker. Track lists come from static fields on DevicePointActivity, either at start-up
 * (handler message 3) or when a "TrackByTime" result arrives on the EventBus. setTracks copies the
 * tracks of the selected position type into mTracks, and drawTracks turns them into map points.
 * Handler messages 1 and 2 then draw the line, the start and end markers and the total distance,
 * but only once the map is ready. Playback is a chain of handler message 0 ticks that advance the
 * seek bar; the seek bar listener maps each position to a point and calls update to move the car
 * and extend the played line. ChangeTime and the lifecycle methods reset or stop this shared
 * state.
 */
package com.fennovel.app.modules.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.C;
import com.fennovel.app.common.CommUtil;
import com.fennovel.app.common.Functions;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.common.MapUtil;
import com.fennovel.app.common.RetCode;
import com.fennovel.app.common.SPUtil;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.common.ToastUtil;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.PackageModel;
import com.fennovel.app.entitys.PosType;
import com.fennovel.app.entitys.Track;
import com.fennovel.app.modules.BaseFragment;
import com.fennovel.app.modules.device.listener.ChangeDeviceCallBack;
import com.fennovel.app.modules.device.listener.ChangeTimeCallBack;
import com.fennovel.app.modules.misc.ui.ActivityDialogInBottom;
import com.fennovel.app.utils.Constant;
import com.fennovel.app.views.MapControlView;
import com.fennovel.app.views.SlideBottomPanel;
import com.fennovel.app.views.SlideBottomPanel2;
import com.fennovel.map.baidu.BMap;
import com.fennovel.map.inft.Map;
import com.fennovel.map.inft.MyBitmapDescriptor;
import com.fennovel.map.inft.MyLatLng;
import com.fennovel.map.inft.MyMarker;
import com.fennovel.map.inft.MyMarkerOptions;
import com.fennovel.map.inft.MyPolyline;
import com.fennovel.map.inft.MyPolylineOptions;
import com.fennovel.map.listener.OnGetAddressCallback;
import com.fennovel.map.listener.OnMapLoadedCallback;
import com.fennovel.map.listener.OnMapReadyCallback;
import com.fennovel.map.listener.OnMarkerClickListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DeviceTraceFragment extends BaseFragment implements OnMapReadyCallback, SlideBottomPanel.OnSilideBottomPanelListener, ChangeTimeCallBack, DevicePointActivity.IMapViewControlCallBack,ChangeDeviceCallBack ,SlideBottomPanel2.OnSlideBottomPanelTitleListiner, SlideBottomPanel2.OnSilideBottomPanelListener{
	private static final double DISTANCE = 0.0001;
	
	@ViewInject(R.id.map_and_panorama)
	View mBgView;
	
	@ViewInject(R.id.divice_trace_bg)
	View deviceTraceMapBg;

	@ViewInject(R.id.device_track_share_slideView)
	SlideBottomPanel2 mBottomPanel;

	@ViewInject(R.id.control_view)
	MapControlView mMapControlView;
	
	@ViewInject(R.id.device_track_share_foot_arrow_down)
	CheckBox mArrow;

	@ViewInject(R.id.device_segment_addr1)
	TextView mAddr1;

	@ViewInject(R.id.device_segment_addr2)
	TextView mAddr2;

	@ViewInject(R.id.device_segment_date1)
	TextView mDate1;
	
	@ViewInject(R.id.device_segment_date2)
	TextView mDate2;
	
	@ViewInject(R.id.main_home_foot_acc_status)
	TextView mAllDistance;
	
	@ViewInject(R.id.device_show_or_hide_track)
	TextView mShowOrhideTrack;
	
	@ViewInject(R.id.main_home_foot_device_speed)
	TextView mDeviceSpeed;
	
	@ViewInject(R.id.main_home_foot_communicate_time)
	TextView mShowDate;
	
	@ViewInject(R.id.tv_speed)
	TextView textSpeed;
	
	@ViewInject(R.id.main_home_foot_acc)
	TextView textDistance;
	
	@ViewInject(R.id.main_home_foot_see_addr)
	TextView textDate;
	
	@ViewInject(R.id.main_home_foot_orbit)
	TextView btReplay;
	
	@ViewInject(R.id.start_img)
	ImageView start_img;
	@ViewInject(R.id.end_img)
	ImageView end_img;
	@ViewInject(R.id.progress_tv)
	TextView mSpeedLevl;
	
	@ViewInject(R.id.playback_sb)
	SeekBar mTrackBar;
	
	@ViewInject(R.id.play)
	CheckBox mPlay;
	
	/**
	 * Set only in onAttach, and only when the host is a DevicePointActivity; otherwise it stays
	 * null and every later use of it fails.
	 */
	private  DevicePointActivity mActivity;
	
	private boolean mIsMapInit;

	private Map mMap;
	
	private boolean mIsplay;
	
	private View mMapView;
	
	private String mIcon;

	private String mImei = "";

	private String mDeviceName = "";
	
	/**
	 * Localized label of the position type currently shown; it starts as the GPS label and is
	 * compared by string equality with the "all" and IPT labels to pick how lines are drawn.
	 */
	private  String mPosType=LanguageUtil.getInstance().getString("main_device_locate_gps");

	private int mTrackColor;														// 轨迹线颜色

	/**
	 * Single full-track and played-track polylines, used for every position type except "all"; for
	 * "all" the two lists below hold one polyline per IPT or non-IPT run built by iptDraw.
	 */
	private MyPolyline mLineOverlay;
	private MyPolyline mPlayedLineOverlay;
	private List<MyPolyline> mLineOverlayList =new ArrayList<MyPolyline>();
	private List<MyPolyline> mPlayedLineOverlayList =new ArrayList<MyPolyline>();

	private MyMarker mMarkerStart;													// 起点标记
	private MyMarker mMarkerEnd;														// 终点标记
	private MyMarker mMarkerCar;													// 车图标标记

	/**
	 * Used as the upward offset of the stop-point info window; it starts as the stop icon's bitmap
	 * height and is overwritten with the car icon's height once that image loads.
	 */
	private int mMarkerHeight;														// 标记图标高度

	private MyBitmapDescriptor mStart;												// 起点图标
	private MyBitmapDescriptor mEnd;												// 终点图标
	private MyBitmapDescriptor mCar;												// 车图标
	private MyBitmapDescriptor mStop;												// 停留点图标
	/**
	 * Playback speed step subtracted from mTime: 0 is slow, 150 middle and 300 fast, cycled by the
	 * progress_tv click.
	 */
	int mSpeed=0;
	private boolean isPuse=false;									//是否暂停
	private boolean isDestory=false;									//是否销毁
	private boolean isFirst=true;									//首次绘制轨迹时让所有点可见

	/**
	 * Stop points from the latest "GetStopFlag" result, kept so that message 1 can draw them again
	 * after the map has been cleared.
	 */
	private List<Track> mStopTracks=new ArrayList<Track>();
	private TextView tv_deviceName,tv_changeTmie,tv_PointType;

	private int mDistance;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host leaves mActivity null.
		if(activity instanceof DevicePointActivity){
			mActivity = ((DevicePointActivity) activity);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// These three labels are looked up by hand here, while the fields marked with @ViewInject
		// are filled through that annotation.
		View v=inflater.inflate(R.layout.device_trace_fragment2,container, false);
		tv_deviceName=v.findViewById(R.id.trace_device_name);
		tv_changeTmie=v.findViewById(R.id.trace_change_time);
		tv_PointType =v.findViewById(R.id.trace_select_point);
		return v;
	}

	@Override
	public void initNavigationBar() {

	}
	/**
	 * Sums the distance between each consecutive pair in mPointsLine, so n points give n-1
	 * segments and fewer than two points give 0. It stops early without setting any text if the
	 * view has been destroyed.
	 */
	private void getDistance(){
		double allDistance=0;
		for(int i=0;i<mPointsLine.size();i++){
			if(isDestory){
				return;
			}
			if(i>0){
				MyLatLng mayBeStartLatlng=mPointsLine.get(i-1);
				MyLatLng mayBeEndLatlng=mPointsLine.get(i);
				allDistance+=BMap.getDistance(mayBeStartLatlng.mBLatLng,mayBeEndLatlng.mBLatLng);
			}
		}
		// Miles take priority over nautical miles. A sum of 10 shows "6.21mi" or "5.40nmi";
		// otherwise the raw sum is passed to the localized format string.
		if(SharedPre.getInstance(getActivity()).getMiUnit()){
			mAllDistance.setText(String.format("%.2f", allDistance*0.621)+"mi");
		}else if(SharedPre.getInstance(getActivity()).getNmiUnit()){
			mAllDistance.setText(String.format("%.2f", allDistance*0.54)+"nmi");
		}else{
			mAllDistance.setText(String.format(mLanguageUtil.getString("check_track_all_distance"),allDistance));	//总里程
		}
	}
	/**
	 * Fits the camera to all track points once; clearing isFirst stops later message 2 runs from
	 * refitting after the user has moved the map.
	 */
	private void setAllinVisibleRange(){
		if(mPoints.size() > 0 && !mMap.isNull()){
			MapUtil.setLatLngBounds(mPoints,mMap,true);
		}
		isFirst=false;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registration lets onEventMainThread receive the track and stop-point results; it is
		// undone in onDestroy, not in onDestroyView.
		EventBus.getDefault().register(this);
		this.mMap = CommUtil.getMapFactoryInstance().buildMap();

		// The map view is created inside the R.id.map container, and readiness is reported through
		// onMapReady, which sets mIsMapInit.
		this.mMapView = this.mMap.getMap(mActivity, findViewById(R.id.map), savedInstanceState);
		this.mMap.setOnMapReadyCallback(this);
		mBgView.setPadding(0, 0, 0, 0);
		DevicePointActivity.setChangeDeviceCallBack(this);
		// A null device name falls back to the IMEI; an empty name is shown as it is.
		tv_deviceName.setText(DevicePointActivity.mDeviceName==null?DevicePointActivity.mImei:DevicePointActivity.mDeviceName);
		tv_changeTmie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.showDataCheck();
			}
		});
		tv_PointType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mActivity, ActivityDialogInBottom.class);	
				intent.putStringArrayListExtra("menulist", DevicePointActivity.meunList);
				startActivityForResult(intent,REQUESTCODE_POS_TYPE);
			}
		});
		this.initDatas();
		this.initView();
		mActivity.setIMapViewControlCallBack(this);
		mBottomPanel.setOnSlideBottomPanelTitleListiner(this);
		// Message 3 loads the track already held by the activity for the default position type, so
		// a track fetched before this fragment existed is shown without a new request.
		mHandler.sendEmptyMessage(3);

		// The "zh" language flag selects the alternative start and end images, the same choice
		// onMapReady makes for the map markers.
		if(new SPUtil(getActivity()).getString("FLAG","").equals("zh")){
			start_img.setImageResource(R.drawable.track_marker_start2);
			end_img.setImageResource(R.drawable.track_marker_end2);
		}else{
			start_img.setImageResource(R.drawable.track_marker_start);
			end_img.setImageResource(R.drawable.track_marker_end);
		}
		// The checkbox selector, the speed icon and the position-type arrow are all wrapped and
		// tinted with the same parsed color, while the other compound icons keep their own colors
		// and only get a fixed size in dp.
		Drawable d= DrawableCompat.wrap(getResources().getDrawable(R.drawable.views_playback_checkbox_selector));
		DrawableCompat.setTint(d,Color.parseColor("#00abff"));
		mPlay.setBackground(d);


		Drawable drawable = getResources().getDrawable(R.drawable.fast);
		Drawable wrap = DrawableCompat.wrap(drawable);
		DrawableCompat.setTint(wrap,Color.parseColor("#00abff"));
		drawable.setBounds(0, 0, Functions.dip2px(mActivity, 25), Functions.dip2px(mActivity, 25));
		mSpeedLevl.setCompoundDrawablesRelative(null,wrap,null,null);

		Drawable drawable_orbit = getResources().getDrawable(R.drawable.replay);
		drawable_orbit.setBounds(0, 0, Functions.dip2px(mActivity, 20), Functions.dip2px(mActivity, 20));
		btReplay.setCompoundDrawablesRelative(null,drawable_orbit,null,null);

		Drawable drawable_trace = getResources().getDrawable(R.drawable.playback);
		drawable_trace.setBounds(0, 0, Functions.dip2px(mActivity, 20), Functions.dip2px(mActivity, 20));
		mShowOrhideTrack.setCompoundDrawablesRelative(null,drawable_trace,null,null);

		Drawable drawable_date = getResources().getDrawable(R.drawable.clock_playback);
		drawable_date.setBounds(0, 0, Functions.dip2px(mActivity, 16), Functions.dip2px(mActivity, 16));
		mShowDate.setCompoundDrawablesRelative(drawable_date,null,null,null);

		Drawable drawable_speed = getResources().getDrawable(R.drawable.speed);
		drawable_speed.setBounds(0, 0, Functions.dip2px(mActivity, 16), Functions.dip2px(mActivity, 16));
		mDeviceSpeed.setCompoundDrawablesRelative(drawable_speed,null,null,null);

		Drawable mile = getResources().getDrawable(R.drawable.mileage);
		mile.setBounds(0, 0, Functions.dip2px(mActivity, 16), Functions.dip2px(mActivity, 16));
		mAllDistance.setCompoundDrawablesRelative(mile,null,null,null);

		Drawable changeDate = getResources().getDrawable(R.drawable.change_date);
		changeDate.setBounds(0, 0, Functions.dip2px(mActivity, 16), Functions.dip2px(mActivity, 16));
		tv_changeTmie.setCompoundDrawablesRelative(changeDate,null,null,null);
		// Any flag other than "ar", "fa" or "iw" gets the about_to arrow; those three get
		// about_to2.
		if(!new SPUtil(getActivity()).getString("FLAG","").equals("ar")&&!new SPUtil(getActivity()).getString("FLAG","").equals("fa")&&!new SPUtil(getActivity()).getString("FLAG","").equals("iw")){
			Drawable drawable_arrow = getResources().getDrawable(R.drawable.about_to);
			Drawable wrapArrow = DrawableCompat.wrap(drawable_arrow);
			DrawableCompat.setTint(wrapArrow,Color.parseColor("#00abff"));
			wrapArrow.setBounds(0,0,drawable_arrow.getIntrinsicWidth(),drawable_arrow.getIntrinsicHeight());
			tv_PointType.setCompoundDrawablesRelative(null,null,wrapArrow,null);
		}else{
			Drawable drawable_arrow = getResources().getDrawable(R.drawable.about_to2);
			Drawable wrapArrow = DrawableCompat.wrap(drawable_arrow);
			DrawableCompat.setTint(wrapArrow,Color.parseColor("#00abff"));
			wrapArrow.setBounds(0,0,drawable_arrow.getIntrinsicWidth(),drawable_arrow.getIntrinsicHeight());
			tv_PointType.setCompoundDrawablesRelative(null,null,wrapArrow,null);
		}
		// Zero-speed placeholder, using the same unit preference order as getDistance: miles
		// first, then nautical miles, then km/h.
		if(SharedPre.getInstance(mActivity).getMiUnit()){
			mDeviceSpeed.setText("0mph");
		}else if(SharedPre.getInstance(mActivity).getNmiUnit()){
			mDeviceSpeed.setText("0knot");
		}else{
			mDeviceSpeed.setText("0km/h");
		}
	}

	@Override
	public void onHiddenChanged(boolean hd) {
		super.onHiddenChanged(hd);
	}
	
	/**
	 * Re-reads the device icon, IMEI and name from DevicePointActivity's static fields;
	 * ChangeDevice calls it again when the device changes.
	 */
	private void initDatas() {
		this.mIcon = DevicePointActivity.mIcon;
		this.mImei = DevicePointActivity.mImei;
		this.mDeviceName = DevicePointActivity.mDeviceName;
	}
	
	/**
	 * The seek bar and play button start disabled; message 1 or setTracks enables them once more
	 * than one track point exists.
	 */
	private void initView() {
		mSpeedLevl.setText(mLanguageUtil.getString("common_slow"));
		tv_PointType.setText(mLanguageUtil.getString("main_device_locate_gps"));
		textDistance.setText(mLanguageUtil.getString("common_distance"));
		textSpeed.setText(mLanguageUtil.getString("common_speed"));
		mShowOrhideTrack.setText(mLanguageUtil.getString("device_trace_display_text"));
		textDate.setText(mLanguageUtil.getString("misc_wheeldate_date"));
		btReplay.setText(mLanguageUtil.getString("device_trace_play_text"));
		this.mBottomPanel.setOnSilideBottomPanelListener(this);
		DevicePointActivity.setChangeTimeCallBack(this);
		this.mTrackColor = this.getResources().getColor(R.color.common_mark_my_text);
		this.mTrackBar.setEnabled(false);
		this.mTrackBar.setOnSeekBarChangeListener(this.mSeekBarChangeListener);
		this.mPlay.setEnabled(false);
		// Checking starts playback and unchecking cancels the pending tick. When starting from
		// position 0, the full line is hidden and any earlier played line is removed, so the
		// replay draws the line from scratch.
		this.mPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mIsplay = isChecked;
				if (isChecked) {
					if (mTrackBar.getProgress() == 0) {
						if(LanguageUtil.getInstance().getString("all").equals(mPosType)){
							showTraceLineForAll(false);
						}else{
							showTraceLine(false);
						}
						if (mPlayedLineOverlay != null) {
							mPlayedLineOverlay.remove();
							mPlayedLineOverlay = null;
						}
						if(mPlayedLineOverlayList!=null&&mPlayedLineOverlayList.size()>0){
							for(MyPolyline item: mPlayedLineOverlayList){
								item.remove();
							}
							mPlayedLineOverlayList.clear();
						}

					}

					// The early return leaves mIsplay true but sends no tick, so nothing plays
					// until points exist.
					if(mPoints == null || mPoints.size() == 0) {
						return;
					}
					// Starting from position 0 zooms to the first point at two levels below the
					// maximum zoom.
					if (mTrackBar.getProgress() == 0) {
						MyLatLng position = mPoints.get(0);
						mMap.moveCamera(CommUtil.getMapFactoryInstance().buildMyCameraUpdate().newLatLngZoom(position, mMap.getMaxZoomLevel() - 2));
					}
					// A finished replay restarts from 0 instead of ticking past MAX.
					if (mTrackBar.getProgress() == MAX) {
						mTrackBar.setProgress(0);
					}
					DeviceTraceFragment.this.sendMessage(DeviceTraceFragment.this.mHandler, 0);
				} else {
					// Removing queued message 0 is what stops the tick chain, because each tick
					// schedules the next one.
					mHandler.removeMessages(0);
				}
			}
		});
	}
	
	/**
	 * Moves the vehicle marker to point index-1, matching the seek bar's 1-based positions. The
	 * first call only creates the marker, so that call has no rotation and no played line. Later
	 * calls reposition and rotate the marker by yTo and extend the played line through
	 * drawLine(index).
	 */
	public void update(int index ,int yTo) {
		MyLatLng point = mPoints.get(index - 1);
		
		if(this.mMarkerCar == null) {
			// The icon URL is ICON_HOST + "new_" + icon (or "other" when empty) + "_online" +
			// "_3.png" on screens wider than 720 px, else "_2.png"; icon "car" on a 1080 px screen
			// gives ICON_HOST + "new_car_online_3.png".
			StringBuffer sb = new StringBuffer(Constant.ICON_HOST);
			sb.append("new_");
			sb.append(this.mIcon.isEmpty() ? "other" : this.mIcon);
			sb.append("_");
			sb.append("online");
			if( GlobalData.mScreenWidth > 720){
				sb.append("_3.png");
			}else{
				sb.append("_2.png");
			}
			LayoutInflater mInflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mInflater.inflate(R.layout.view_track_marker, null);
			final ImageView img = view.findViewById(R.id.view_track_img);
			// The marker first uses the inflated layout with no image loaded; the loader callback
			// below replaces the descriptor once the bitmap arrives.
			this.mCar = CommUtil.getMapFactoryInstance().buildMyBitmapDescriptor(view);
			MyMarkerOptions markerOption = CommUtil.getMapFactoryInstance().buildMyMarkerOptions().position(point).icon(mCar);
			mMarkerCar = mMap.addMarker(markerOption);
			// A centred anchor keeps the icon centred on the point, so rotation turns it about its
			// middle.
			mMarkerCar.mBMarker.setAnchor(0.5f,0.5f);
			DevicePointActivity.mImageHelper.loadImage(sb.toString(), img, new ImageLoadingListener() {
				public void onLoadingStarted(String imageUri, View view) {}
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
				// The descriptor is rebuilt from the same view after the bitmap is set, because
				// the descriptor created earlier was built before the image existed. The null
				// check covers a marker dropped by ChangeTime or a cleared result while the image
				// was loading.
				public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
					img.setImageBitmap(bitmap);
					mMarkerHeight = bitmap.getHeight();
					mCar = CommUtil.getMapFactoryInstance().buildMyBitmapDescriptor(view);
					if(mMarkerCar != null) mMarkerCar.setIcon(mCar);
				}
				public void onLoadingCancelled(String imageUri, View view) {}
			});
		} else {
			// The anchor is set again on each move, as at creation.
			mMarkerCar.setPosition(point);
			mMarkerCar.mBMarker.setAnchor(0.5f,0.5f);
			mMarkerCar.setRotation(yTo);
			drawLine(index);
		}
		
		// 车图标移出屏幕时移动地图
		if(mMap.getProjection().mBProjection != null && this.isOutScreen(mMap.getProjection().toScreenLocation(point))) {
			mMap.animateCamera(CommUtil.getMapFactoryInstance().buildMyCameraUpdate().newLatLng(point));
		}
	}

	/**
	 * Points on the edge count as inside; only coordinates below zero or beyond the view's width
	 * or height are outside.
	 */
	private boolean isOutScreen(final Point point) {
		View mapView = mMap.mBMapView;
		return point.x < 0 || point.y < 0 || point.x > mapView.getWidth() || point.y > mapView.getHeight();
	}
	
	/**
	 * Marks the map as ready and loads the marker icons. Message 1 reads mStart and mEnd, which
	 * this method assigns below; it is posted with a one-second delay.
	 */
	@Override
	public void onMapReady() {
		if(!mMap.isNull()) {
			mMap.hideZoomControls();
			mMapControlView.setMap(mMap);
		}
		// Once the tiles have loaded, the placeholder background is hidden and the panel title is
		// shown.
		mMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				mBottomPanel.showPanelTitle();
                deviceTraceMapBg.setVisibility(View.GONE);
			}
		});
		mMap.location(GlobalData.getLatLng());
        // Points may already have been built before the map became ready. In that case drawTracks
        // skipped messages 1 and 2, so they are posted here instead.
        if(MAX!=0){
            mTrackBar.setProgress(0);
            mHandler.sendEmptyMessageDelayed(1, 1000);
            mHandler.sendEmptyMessage(2);
        }
		// From here on, drawTracks posts messages 1 and 2 itself instead of leaving them to this
		// method.
		mIsMapInit = true;
		if(new SPUtil(getActivity()).getString("FLAG","").equals("zh")){
			mStart = CommUtil.getMapFactoryInstance().buildMyBitmapDescriptor(R.drawable.track_marker_start2);
			mEnd = CommUtil.getMapFactoryInstance().buildMyBitmapDescriptor(R.drawable.track_marker_end2);
		}else{
			mStart = CommUtil.getMapFactoryInstance().buildMyBitmapDescriptor(R.drawable.track_marker_start);
			mEnd = CommUtil.getMapFactoryInstance().buildMyBitmapDescriptor(R.drawable.track_marker_end);
		}
		mStop = CommUtil.getMapFactoryInstance().buildMyBitmapDescriptor(R.drawable.device_marker_stop);
		// The stop icon's height is the default info-window offset until a car icon loads.
		mMarkerHeight = ((BitmapDrawable) getResources().getDrawable(R.drawable.device_marker_stop)).getBitmap().getHeight();
		// Returning false passes the click on to the map's own handling after the custom info
		// window has been shown.
		mMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			public boolean onMarkerClick(MyMarker marker) {
				showInfoWindow(marker);
				return false;
			}
		});
	}
	
	/**
	 * Only stop markers carry the "start", "end" and "dur" extras set in drawStopPosition. A
	 * marker without a bundle, or missing any of those strings, gets the map's default window with
	 * no custom view.
	 */
	private void showInfoWindow(MyMarker marker) {
		Bundle info = marker.getExtraInfo();
		if(info == null) {
			mMap.showWindowInfo(marker.mMyLatLng, null, 0);
			return;
		}
		
		String start = info.getString("start");
		String end = info.getString("end");
		String duration = info.getString("dur");
		
		double lat = info.getDouble("lat");
		double lng = info.getDouble("lng");
		
		if(start == null || end == null || duration == null) {
			mMap.showWindowInfo(marker.mMyLatLng, null, 0);
			return;
		}
		
		View v = getLayout(R.layout.common_info_window2);
		final TextView address = v.findViewById(R.id.stop_address);
		TextView name = v.findViewById(R.id.common_gt_tv);
		TextView startTv = v.findViewById(R.id.start_time);
		TextView endTv = v.findViewById(R.id.end_time);
		TextView durTv = v.findViewById(R.id.save_time);
		address.setText(LanguageUtil.getInstance().getString("common_address_text"));
		name.setText(DevicePointActivity.mDeviceName == null || DevicePointActivity.mDeviceName.isEmpty() ? DevicePointActivity.mImei : DevicePointActivity.mDeviceName);
		startTv.setText(mLanguageUtil.getString("common_start_time_text")+"："+start);
		endTv.setText(mLanguageUtil.getString("common_ends_time_text")+"："+end);
		// "dur" must hold whole seconds as a decimal integer; any other text makes parseInt throw.
		String durationText= Functions.secToTime(Integer.parseInt(duration),getActivity());
		durTv.setText(mLanguageUtil.getString("common_duration_text")+"："+durationText);

		// The address lookup is asynchronous. The window first shows the bare address label, and
		// the callback posts the text update through mHandler so the view is changed on the
		// handler's thread.
		Map.getAddress(getActivity(),CommUtil.getMapFactoryInstance().buildMyLatLng(lat,lng),new SPUtil(getActivity()).getString("FLAG", ""), SharedPre.getInstance(getActivity()).getParseaddressoption(), SharedPre.getInstance(getActivity()).getGoogleKey(), new OnGetAddressCallback() {
			@Override
			public void onGetAddress(final String pAddress) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						address.setText(LanguageUtil.getInstance().getString("common_address_text") + pAddress);
					}
				});
			}
		});
		// The negative marker height lifts the window above the icon, and the map is then moved so
		// the window sits in the centre.
		mMap.showWindowInfo(marker.mMyLatLng, v, -mMarkerHeight);
		marker.showInfoWindow();
		MapUtil.moveMapWindowCenter(mMap, marker.mMyLatLng, v, mMarkerHeight);
	}
	
	private final int REQUESTCODE_POS_TYPE = 520;
	/**
	 * Number of built track points and the seek bar maximum; 0 means no points have been built
	 * yet, which onMapReady checks.
	 */
	private int MAX = 0;
	private final int MIN = 0;
	private final int mTime = 500;
	/**
	 * Starts true so the first tick computes mPlus; each speed click sets it again.
	 */
	private boolean isSpeedChange=true;
	// 播放间隔（毫秒）
	int mPlus = mTime;

	/**
	 * mTracks holds the selected position type's tracks. mPoints holds converted points tagged
	 * with their mTracks index, and mPointsLine holds the same points in the same order for the
	 * full line and the distance.
	 */
	private List<Track> mTracks=new ArrayList<Track>();
	private List<MyLatLng> mPoints=new ArrayList<MyLatLng>();
	private List<MyLatLng> mPointsLine=new ArrayList<MyLatLng>();
	private List<MyMarker> mMarkers=new ArrayList<MyMarker>();

	
	/**
	 * Handles the EventBus results on the main thread. While paused, or before the map object
	 * exists, every event only closes the progress dialog, so a result arriving in that state is
	 * dropped.
	 */
	public void onEventMainThread(EventBusModel em) {
		if(this.isPuse || mMap.mBaiduMap == null) {
			closeProgressDialog();
			return;
		}
		// "TrackByTime" success carries the track list. An empty list clears the map and the
		// bottom panel and drops the overlay references, which are invalid after clear().
		if(em.flag.equals(C.message.getSuccessFlag("TrackByTime"))) {
			closeProgressDialog();
			if(em.getCode() == 0) {
				PackageModel pm = em.getData();
				if(pm.isNullRecord || ((List<Track>)pm.getData()).size() <= 0) {
					mBgView.setPadding(0, 0, 0, 0);
					mMap.clear();
					cleanBottomView();
					mMarkerCar = null;
					mLineOverlay = null;
					mPlayedLineOverlay = null;
					mLineOverlayList.clear();

					ToastUtil.showToast(getActivity(), mLanguageUtil.getString("device_trace_less_two_points"));
				} else {
					// The activity's static lists are filled first, because setTracks copies its
					// list from them; a stop-point request follows, and its reply is the
					// "GetStopFlag" event below.
					DevicePointActivity.setDatas((List<Track>)pm.getData());
					setTracks(mPosType);
					refreshBottomData();
					drawTracks();
					mTrackBar.setEnabled(mTracks.size() > 1);
					DevicePointActivity.getStopPosition();
				}
			}else if(em.getCode() != 0){
				ToastUtil.showToast(getActivity(), RetCode.getCodeMsg(mActivity, em.getCode()));
			}
		} else if(em.flag.equals(C.message.getFailureFlag("TrackByTime"))) {
			closeProgressDialog();
			ToastUtil.showToast(getActivity(), mLanguageUtil.getString("protocol_send_failure_and_error_code"));
		}
		// This check runs separately from the TrackByTime chain above. A success with code 0
		// always replaces mStopTracks, with an empty list when there is no record, so old stop
		// markers are removed as well.
		if(em.flag.equals(C.message.getSuccessFlag("GetStopFlag"))) {
			PackageModel pm = em.getData();
			if(em.getCode() == 0){
				mStopTracks.clear();
				if(!pm.isNullRecord && ((List<Track>) pm.getData()).size() > 0) {
					List<Track> tracks =(List<Track>) pm.getData();
					if(tracks != null && tracks.size() > 0) {
						mStopTracks.addAll(tracks);
						Log.e("test",mStopTracks.size()+"***");
					}
				}
				drawStopPosition(mStopTracks);
			}
		}
	}

	private void cleanBottomView() {
		mAllDistance.setText("");
		mDeviceSpeed.setText("");
		mShowDate.setText("");

		mAddr1.setText("");
		mAddr2.setText("");
		mDate1.setText("");
		mDate2.setText("");
	}
	
	/**
	 * Removes the previous stop markers before adding new ones, so repeated results do not stack.
	 * Tracks with a latitude or longitude of exactly 0 are skipped.
	 */
	private void drawStopPosition(List<Track> tracks) {
		for(MyMarker m : mMarkers) m.mBMarker.remove();
		mMarkers.clear();
		for(Track track : tracks) {
			if(track.lat != 0 && track.lng != 0) {
				MyLatLng point = CommUtil.getMapFactoryInstance().buildMyLatLng(track.lat, track.lng);
				point=point.gpsConversion(point);
				MyMarkerOptions markerOption = CommUtil.getMapFactoryInstance().buildMyMarkerOptions().position(point).icon(mStop);
				MyMarker marker = mMap.addMarker(markerOption);
				// The keys match those read by showInfoWindow; the stored coordinates are the
				// converted ones used for the address lookup.
				Bundle mBundle = new Bundle();
				mBundle.putString("start", track.startTime);
				mBundle.putString("end", track.endTime);
				mBundle.putString("dur", track.durSecond);
				mBundle.putDouble("lat", point.mBLatLng.latitude);
				mBundle.putDouble("lng", point.mBLatLng.longitude);
				marker.setExtraInfo(mBundle);
				
				mMarkers.add(marker);
			}
		}
	}
	
	private void drawTracks() {
        // Resetting isFirst lets message 2 refit the camera to the new track.
        isFirst=true;
		// Points are built on the UI thread, which alone reads and clears mTracks, mPoints and
		// mPointsLine. Each keeps its index into mTracks, so a seek position can be mapped back to
		// its Track for speed, time and heading.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for(int i = 0; i < mTracks.size(); i ++){
					Track track = mTracks.get(i);
					MyLatLng point = CommUtil.getMapFactoryInstance().buildMyLatLng(track.lat, track.lng);
					point=point.gpsConversion(point);
					mPoints.add(point.setTrackIndex(i));
					MyLatLng lineLatLng=point;
					mPointsLine.add(lineLatLng);
				}
				// The seek bar range is one step per point, so MAX = n lets positions 1..n map to
				// points 0..n-1.
				MAX = mPoints.size();
				if(mPoints.size() < 1) {
					ToastUtil.showToast(getActivity(), mLanguageUtil.getString("common_not_result"));
					// This runnable already runs on the handler's looper; the text is cleared
					// through the activity's UI thread.
					DeviceTraceFragment.this.mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAllDistance.setText("");
						}
					});
					return;
				}
				// If the map is not ready yet, onMapReady posts messages 1 and 2 later.
				if(mIsMapInit) {
					mTrackBar.setProgress(0);
					mHandler.sendEmptyMessageDelayed(1, 1000);
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}
	
	/**
	 * Fills the bottom panel from the first and last tracks. Each gpsTime is expected to hold two
	 * space-separated parts; a value without a space makes split(" ")[1] throw.
	 */
	public void refreshBottomData() {
		if(mTracks.size() > 0) {
            // Integer division, so an mDistance of 12345 shows as "12".
            mAllDistance.setText(String.format(mLanguageUtil.getString("check_fence_all_speed"),mDistance/1000+""));
            mAddr1.setText(mTracks.get(0).addr);
            mAddr2.setText(mTracks.get(mTracks.size() - 1).addr);
            mDate1.setText(mTracks.get(0).gpsTime);
            mDate2.setText(mTracks.get(mTracks.size() - 1).gpsTime);
            // These calls override the two gpsTime texts set just above, so the dates shown are
            // the activity's requested start and end times.
            mDate1.setText(DevicePointActivity.mRealStartTime);
            mDate2.setText(DevicePointActivity.mRealEndTime);

            // For a gpsTime "A B" the text becomes "B\nA": the part after the space on the first
            // line. initText then styles its first eight characters.
            mShowDate.setText(mTracks.get(0).gpsTime.split(" ")[1]+"\n"+mTracks.get(0).gpsTime.split(" ")[0]);
            initText(mTracks.get(0).gpsTime.split(" ")[1]+"\n"+mTracks.get(0).gpsTime.split(" ")[0],mShowDate);
            if(DevicePointActivity.mRealStartTime!=null&&DevicePointActivity.mRealStartTime.trim().length()>0){
                String[] split = DevicePointActivity.mRealStartTime.split(" ");
                if(split!=null&&split.length>1){
                    // ":00" is appended to the time part of the requested start time. The length
                    // check makes sure initText's eight-character span fits.
                    String res=split[1]+":00\n"+split[0];
                    if(res.length()>8){
                        initText(res,mShowDate);
                    }
                }

            }

            mBottomPanel.showPanelTitle();
            // Addresses are looked up only when the track has none; a null or empty result shows
            // the "no address" string.
            if(mTracks.get(0).addr.isEmpty()) {
                MyLatLng point = CommUtil.getMapFactoryInstance().buildMyLatLng(mTracks.get(0).lat, mTracks.get(0).lng);
                point=point.gpsConversion(point);
                Map.getAddress(mActivity ,point,new SPUtil(getActivity()).getString("FLAG", ""), SharedPre.getInstance(getActivity()).getParseaddressoption(), SharedPre.getInstance(getActivity()).getGoogleKey(), new OnGetAddressCallback() {
                @Override
                public void onGetAddress(String address) {
                    mAddr1.setText(address==null||"".equals(address)?mLanguageUtil.getString("main_device_null_addr"):address);
                }
            });
            }
            if(mTracks.get(mTracks.size() - 1).addr.isEmpty()) {
                MyLatLng point = CommUtil.getMapFactoryInstance().buildMyLatLng(mTracks.get(mTracks.size() - 1).lat, mTracks.get(mTracks.size() - 1).lng);
                point=point.gpsConversion(point);
                Map.getAddress(mActivity,point,new SPUtil(getActivity()).getString("FLAG", ""), SharedPre.getInstance(getActivity()).getParseaddressoption(), SharedPre.getInstance(getActivity()).getGoogleKey(), new OnGetAddressCallback() {
                @Override
                public void onGetAddress(String address) {
                    mAddr2.setText(address==null||"".equals(address)?mLanguageUtil.getString("main_device_null_addr"):address);
                }
            });
            }

		} else {
			ToastUtil.showToast(getActivity(), mLanguageUtil.getString("device_trace_less_two_points"));
			mDeviceSpeed.setText("");
			mShowDate.setText("");
		}
	}
	
	@Override
	public void onPause() {
		// While isPuse is true, onEventMainThread drops incoming results.
		isPuse=true;
		mMap.onPause();
		super.onPause();
	}
	@Override
	public void onResume() {
		mMap.onResume();
		isPuse=false;
		super.onResume();
	}
	@Override
	public void onDestroyView() {
		// getDistance checks isDestory and stops its loop. Messages 0 to 2 are removed so no tick
		// or drawing runs against the destroyed map.
		isDestory=true;
		mHandler.removeMessages(0);
		mHandler.removeMessages(1);
		mHandler.removeMessages(2);
		mPlay.setChecked(false);
		if(mMap != null && mMap.mBaiduMap != null) {
			mMap.clear();
			mMap.onDestroy();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * The map is cleared and destroyed only if the map object was built.
	 */
	@OnClick({ R.id.progress_tv, 2131296499, R.id.device_track_share_foot_arrow_down,R.id.device_track_share_foot_arrow_down2, R.id.device_show_or_hide_track, R.id.main_home_foot_orbit, R.id.trace_change_timex })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.device_track_share_foot_arrow_down:
				if (mBottomPanel.isPanelShowing()) {
					mBottomPanel.hidePanel();
				} else {
					mBottomPanel.displayPanel();
				}
				break;
			case R.id.device_track_share_foot_arrow_down2:
				if (mBottomPanel.isPanelShowing()) {
					mBottomPanel.hidePanel();
				} else {
					mBottomPanel.displayPanel();
				}
				break;
			case R.id.device_show_or_hide_track:
				// The current visibility of the first overlay decides whether to show or hide.
				// Nothing happens until a line exists.
				if(LanguageUtil.getInstance().getString("all").equals(mPosType)){
					if(mLineOverlayList.size()>0){
						showTraceLineForAll(!mLineOverlayList.get(0).isVisible());
					}
				}else{
					if(mLineOverlay != null) showTraceLine(!mLineOverlay.isVisible());
				}

				break;
			case R.id.main_home_foot_orbit:
				// Replay needs at least two points. Removing any message 0 already queued,
				// including one the checkbox listener may have just sent, keeps a single tick
				// chain running from position MIN.
				if(mPoints.size() > 1) {
					mIsplay = true;
					mPlay.setChecked(mIsplay);
					mTrackBar.setProgress(MIN);
					mHandler.removeMessages(0);
					DeviceTraceFragment.this.sendMessage(DeviceTraceFragment.this.mHandler,0);
				}
				break;
			case R.id.trace_change_timex:
				mActivity.showDataCheck();
				break;
			case R.id.progress_tv:
				isSpeedChange=true;
				// Cycles slow (0) → middle (150) → fast (300) → slow. The new delay takes effect
				// on the next tick through isSpeedChange.
				switch (mSpeed){
					case 0:
						mSpeed=150;
						mSpeedLevl.setText(mLanguageUtil.getString("common_middle"));
						break;
					case 150:
						mSpeed=300;
						mSpeedLevl.setText(mLanguageUtil.getString("common_fast"));
						break;
					case 300:
						mSpeed=0;
						mSpeedLevl.setText(mLanguageUtil.getString("common_slow"));
						break;
				}

				break;
		}
	}

	/**
	 * Shows or hides the full track. The polyline is created on the first show and only toggled
	 * after that, and fewer than two points draws nothing. The "all" branch fills mLineOverlayList
	 * and leaves mLineOverlay null, so it is rebuilt on every show call.
	 */
	private void showTraceLine(boolean isShow) {
		if(isShow) {
			if(mLineOverlay == null) {
				if(mPointsLine == null || mPointsLine.size() < 2) return;
				// The IPT type draws one purple line; every other single type uses mTrackColor.
				if(LanguageUtil.getInstance().getString("all").equals(mPosType)){
					mLineOverlayList.clear();
					mLineOverlayList.addAll(iptDraw(mTracks.subList(0,mPointsLine.size())));
				}else if(LanguageUtil.getInstance().getString("main_device_list_locate_ipt").equals(mPosType)){
					MyPolylineOptions polyline = CommUtil.getMapFactoryInstance().buildMyPolylineOptions().width(8).color(getResources().getColor(R.color.common_purple_color)).addAll(mPointsLine);
					mLineOverlay = mMap.addPolyline(polyline);
				}else{
					MyPolylineOptions polyline = CommUtil.getMapFactoryInstance().buildMyPolylineOptions().width(8).color(mTrackColor).addAll(mPointsLine);
					mLineOverlay = mMap.addPolyline(polyline);
				}
			}else mLineOverlay.setVisible(true);
			mShowOrhideTrack.setText(mLanguageUtil.getString("device_trace_hdit_text"));
		} else {
			if(mLineOverlay != null) mLineOverlay.setVisible(false);
			mShowOrhideTrack.setText(mLanguageUtil.getString("device_trace_display_text"));
		}
	}
	/**
	 * Builds the per-run polylines on the first show, when the list is empty; later calls only
	 * change their visibility.
	 */
	private void showTraceLineForAll(boolean isShow){
		if(isShow) {
			if(mLineOverlayList!=null&&mLineOverlayList.size()==0){
				mLineOverlayList.clear();
				mLineOverlayList.addAll(iptDraw(mTracks.subList(0,mPointsLine.size())));
			}else if(mLineOverlayList!=null&&mLineOverlayList.size()>0){
				for(MyPolyline item: mLineOverlayList){
					item.setVisible(true);
				}
			}
			mShowOrhideTrack.setText(mLanguageUtil.getString("device_trace_hdit_text"));
		} else {
			if(mLineOverlayList!=null&&mLineOverlayList.size()>0){
				for(MyPolyline item: mLineOverlayList){
					item.setVisible(false);
				}
			}
			mShowOrhideTrack.setText(mLanguageUtil.getString("device_trace_display_text"));
		}

	}



	@Override
	public void ChangeTime(boolean isChange) {
		if(isChange){
			isFirst=true;
			mPlay.setChecked(false);
			mTracks.clear();
			if(mMap != null && mMap.mBaiduMap != null) {
				mMap.clear();
			}
			if(mLineOverlay!=null){
				mLineOverlay=null;
			}
			mPlayedLineOverlay=null;
			if(mLineOverlayList!=null){
				mLineOverlayList.clear();
			}
			if(mPointsLine!=null&&mPointsLine.size()>0){
				mPointsLine.clear();
			}
			if(mPoints!=null&&mPoints.size()>0){
				mPoints.clear();
			}
			mMarkerCar=null;
		}
	}
	
	@Override
	public void hideMapView() {
		if(mMapView != null){
			mMapView.setVisibility(View.GONE);
		}
		if(deviceTraceMapBg != null){
			deviceTraceMapBg.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void ChangeDevice(String deviceName) {
		tv_deviceName.setText(deviceName);
		initDatas();
	}

	@Override
	public void onSlidBottomPanelTitleHide() {
		
	}

	@Override
	public void onSlidBottomPanelTitleShow(int titleheight) {
		int totalHeight = mMapControlView.getMeasuredHeight();
		int childHeight = mMapControlView.getChildViewTotalHeight();
		int right=totalHeight - childHeight;
		if(totalHeight-titleheight<childHeight){
			mMapControlView.setPadding(MapControlView.DEFAULTPADDING, 6, MapControlView.DEFAULTPADDING, right+ Functions.dip2px(getActivity(),45));
		}else{
			mMapControlView.setPadding(MapControlView.DEFAULTPADDING, 6, MapControlView.DEFAULTPADDING, titleheight+Functions.dip2px(getActivity(),45));
		}
	}

	@Override
	public void onSilideBottomPanel(boolean isShowing) {
		mArrow.setChecked(isShowing);
		if(isShowing){
			mArrow.setVisibility(View.GONE);
		}else{
			mArrow.setVisibility(View.VISIBLE);
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==REQUESTCODE_POS_TYPE){
			// The dialog must return a valid position, because the default of -1 fails the list
			// lookup.
			if(resultCode==Activity.RESULT_OK){
				int index=data.getIntExtra("dialogPosition", -1);
				// ChangeTime(true) empties mTracks first, because setTracks appends to it for
				// every type except "all".
				String temp=DevicePointActivity.meunList.get(index);
				ChangeTime(true);
				setTracks(temp);
				refreshBottomData();
				drawTracks();
			}
		}
	}
	/**
	 * Copies the activity's list for the given position type into mTracks. Only the "all" branch
	 * clears mTracks first; the others append to what it already holds. A label matching none of
	 * the five types leaves mPosType and mTracks unchanged.
	 */
	private void setTracks(String posType) {
		if(posType.equals(LanguageUtil.getInstance().getString("all"))){
			mPosType=posType;
			if(mTracks!=null){
				mTracks.clear();
			}
			mTracks.addAll(DevicePointActivity.mTracks);
		}else if(posType.equals(LanguageUtil.getInstance().getString("main_device_locate_gps"))){
			mPosType=posType;
			mTracks.addAll(DevicePointActivity.mGpsTracks);
		}else if(posType.equals(LanguageUtil.getInstance().getString("main_device_locate_wifi"))){
			mPosType=posType;
			mTracks.addAll(DevicePointActivity.mWifiTracks);
		}else if(posType.equals(LanguageUtil.getInstance().getString("main_device_locate_lbs"))){
			mPosType=posType;
			mTracks.addAll(DevicePointActivity.mLbsTracks);
		}else if(posType.equals(LanguageUtil.getInstance().getString("main_device_list_locate_ipt"))){
			mPosType=posType;
			mTracks.addAll(DevicePointActivity.mIPTTracks);
		}
		tv_PointType.setText(mPosType);
		// One point is not enough to play: the play button and seek bar are disabled and reset.
		if(mTracks!=null&&mTracks.size()>1){
			mTrackBar.setEnabled(true);
		}else{
			mPlay.setChecked(false);
			mPlay.setEnabled(false);
			mTrackBar.setProgress(0);
			mTrackBar.setEnabled(false);
		}
	}
	/**
	 * Styles the first eight characters, the time part, with tv_style1 and the rest with
	 * tv_style2. res must have at least eight characters or setSpan throws.
	 */
	private void initText(String res,TextView textView){
		SpannableString ss = new SpannableString(res);
		TextAppearanceSpan textSpan1=new TextAppearanceSpan(getActivity(),R.style.tv_style1);
		TextAppearanceSpan textSpan2=new TextAppearanceSpan(getActivity(),R.style.tv_style2);
		ss.setSpan(textSpan1, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//前8个字符为时间部分
		ss.setSpan(textSpan2, 8, res.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss, TextView.BufferType.SPANNABLE);
	}
	
	/**
	 * Turns a seek position into a displayed track point. Position p shows mPoints[p-1], so with
	 * MAX = 5, position 3 shows point index 2 and its Track's speed, time and heading.
	 */
	SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar seekBar) {}
		public void onStartTrackingTouch(SeekBar seekBar) {}
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if(isHidden()) return;
			// Position 0 has no point, so it is pinned to 0 and ignored.
			if(progress <= 0) {
				seekBar.setProgress(0);
				return;
			}
			// Reaching the end stops the tick chain and unchecks play, which runs the checkbox
			// listener with false.
			if(progress == MAX) {
				mHandler.removeMessages(0);
				mPlay.setChecked(false);
			}
			if(mPoints.size() > progress-1 || mPoints.size() > progress-1 && mTracks.size() > mPoints.get(progress-1).getTrackIndex()) {
				Track track = mTracks.get(mPoints.get(progress-1).getTrackIndex());
				if( progress ==0 || progress==  MAX ){
					track.gpsSpeed=0;
				}
				mDeviceSpeed.setVisibility(View.VISIBLE);
                mDeviceSpeed.setText(track.getSpeed());
				mShowDate.setText(track.gpsTime.split(" ")[1]+"\n"+track.gpsTime.split(" ")[0]);
				initText(track.gpsTime.split(" ")[1]+"\n"+track.gpsTime.split(" ")[0],mShowDate);
				// The heading is passed to update as the rotation of the car marker.
				update(progress, track.direction);
                if(progress==MAX){
                    if(DevicePointActivity.mRealEndTime!=null&&DevicePointActivity.mRealEndTime.trim().length()>0){
                        String[] split = DevicePointActivity.mRealEndTime.split(" ");
                        if(split!=null&&split.length>1){
                            // At the end the time shows the requested end time with ":59" as
                            // seconds.
                            String res=split[1]+":59\n"+split[0];
                            if(res.length()>8){
                                initText(res,mShowDate);
                            }
                        }

                    }

                }
			}
		}
	};
	/**
	 * Draws the played part, the first index points. For "all" the run polylines are removed and
	 * rebuilt from mTracks.subList(0, index) on every step; other types update one polyline, which
	 * needs at least two points, so index 1 draws nothing.
	 */
	private void drawLine(int index){
		if(LanguageUtil.getInstance().getString("all").equals(mPosType)){
			if(mPlayedLineOverlayList!=null&&mPlayedLineOverlayList.size()>0){
				for(MyPolyline line:mPlayedLineOverlayList){
					line.remove();
				}
				mPlayedLineOverlayList.clear();
			}
			mPlayedLineOverlayList.addAll(iptDraw(mTracks.subList(0,index)));
		}else if(LanguageUtil.getInstance().getString("main_device_list_locate_ipt").equals(mPosType)){
			List<MyLatLng> mPoss=mPoints.subList(0, index);
			if(mPoss == null || mPoss.size() <= 1) return;
			if(mPlayedLineOverlay == null) {
				MyPolylineOptions polyLine = CommUtil.getMapFactoryInstance().buildMyPolylineOptions().width(8).color(getResources().getColor(R.color.common_purple_color)).addAll(mPoss);
				mPlayedLineOverlay = mMap.addPolyline(polyLine);
			} else mPlayedLineOverlay.setPoints(mPoss);
		}else{
			List<MyLatLng> mPoss=mPoints.subList(0, index);
			if(mPoss == null || mPoss.size() <= 1) return;
			if(mPlayedLineOverlay == null) {
				MyPolylineOptions polyLine = CommUtil.getMapFactoryInstance().buildMyPolylineOptions().width(8).color(mTrackColor).addAll(mPoss);
				mPlayedLineOverlay = mMap.addPolyline(polyLine);
			} else mPlayedLineOverlay.setPoints(mPoss);
		}

	}
	/**
	 * Message 0 is a playback tick, 1 draws the track and markers, 2 computes the distance and
	 * fits the camera, and 3 loads the initial track. All of them are ignored while the fragment
	 * is hidden.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(isHidden()) return;
			switch(msg.what) {
				case 0:
					if(mIsplay) {
						if(isHidden()) return;
						// Each increment runs the seek listener, which moves the car; the next
						// tick is then scheduled mPlus ms later.
						mTrackBar.setProgress(mTrackBar.getProgress()+1);
						if(isSpeedChange){
							isSpeedChange=false;
							// The step interval is mTime (500) minus mSpeed: slow (0) gives 500 ms,
							// middle (150) gives 350 ms, fast (300) gives 200 ms. It is recomputed
							// only on the tick after a speed click sets isSpeedChange.
							mPlus=mTime-mSpeed;
						}
						sendEmptyMessageDelayed(0, mPlus);
					}
					break;
				case 1:
					mTrackBar.setMax(MAX);
					mBgView.setPadding(0, 0, 0, mBottomPanel.getTitleHeight() - mPlay.getHeight());
					// The second padding call is the one that stays: the title height plus 45dp.
					mBgView.setPadding(0, 0, 0, mBottomPanel.getTitleHeight() +Functions.dip2px(getActivity(),45));
					if(LanguageUtil.getInstance().getString("all").equals(mPosType)){
						showTraceLineForAll(true);
					}else{
						showTraceLine(true);
					}
					if(mMap.getProjection().mBProjection != null) {
						mMap.setCenter(mPoints);
					}

					MyMarkerOptions markerStartOption = CommUtil.getMapFactoryInstance().buildMyMarkerOptions().position(mPoints.get(0)).icon(mStart);
					mMarkerStart = mMap.addMarker(markerStartOption);
					MyMarkerOptions markerEndOption = CommUtil.getMapFactoryInstance().buildMyMarkerOptions().position(mPoints.get(mPoints.size() - 1)).icon(mEnd);
					mMarkerEnd = mMap.addMarker(markerEndOption);

					// A single point only gets the car marker through update(1, 0). More points
					// enable playback and draw the stop markers kept from the latest result.
					if(mTracks.size() <= 1) {
						update(1, 0);
					}else{
						mPlay.setEnabled(true);
						mTrackBar.setEnabled(true);
						drawStopPosition(mStopTracks);
						Log.e("test",mStopTracks.size()+"###");
					}
					break;
				case 2:
						// getDistance runs on every message 2, but the camera fit happens only
						// while isFirst is true.
						getDistance();
						if(isFirst){
							if(mPoints != null && mPoints.size() > 0) {
								if(mMap != null) {
									setAllinVisibleRange();
								}
							}
						}
						break;
				case 3:
					// The list comes from the activity's static lists; the panel, bottom data and
					// points are filled only when it is non-empty.
					setTracks(mPosType);
					if(mTracks != null && mTracks.size() > 0) {
						mBottomPanel.showPanelTitle();
						refreshBottomData();
						drawTracks();
					}
					break;
			}
		}
	};
	/**
	 * Splits the tracks into runs of posType "4" (IPT) and other points, one polyline per run,
	 * purple for IPT and mTrackColor otherwise. The first point of a new run is also added to the
	 * run it ends, so adjacent lines meet. For types N,N,4,4,N the runs are {p0,p1,p2}, {p2,p3,p4}
	 * and {p4}; the last has one point and is not drawn.
	 */
	private List<MyPolyline> iptDraw(List<Track> tracks){  // posType 为 "4" 的点是IPT定位，与其它点分段绘制
		List<PosType> posTypes=new ArrayList<PosType>();
		List<MyPolyline> myPolyline=new ArrayList<MyPolyline>();
		boolean isRecordIpt=false;							//记录变量，记录上一次点的定位状态
		boolean isNewTrackLine=false;							//记录变量，记录是否要新建轨迹
		List<MyLatLng> ipt=new ArrayList<MyLatLng>();
		List<MyLatLng> normal=new ArrayList<MyLatLng>();

		for(int i=0;i<tracks.size();i++){
			MyLatLng point = CommUtil.getMapFactoryInstance().buildMyLatLng(tracks.get(i).lat, tracks.get(i).lng);
			point=point.gpsConversion(point);
			// Each point's track index is its position in the given list, not in mTracks.
			MyLatLng lineLatLng=point.setTrackIndex(i);
			if("4".equals(tracks.get(i).posType)){
				Log.d("jimilog","jimilog DevicePointFragment iptDraw");
				// isNewTrackLine is true only when the previous point was non-IPT, so the open
				// normal run is closed here.
				if(isNewTrackLine){
					if(normal.size()>0){
						normal.add(lineLatLng);
						PosType posType=new PosType();
						posType.list.addAll(normal);
						posType.isIpt=false;
						posTypes.add(posType);
						normal.clear();
					}
				}
				ipt.add(lineLatLng);
				isRecordIpt=true;
				isNewTrackLine=false;
			}else{
				// Closes the open IPT run on the first non-IPT point after it.
				if(isRecordIpt){
					if(ipt.size()>0){
						ipt.add(lineLatLng);
						PosType posType=new PosType();
						posType.list.addAll(ipt);
						posType.isIpt=true;
						posTypes.add(posType);
						ipt.clear();
					}
				}
				normal.add(lineLatLng);
				isRecordIpt=false;
				isNewTrackLine=true;
			}

		}
		// Runs still open after the loop are added as final segments.
		if(ipt.size()>0){
			PosType posTy=new PosType();
			posTy.list.addAll(ipt);
			posTy.isIpt=true;
			posTypes.add(posTy);
			ipt.clear();
		}
		if(normal.size()>0){
			PosType posTy=new PosType();
			posTy.list.addAll(normal);
			posTy.isIpt=false;
			posTypes.add(posTy);
			normal.clear();
		}
		for(int i=0;i<posTypes.size();i++){
			// A run needs at least two points to form a line; single-point runs are dropped.
			if(posTypes.get(i).list.size()>1){
				MyPolylineOptions polyline;
				if (posTypes.get(i).isIpt) {
					polyline = CommUtil.getMapFactoryInstance().buildMyPolylineOptions().width(8).color(getResources().getColor(R.color.common_purple_color)).addAll(posTypes.get(i).list);
				} else {
					polyline = CommUtil.getMapFactoryInstance().buildMyPolylineOptions().width(8).color(mTrackColor).addAll(posTypes.get(i).list);
				}
				myPolyline.add(mMap.addPolyline(polyline));
			}
		}
        return myPolyline;
    }
}
