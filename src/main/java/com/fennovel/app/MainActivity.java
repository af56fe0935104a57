/*
 * Hosts the four bottom-tab root fragments (home, list, alarm, mine) and a back stack of pushed
 * fragments in one container. If a notification is tapped while nobody is logged in, onCreate
 * hands the tap to SplashActivity and finishes. Otherwise it requests the global configuration,
 * registers with EventBus, builds the tabs and shows the home fragment; once storage permission is
 * held it also runs the update check, log setup, per-user folders and file migration. EventBus
 * events swap the alarm icon, deliver configuration and auto-login results, and replay the
 * requests that were queued during login. The back key goes to the top pushed fragment, then the
 * share dialog, then pops the back stack, and finally runs the double-press exit or rating flow.
 */
package com.fennovel.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fennovel.app.common.C;
import com.fennovel.app.common.CommUtil;
import com.fennovel.app.common.ConfigureLog4J;
import com.fennovel.app.common.Des;
import com.fennovel.app.common.FileUtil;
import com.fennovel.app.common.Functions;
import com.fennovel.app.common.ImageHelper;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.common.LogUtil;
import com.fennovel.app.common.PermissionsUtil;
import com.fennovel.app.common.ShareHelper;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.common.ToastUtil;
import com.fennovel.app.entitys.Configure;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.NotifiPushModel;
import com.fennovel.app.entitys.PackageModel;
import com.fennovel.app.entitys.UserInfo;
import com.fennovel.app.modules.BaseFragment;
import com.fennovel.app.modules.device.HomeFragment;
import com.fennovel.app.modules.device.HomeFragmentWeb;
import com.fennovel.app.modules.device.ListFragment;
import com.fennovel.app.modules.device.MineFragment;
import com.fennovel.app.modules.message.AlarmActivity;
import com.fennovel.app.modules.message.AlarmFragment;
import com.fennovel.app.modules.misc.download.DownloadManager;
import com.fennovel.app.modules.misc.download.DownloadManager.DownloadListenerImpl;
import com.fennovel.app.modules.user.LoginActivity;
import com.fennovel.app.service.AssistProcessService;
import com.fennovel.app.service.ServiceProcessProxy;
import com.fennovel.app.utils.Constant;
import com.fennovel.app.views.RatePopWindow;
import com.fennovel.app.views.WaitProgressDialog;
import com.fennovel.version.update.UpdateManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 设置登录成功后的主页面
 *
 */
@SuppressLint("HandlerLeak")
@ContentView(R.layout.main_activity)
public class MainActivity extends FragmentActivity implements View.OnClickListener, TagAliasCallback, RatePopWindow.RateWindowClickListener{
    /**
     * Points at the most recently created activity. onDestroy clears it only while it still refers
     * to this object, so destroying an older instance after a newer one exists leaves the newer
     * reference in place.
     */
    public static MainActivity instance;
    /**
     * Read from the "flag" extra of the launching intent.
     */
    public boolean mFlag;
    private Bundle mSavedInstanceState;
    /**
     * Notification payload taken from the "msg_model" extra; onNewIntent replaces it with the
     * payload of each new intent.
     */
    private NotifiPushModel mModel;
    //退出界面设置
    private long mPressBackTime;
    
    /**
     * 自定义base的请求接口
     */
    private ServiceProcessProxy mProxy;
    /**
     * Current home-tab fragment. initHomeFragment replaces it with either the web or the native
     * variant, so mRootFragments may still hold an earlier home instance.
     */
    BaseFragment mHomeFragment;
    /**
     * Root fragments already added to the container. pushRootFragment shows a fragment found here
     * instead of adding it again. Entries are never removed, so a replaced home fragment stays
     * added but hidden.
     */
    private List<BaseFragment> mRootFragments = new ArrayList<BaseFragment>();
    /**
     * Root fragment currently visible; it is hidden when another root is pushed.
     */
    private BaseFragment mLastRootFragemtn;
    private ImageHelper mImageHelper; //图片加载类
    /**
     * 更新提示语
     */
    private HashMap<String, String> upDateStringMap = new HashMap<String, String>();
    /**
     * At most one wait dialog is tracked; showProgressDialog dismisses the previous one before it
     * creates a new one.
     */
    protected WaitProgressDialog mProgressDialog = null; //等待ProgressDialog
    private SharedPreferences mSharedPreferences;
    /**
     * Web-map flag as seen at the last check. onResume compares it with the stored preference to
     * decide whether the home fragment must be rebuilt.
     */
    private boolean mIsShowWebMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	mSavedInstanceState = savedInstanceState;
        // Binds the @ContentView layout and the @ViewInject fields. The radio buttons must be
        // bound before initView sets their labels and icons.
        ViewUtils.inject(this);
        super.onCreate(savedInstanceState);
        // Created early so that onKeyDown can ask mShareHelper.isShow() when back is pressed.
        mShareHelper  = new ShareHelper(MainActivity.this);
        mShareHelper.init();
        //加载mapApi
        CommUtil.getMapFactoryInstance().buildMap().init(MainApplication.context);
        // The strings are loaded before any versionUpdate call, because that method hands this map
        // to UpdateManager.
        initUpdateString();
        instance = this;
        mFlag = getIntent().getBooleanExtra("flag", false);
        mModel = (NotifiPushModel) getIntent().getSerializableExtra("msg_model");
        // A notification tap with no logged-in user is forwarded to SplashActivity along with
        // msg_click, the payload and the notification id. The activity then finishes and returns,
        // skipping all the setup below.
        if (mModel != null && !GlobalData.isLogin()) {
            //未登录时交由SplashActivity处理通知点击
            Intent intent = new Intent();
            intent.setClass(this, SplashActivity.class);
            intent.putExtra("msg_click", true);
            intent.putExtra("msg_model", mModel);
            intent.putExtra("nid", getIntent().getIntExtra("nid", 0));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }
        
        // Requests the global configuration from the service process. The answer arrives later as
        // an EventBus event with the GetConfigure success or failure flag. Any exception is only
        // printed, so startup continues without it.
        try {
            mProxy = ServiceProcessProxy.getInstance();
            //启动全局配置请求
            mProxy.Method("GetConfigure", SharedPre.mSharedPre.getUserID());
        } catch (Exception e) {
            e.printStackTrace();
        }

        MainApplication.getInstance().addActivity(this);
        mImageHelper = new ImageHelper(this);

        // From here until onDestroy, onEventMainThread and onEvent receive posted events.
        EventBus.getDefault().register(this);
        //获取web地图状态 默认false
        mSharedPreferences = getSharedPreferences("web_map_shared", Context.MODE_PRIVATE);
        // The flag is written as false and then read back, so mIsShowWebMap starts false and every
        // creation builds the native HomeFragment. A true value stored later is picked up by
        // onResume.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("is_show_web_map",false);
        editor.commit();
        mIsShowWebMap = mSharedPreferences.getBoolean("is_show_web_map", false);
        initView();
        // After recreation, the FragmentManager restores fragments that this new instance does not
        // track in mRootFragments. They are removed with commitNow, which runs synchronously, so
        // the removal finishes before pushRootFragment adds fresh ones and the container does not
        // hold duplicates.
        if (null != savedInstanceState) {
            //重建时恢复的Fragment不在mRootFragments中，先移除，再与首次启动一样压入首页
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                restored.remove(fragment);
            }
            restored.commitNow();
        }
        // mHomeFragment was assigned in initView, so it is not null here.
        pushRootFragment(mHomeFragment);
        // mState is still R.id.main_rb_home. If checking the button fires the listener, it pushes
        // mHomeFragment again, and that call returns at once because it is already the last root.
        RadioButton mRadioButton = mRadioGroup.findViewById(mState);
        mRadioButton.setChecked(true);
        // Marks the app as running. exitApp and the Exit button of the permission dialog set this
        // back to false.
        SharedPre.getInstance(this).saveAppstatus(true);
        // Schedules the JPush tags and, when the app was launched by a notification tap, opens the
        // alarm screen.
        notifiClick();
        if (Build.VERSION.SDK_INT >= 23){
            PermissionsUtil.checkAndRequestPermissions(this);
        }
        if (Build.VERSION.SDK_INT >= 23) {
           // The storage-dependent setup runs only when WRITE_EXTERNAL_STORAGE is granted.
           // Otherwise the dialog asks for it, and a later grant runs the same steps in
           // handleGrantResults under request code 11. The three copies of this setup must be kept
           // in step.
           if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED) {
               //如果google版才更新
               if (Constant.MAP_TYPE.equalsIgnoreCase("google") && getPackageName().equals(PACKAGENAME_TRACKSOLID)){
                   versionUpdate();
               }
               // Log4j is configured before the first Logger call.
               new ConfigureLog4J();
               ConfigureLog4J.configure();
               Logger.getLogger(getClass() + "").info("不知道呀就是测试一下啊");
               // initDir must run before the thread below, because the thread reads C.FILE_PATH,
               // which initDir rewrites to the current user's voice folder.
               initDir();
               // Runs on a background thread so that copying a whole folder does not block the
               // main thread. The old folder is deleted only after copyDir returns.
               new Thread(){
                   @Override
                   public void run() {
                       String oldDir = Environment.getExternalStorageDirectory() + "/tuqianyuying";
                       String newDir = Environment.getExternalStorageDirectory() + C.FILE_PATH;
                       File oldFile = new File(oldDir);
                       if (oldFile.exists()){
                           Functions.copyDir(oldDir,newDir);
                           Functions.deleteDir(oldFile);
                       }
                   }
               }.start();
            } else {
               showPermissionsEffectDialog();
            }
        } else {//如果google版才更新
            // Below API 23, storage permission is granted at install time, so the same setup runs
            // directly.
            if (Constant.MAP_TYPE.equalsIgnoreCase("google")&& getPackageName().equals(PACKAGENAME_TRACKSOLID)) {
               versionUpdate();
            }
            new ConfigureLog4J();
            ConfigureLog4J.configure();
            Logger.getLogger(getClass() + "").info("不知道呀就是测试一下啊");
            initDir();
            new Thread(){
                @Override
                public void run() {
                    String oldDir = Environment.getExternalStorageDirectory() + "/tuqianyuying";
                    String newDir = Environment.getExternalStorageDirectory() + C.FILE_PATH;
                    File oldFile = new File(oldDir);
                    if (oldFile.exists()){
                        Functions.copyDir(oldDir,newDir);
                        Functions.deleteDir(oldFile);
                    }
                }
            }.start();
        }
        // 服务后台自启动
        Intent intent = new Intent();
        // The action alone would make an implicit intent. setPackage restricts it to this app, and
        // Android 5.0 and later reject implicit intents passed to startService.
        intent.setAction("com.fennovel.app.gatherservice");
        intent.setPackage(getPackageName());
        startService(intent);
        // Runs whatever the permission state is, and returns early when none of the old shared
        // folders exist.
        migratePhotoAndVideo();

    }
    //按当前用户设置图片、语音、视频和ftp目录，各用户文件分开保存
    public void initDir() {
        // Every path has the form separator, shared top folder, user id, kind, separator. For user
        // id 42 the voice path becomes /<top>/42/voice/, relative to the external storage root, so
        // each user's files stay apart.
        SharedPre pre = SharedPre.getInstance(this);
        Log.d("jimilog", "jimilog MainActivity initDir pre.getUserInfo().id=" + pre.getUserInfo().id);
        C.CACHE_PATH = File.separator +"zhtracksolid"+ File.separator+pre.getUserInfo().id+ File.separator + "image"
                + File.separator;
        C.FILE_PATH = File.separator +"zhtracksolid"+ File.separator+pre.getUserInfo().id+ File.separator + "voice"
                + File.separator;
        C.VIDEO_DIR_PATH = File.separator +"zhtracksolid"+ File.separator+pre.getUserInfo().id+ File.separator + "video"
                + File.separator;
        C.FTP_DIR = File.separator +"zhtracksolid"+ File.separator+pre.getUserInfo().id+ File.separator + "ftp"
                + File.separator;
        // Creates the four folders under the external storage root, using the paths that were just
        // assigned.
        FileUtil.initDir(Environment.getExternalStorageDirectory() + C.CACHE_PATH);
        FileUtil.initDir(Environment.getExternalStorageDirectory() + C.FILE_PATH);
        FileUtil.initDir(Environment.getExternalStorageDirectory() + C.VIDEO_DIR_PATH);
        FileUtil.initDir(Environment.getExternalStorageDirectory()+ C.FTP_DIR);
    }

    /**
     * 初始化更新的提示语
     */
    private void initUpdateString() {
        // Each key is looked up once. UpdateManager later reads the strings under these same keys.
        LanguageUtil languageUtil = LanguageUtil.getInstance();
        upDateStringMap.put("versionUpdateTitle", languageUtil.getString("versionUpdateTitle"));
        upDateStringMap.put("versionGprsCondition", languageUtil.getString("versionGprsCondition"));
        upDateStringMap.put("versionUpdateNow", languageUtil.getString("versionUpdateNow"));
        upDateStringMap.put("versionNotNow", languageUtil.getString("versionNotNow"));
        upDateStringMap.put("versionIgnore", languageUtil.getString("versionIgnore"));
        upDateStringMap.put("common_cancel_text", languageUtil.getString("common_cancel_text"));
        upDateStringMap.put("version_common_downloading", languageUtil.getString("version_common_downloading"));
        upDateStringMap.put("version_common_wait", languageUtil.getString("version_common_wait"));
        upDateStringMap.put("version_common_hide", languageUtil.getString("version_common_hide"));
        upDateStringMap.put("download_finish", languageUtil.getString("download_finish"));
        upDateStringMap.put("version_is_latest", languageUtil.getString("version_is_latest"));
        upDateStringMap.put("version_operation_failed", languageUtil.getString("version_operation_failed"));
        upDateStringMap.put("app_version",languageUtil.getString("app_version"));
    }
    /**
     * The dialog cannot be cancelled, so the user must choose. OK asks again for storage
     * permission with request code 11. Exit clears the user, marks the app as stopped, cancels
     * every notification and finishes.
     */
    public void showPermissionsEffectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(LanguageUtil.getInstance().getString("permissions_request_external_storage"))
                .setPositiveButton(LanguageUtil.getInstance().getString("common_text_OK"), new DialogInterface.OnClickListener() {
                    @Override
                    @RequiresApi(api = 23)
                    public void onClick(DialogInterface dialog, int id) {
                        // requestPermissions exists only from API 23, hence the annotation. The
                        // dialog is only shown from the API 23 path or from a denied result.
                        MainActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                    }
                }).setNegativeButton(LanguageUtil.getInstance().getString("common_text_exit"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GlobalData.setUser(null);
                SharedPre.getInstance(MainActivity.this).saveAppstatus(false);
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                nm.cancelAll();
                finish();
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handleGrantResults(requestCode, grantResults);
    }

    /**
     * Only request code 11 is handled. An empty result array, as from a cancelled request, does
     * nothing. A denial reopens the dialog, so the prompt repeats until permission is granted or
     * the user exits.
     */
    private void handleGrantResults(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 11: {
                // If request is cancelled, the result arrays are empty.
               if (grantResults.length > 0) {
                   if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                       //如果google版才更新
                       if (Constant.MAP_TYPE.equalsIgnoreCase("google") && getPackageName().equals(PACKAGENAME_TRACKSOLID)) {
                           versionUpdate();
                       }
                       new ConfigureLog4J();
                       ConfigureLog4J.configure();
                       Logger.getLogger(getClass() + "").info("不知道呀就是测试一下啊");
                       initDir();
                       new Thread(){
                           @Override
                           public void run() {
                               String oldDir = Environment.getExternalStorageDirectory() + "/tuqianyuying";
                               String newDir = Environment.getExternalStorageDirectory() + C.FILE_PATH;
                               File oldFile = new File(oldDir);
                               if (oldFile.exists()){
                                   Functions.copyDir(oldDir,newDir);
                                   Functions.deleteDir(oldFile);
                               }
                           }
                       }.start();
                   } else {
                       showPermissionsEffectDialog();
                   }
               }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an intent reaches this existing activity with msg_click and a payload, the matching
        // notification is cancelled by its nid and AlarmActivity opens for the payload's imei.
        // Unlike onCreate, no login check is made here.
        mModel = (NotifiPushModel) intent.getSerializableExtra("msg_model");
        if (mModel != null && intent.getBooleanExtra("msg_click", false)) {
            mImei = mModel.imei;
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancel(intent.getIntExtra("nid", 0));
            Intent alarmIntent = new Intent(MainActivity.this, AlarmActivity.class);
            alarmIntent.putExtra("imei", mImei);
            Log.e("yzy", "onNewIntent: "+mImei);
            startActivity(alarmIntent);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Compares the stored flag with the last value seen. A change rebuilds mHomeFragment only.
        // Because pushRootFragment is not called, the new variant appears the next time the home
        // tab is pushed.
        boolean isShowWebMap = mSharedPreferences.getBoolean("is_show_web_map",false);
        if (mIsShowWebMap == isShowWebMap) {
            return;
        }else{
            initHomeFragment(isShowWebMap);
            mIsShowWebMap =isShowWebMap;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Package name that versionUpdate is limited to; it is compared in onCreate and in
     * handleGrantResults.
     */
    private final String PACKAGENAME_TRACKSOLID = "com.fennovel.tuqiang.tracksolid";
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared only when it still points to this instance, so a newer activity's reference is
        // kept.
        if (instance == this) {
            instance = null;
        }
    }
    
    /**
     * Bottom tab bar. The id of its checked button is mirrored in mState.
     */
    @ViewInject(R.id.radio_group)
    public RadioGroup mRadioGroup;

    @ViewInject(R.id.main_rb_list)
    RadioButton listPage;

    @ViewInject(R.id.main_rb_home)
    RadioButton mainHome;
    @ViewInject(R.id.main_rb_me)
    RadioButton settingsPage;
    @ViewInject(R.id.main_rb_alarm)
    private RadioButton mAlerButton;
    /**
     * Sets the tab labels from LanguageUtil and gives each tab a top icon 20dp square.
     * setCompoundDrawables draws using the bounds already set, which is why every drawable gets
     * setBounds first. The has-message and alarm drawables are kept in fields so that
     * onEventMainThread can swap the alarm tab's icon.
     */
    private void initView() {
        settingsPage.setText(LanguageUtil.getInstance().getString("main_me"));
        mAlerButton.setText(LanguageUtil.getInstance().getString("main_alarm"));
        mainHome.setText(LanguageUtil.getInstance().getString("main_home"));
        listPage.setText(LanguageUtil.getInstance().getString("main_list"));

        // Must run before onCreate calls pushRootFragment, because mHomeFragment is null until
        // this assignment.
        initHomeFragment(mIsShowWebMap);
        initialMenu();

        mHasMessageDrawable = getResources().getDrawable(R.drawable.hasmessage);
        mHasMessageDrawable.setBounds(0, 0, Functions.dip2px(this, 20), Functions.dip2px(this, 20));

        Drawable homeDrawable = getResources().getDrawable(R.drawable.app_menu_home);
        homeDrawable.setBounds(0, 0, Functions.dip2px(this, 20), Functions.dip2px(this, 20));
        mainHome.setCompoundDrawables(null, homeDrawable, null, null);

        Drawable listDrawable = getResources().getDrawable(R.drawable.app_menu_list);
        listDrawable.setBounds(0, 0, Functions.dip2px(this, 20), Functions.dip2px(this, 20));
        listPage.setCompoundDrawables(null, listDrawable, null, null);

       mAlarmDrawable = getResources().getDrawable(R.drawable.app_menu_alarm);
        mAlarmDrawable.setBounds(0, 0, Functions.dip2px(this, 20), Functions.dip2px(this, 20));
        mAlerButton.setCompoundDrawables(null, mAlarmDrawable, null, null);

        Drawable mineDrawable = getResources().getDrawable(R.drawable.app_menu_mine);
        mineDrawable.setBounds(0, 0, Functions.dip2px(this, 20), Functions.dip2px(this, 20));
        settingsPage.setCompoundDrawables(null, mineDrawable, null, null);

    }

    /**
     * Only assigns a new instance; adding it to the container is left to pushRootFragment.
     */
    private void initHomeFragment(boolean isShowWebMap) {
        if (isShowWebMap) {
            mHomeFragment = new HomeFragmentWeb();
        }else{
            mHomeFragment = new HomeFragment();
        }
    }

    /**
     * 版本更新
     */
    private void versionUpdate() {
        String packagename = null;
        try {
            packagename = MainApplication.getInstance().getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Version-check endpoint built from Constant.API_HOST with fixed appName and plat query
        // values.
        String url = Constant.API_HOST + "maintain/checkAppVersion?appName=solid&plat=android";
        UpdateManager update = new UpdateManager(this);
        update.mStringMap = upDateStringMap;
        // UpdateManager hands its dialog to exitApp. A second call within one second dismisses
        // that dialog and finishes the activity.
        UpdateManager.ICallBack callBack = new UpdateManager.ICallBack() {
            @Override
            public void callBack(Dialog dialog) {
                exitApp(dialog);
            }
        };
        update.setCallBack(callBack);
        update.checkUpdate(url, 0);
    }

    /**
     * The listener records the newly checked id in mState, manually unchecks the previously
     * recorded button, and maps each tab id to its root fragment. onEvent calls this again, which
     * replaces the listener.
     */
    private void initialMenu() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            //切换时去掉上一个选中状态
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Uses the old mState value to find the previously selected button before mState
                // is overwritten.
                RadioButton rb = mRadioGroup.findViewById(mState);
                rb.setChecked(false);
                mState = checkedId;
                RadioButton rb1 = mRadioGroup.findViewById(checkedId);
                rb1.setChecked(true);
                switch (checkedId) {
                    case R.id.main_rb_alarm:
                        pushRootFragment(mAlarmFragment);
                        break;

                    case R.id.main_rb_home:
                        pushRootFragment(mHomeFragment);
                        break;

                    case R.id.main_rb_list:
                        pushRootFragment(mListFragment);
                        break;

                    case R.id.main_rb_me:
                        pushRootFragment(mMineFragment);

                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Tags are scheduled first. The rest mirrors onNewIntent but uses the launching intent: cancel
     * notification nid and open AlarmActivity for the payload's imei.
     */
    private void notifiClick() {

        setAliasAndTags();
        if (mModel != null && getIntent().getBooleanExtra("msg_click", false)) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancel(getIntent().getIntExtra("nid", 0));
            mImei = mModel.imei;
            Log.e("yzy", "notifiClick: "+mImei);
            Intent alarmIntent = new Intent(MainActivity.this, AlarmActivity.class);
            alarmIntent.putExtra("imei", mImei);
            startActivity(alarmIntent);
        }
    }

    /**
     * Must be the id of a radio button inside mRadioGroup, because it is passed to findViewById
     * and the result is used without a null check.
     */
    private int mState = R.id.main_rb_home;
    /**
     * Tab fragments are created together with the activity and added to the container only the
     * first time their tab is pushed.
     */
    public ListFragment mListFragment = new ListFragment();
    AlarmFragment mAlarmFragment = new AlarmFragment();
    /**
     * 我的Fragment
     */
    MineFragment mMineFragment = new MineFragment();

    /**
     * 切换RootFragment
     * 
     * @param fragment
     */
    public synchronized void pushRootFragment(BaseFragment fragment) {
        // A null fragment, or the one already shown, returns without starting a commit.
        if (fragment == null || mLastRootFragemtn == fragment) {
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Pops every pushed fragment synchronously. Each popBackStackImmediate lowers the count,
        // so the loop ends at zero and the new root is not left under a pushed screen.
        while (manager.getBackStackEntryCount() != 0) {
            manager.popBackStackImmediate();
        }

        // Hiding and showing keep each root instance and its view state alive, instead of
        // replacing it on every tab switch.
        if (mLastRootFragemtn != null) {
            transaction.hide(mLastRootFragemtn);
        }

        if (mRootFragments.contains(fragment)) {
            transaction.show(fragment);
        } else {
            // Added with its class name as tag the first time, and then remembered in
            // mRootFragments.
            transaction.add(R.id.app_main_fragment_container, fragment,
                fragment.getClass().getName());
            mRootFragments.add(fragment);
        }

        mLastRootFragemtn = fragment;
        // commitAllowingStateLoss lets a tab switch made after onSaveInstanceState go through
        // without an exception. The change may be lost if that saved state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 压入Fragment
     * 
     * @param fragment
     */
    public synchronized void pushFragment(BaseFragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.app_main_fragment_slide_left_enter,
            R.anim.app_main_fragment_slide_left_exit, R.anim.app_main_fragment_slide_right_enter,
            R.anim.app_main_fragment_slide_right_exit);
        // Skips the push when the top back-stack entry has the same class name, which stops a
        // double tap from stacking the same screen twice. Entries lower in the stack are not
        // checked.
        int backStackEntryCount = manager.getBackStackEntryCount();
        if (backStackEntryCount != 0) {
            String name = manager.getBackStackEntryAt(backStackEntryCount - 1).getName();
            if (name.equals(fragment.getClass().getName())) {
                return;
            }
        }
        // The tag and the back-stack name are both the class name. onKeyDownIntercept relies on
        // this to find the top fragment by tag.
        transaction.add(R.id.app_main_fragment_container, fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        // commit, unlike the root switch, throws IllegalStateException if it is called after the
        // state has been saved.
        transaction.commit();
    }

    /**
     * 弹出Fragment
     */
    public synchronized boolean popFragment() {
        FragmentManager manager = getSupportFragmentManager();

        int backStackEntryCount = manager.getBackStackEntryCount();

        // popBackStack is asynchronous, so the entry is removed after this method returns true.
        // False means nothing was pushed.
        if (backStackEntryCount > 0) {
            manager.popBackStack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否断网
     * 
     * @return true为断网，false为未断网
     */
    public boolean isNetworkDisable() {
        // A network state of 0 from Functions.getNetworkState counts as disconnected.
        return Functions.getNetworkState(this) == 0;
    }

    /**
     * 获取图片加载器
     * 
     * @return ImageHelper
     */
    public ImageHelper getImageLoader() {
        return mImageHelper;
    }

    /**
     * 通知Fragment按键事件先拦截，提高Fragment响应事件的优先级
     * @param keyCode
     * @param event
     * @return
     */
    private boolean onKeyDownIntercept(int keyCode, KeyEvent event) {
        // Only the fragment of the top back-stack entry gets the first chance at a key. Root
        // fragments are never on the back stack, so they never receive keys here.
        FragmentManager manager = getSupportFragmentManager();

        int backStackEntryCount = manager.getBackStackEntryCount();
        if (backStackEntryCount == 0) {
            return false;
        }

        String name = manager.getBackStackEntryAt(backStackEntryCount-1).getName();
        BaseFragment fragment = (BaseFragment) manager.findFragmentByTag(name);
        if (fragment == null) {
            return false;
        }

        return fragment.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order on back: a pushed fragment that consumes the key, then an open share dialog, then
        // popping a pushed fragment, then the exit flow.
        if (onKeyDownIntercept(keyCode, event)) {
            return true;
        }

        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 代码实现分享对话框中Pad返回键的关闭
                if (mShareHelper != null && mShareHelper.isShow()) {
                    mShareHelper.dismiss();
                    return true;
                }
                if (popFragment()) {
                    return true;
                }else{
                    // On the first press, exitApp returns true (toast or rating window), so the
                    // key is consumed. On the exiting press it finishes and returns false, so
                    // super.onKeyDown also runs.
                    if (exitApp(null)) return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * RatePopWindow
     */
    private RatePopWindow mRatePopWindow;
    /**
     * 退出应用
     */
    private boolean exitApp(Dialog dialog) {
        long nowTime = System.currentTimeMillis();
        // Example: a press at t=10000 stores mPressBackTime, and a press at 10600 gives 600 <
        // 1000, so the activity exits. A press at 11200 instead gives 1200, so the toast shows
        // again and the time is reset.
        if (nowTime - mPressBackTime < 1000) {
            if(dialog != null){
                dialog.dismiss();
            }
            GlobalData.setUser(null);
            SharedPre.getInstance(this).saveAppstatus(false);
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancelAll();
            finish();
            return false;
        } else {
            // While a rating is due, the first press creates and shows the window once, and
            // mPressBackTime is left unchanged on this path.
            if (isVilableRate()) {
                if (null==mRatePopWindow) {
                    mRatePopWindow = new RatePopWindow(this);
                    mRatePopWindow.setRateWindowClickListener(this);
                    mRatePopWindow.showWindow();
                }
            } else {
                mPressBackTime = nowTime;
                ToastUtil.showToast(this, LanguageUtil.getInstance().getString("common_tip_exit_app"));
            }
        }
         return true;

    }

    /**
     * 是否显示评分框
     * @return true为显示，反之，不显示
     */
    private boolean isVilableRate(){
        long lastRateTime =  SharedPre.getInstance(this).getAppRateTime();
        long nowTime = System.currentTimeMillis();
        // 超过一个月未评分则弹出评分框
        boolean isShowRate = (lastRateTime==0) || ((nowTime-lastRateTime)/(1000L*3600*24*30) > 0);
        return isShowRate && Functions.isRateApp(getPackageName());
    }

    /**
     * 等待Progress的修改，只有一个Progress
     */
    public void showProgressDialog(String message, boolean cancelable) {
        // Keeps the single-dialog rule by dismissing any previous dialog first.
        closeProgressDialog();
        mProgressDialog = new WaitProgressDialog();
        mProgressDialog.show(this, message, cancelable);
    }

    /**
     * 关闭ProgressDialog
     */
    public void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private final static int SET_TAGS = 1;
    /**
     * Sequence number passed to setTags, incremented before each call so that every tag request
     * carries a distinct number.
     */
    public int jpushNum = 0;
    /**
     * Created during field initialisation on the main thread, so this no-argument Handler
     * processes SET_TAGS on the main looper.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_TAGS:
                    Set<String> tags = new HashSet<String>();
                    // Uses the logged-in user's id, or falls back to the user id stored in
                    // SharedPre.
                    if (GlobalData.getUser() != null) {
                        tags.add(GlobalData.getUser().id);
                    } else {
                        tags.add(SharedPre.getInstance(MainActivity.this).getUserID());
                    }
                    jpushNum++;
                    JPushInterface.setTags(MainApplication.getInstance(), jpushNum, tags);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     *  设置极光的tag跟alias
     */
    public void setAliasAndTags() {
        Log.d("jimilog", "jimilog isPushStopped=" + JPushInterface.isPushStopped(getApplicationContext()));
        // Push must be running again before the delayed tag request is sent.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        }
        // Tags are set 2 seconds later through mHandler rather than immediately.
        mHandler.sendEmptyMessageDelayed(SET_TAGS, 2000);
    }
    /**
     *  停止jpush
     */
    public void destroyJPush() {
        
        Set<String> tags = new HashSet<String>();
        // Clears the notifications, sends an empty tag set and stops push. The results of setAlias
        // and setTags are reported to gotResult.
        JPushInterface.clearAllNotifications(getApplicationContext());
        JPushInterface.setAlias(getApplicationContext(), "", this);
        JPushInterface.setTags(getApplicationContext(), tags, this);
        JPushInterface.stopPush(getApplicationContext());
        
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        // Only logs the JPush response.
        LogUtil.e("lun", "arg0="+alias+"    arg1="+tags);
    }

    
    /**
     * @param c page
     * @param b bundle
     */
    public void startActivity(Class<?> c, Bundle b){
        // -1 selects the plain startActivity branch.
        startActivity(c ,  b,  -1);

    };
    /**
     * @param c page
     * @param b bundle
     * @param requestCode 请求码，小于0时不使用forResult
     */
    public void startActivity(Class<?> c, Bundle b, int requestCode) {
        Intent intent = new Intent(this, c);
        if (b != null) {
            intent.putExtras(b);
        }
        // Any request code of 0 or above, 0 included, uses startActivityForResult.
        if (requestCode >= 0)
            startActivityForResult(intent, requestCode);
        else
            startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private String mImei = "";
    private Drawable mHasMessageDrawable;
    private Drawable mAlarmDrawable;

    /**
     * 如果收到消息 改变菜单图标
     *
     * @param model
     */
    public void onEventMainThread(EventBusModel model) {
        // A type 3 event whose flag and caller are both the JPushReceiver class name swaps in the
        // has-message icon and sets GlobalData.isPush. A type 4 event restores the normal alarm
        // icon.
        if (model.type == 3 // 收到通知后的广播，已收到推送消息
                && model.flag.equals("com.fennovel.app.modules.message.jpush.JPushReceiver")
                && model.caller.equals("com.fennovel.app.modules.message.jpush.JPushReceiver")) {
            mAlerButton.setCompoundDrawables(null, mHasMessageDrawable, null,
                null);
            GlobalData.isPush = true;
        }

        if (model.type == 4
            && model.flag.equals("com.fennovel.app.modules.message.jpush.JPushReceiver")
            && model.caller.equals("com.fennovel.app.modules.message.jpush.JPushReceiver")) {
            mAlerButton.setCompoundDrawables(null, mAlarmDrawable, null,
                null);

        }
        if (model.flag.equals(C.message.getSuccessFlag("GetConfigure"))) {
            PackageModel pModel = model.getData();
            // The Configure record is read only when the code is 0 and the record is not null.
            if (model.getCode() == 0 && !pModel.isNullRecord) {
                LogUtil.e("lun", "==================用户消息全局配置================");
                Configure temp = (Configure) pModel.getData();
                // 声音设置 0表示关闭声音 1表示打开声音
                if (temp.sound.equals("0")) {
                }
                // 振动设置 0表示关闭振动 1表示打开振动
                if (temp.shock.equals("0")) {
                }

            }
        } else if (model.flag.equals(C.message.getFailureFlag("GetConfigure"))) {
            Log.d("jimilog", "jimilog MainActivity getFailureFlag(ServiceApi.getConfigure) ");
        }

        // 自动登录
        if (model.flag.equals("autoLogin")) {
            autoLogin();
        }
        // reg_login results are handled only when the caller is "MainActivity.autoLogin", so
        // logins started elsewhere are ignored here.
        if (model.flag.equals(C.message.getSuccessFlag("reg_login"))
            && "MainActivity.autoLogin".equals(model.caller)) {
            if (model.getCode() == 0) {
                // Clearing isAutoLogining and storing the user must happen before the queued
                // requests are replayed.
                AssistProcessService.isAutoLogining = false;
                GlobalData.setUser((UserInfo) model.getData().getData());
                GlobalData.isFirstLoad = true;

                // 执行等待登录完成的请求
                List<Map<String, Object>> methodList = AssistProcessService.mAllmethodList;
                try {
                    for (int i = 0;i < methodList.size();i++) {
                        String methodName = (String) methodList.get(i).get("methodname");
                        String caller = (String) methodList.get(i).get("caller");
                        Map<Object, Object> parasMap = (Map<Object, Object>) methodList.get(i)
                                .get("parameter");
                        ServiceProcessProxy.getInstance().connectMethod(methodName, caller,
                            parasMap);
                        Log.d("jimilog", "jimilog MainActivity getSuccessFlag(ServiceApi.login) methodName=" + methodName );
                    }
                    methodList.clear();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // A non-zero code sends the user to the login screen; this activity is not
                // finished.
                toLogin();
            }
        } else if (model.flag.equals(C.message.getFailureFlag("reg_login"))
            && "MainActivity.autoLogin".equals(model.caller)) {
            ToastUtil.showToast(this,
                LanguageUtil.getInstance().getString("protocol_send_failure_and_error_code"));
            toLogin();
        }
    }

    /**
     * 跳转到登录
     */
    private void toLogin() {
        Intent aintent = new Intent(MainActivity.this, LoginActivity.class);
        aintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(aintent);
    }

    // 自动登录
    private void autoLogin() {

        Des des;
        try {
            // The Des instance is used to encrypt the stored account and password. If constructing
            // it fails, the exception is only printed and no login is attempted.
            des = new Des("DES_KEY_PLACEHOLDER");
            SharedPre preferences = SharedPre.getInstance(this);
            String name = null;
            String pswd = null;
            try {
                // Sends reg_login with the encrypted account and password. Any exception while
                // encrypting or sending opens the login screen instead.
                name = des.encrypt(preferences.getAccount());
                pswd = des.encrypt(preferences.getUserPswd());
                ServiceProcessProxy.getInstance().Method("reg_login", name, pswd);
            } catch (Exception e) {
                e.printStackTrace();
                toLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    @OnClick({})
    public void onClick(View v) {
        switch (v.getId()) {
            
            default:
                break;
        }
    }
    public void onEvent(String flag){
        Log.e("yzy", "onEvent: "+flag);
        // mState is already home when the listener runs, so its uncheck step works on the home
        // button rather than on the tab selected before.
        mState = R.id.main_rb_home;
        initialMenu();
        RadioButton rb = mRadioGroup.findViewById(mState);
        rb.setChecked(true);
    }

    @Override
    public void onSelectedRate(int level) {

    }

    /**
     * 先前版本在sd卡上放置了视频和图片，现将迁移到当前用户目录下
     */
    private void migratePhotoAndVideo() {
        // Old layout: voice, image, video and ftp folders sat directly in the shared top folder,
        // without a user level.
        final File Sd = Environment.getExternalStorageDirectory();
        //语音
        final File oldVoiceDir = new File(Sd + File.separator +"zhtracksolid" + File.separator + "voice");
        //图片
        final File oldImageDir = new File(Sd + File.separator +"zhtracksolid" + File.separator + "image");
        //视频
        final File oldVideoDir = new File(Sd + File.separator +"zhtracksolid" + File.separator + "video");
        //ftp
        final File oldFtpDir = new File(Sd + File.separator +"zhtracksolid" + File.separator + "ftp");
        // Returns without starting the thread when none of the four old folders exist.
        if (!oldFtpDir.exists() && !oldImageDir.exists() && ! oldVideoDir.exists() && !oldVoiceDir.exists()) {
            return;
        }
        //迁移下载记录中的文件
        new Thread() {
            @Override
            public void run() {
                super.run();

                DownloadManager downloadManager = DownloadManager.getIntance();
                DbUtils db = DownloadManager.db;
                try {
                    // Rewrites each download record's save path to insert its mUserId. For
                    // example, <top>/voice/a.amr with mUserId 42 becomes <top>/42/voice/a.amr. The
                    // separator has no special meaning in a regex, so replaceFirst matches it
                    // literally.
                    List<DownloadListenerImpl> data= db.findAll(Selector.from(DownloadListenerImpl.class));
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            Log.d("jimilog","jimilog data["+i+"]="+data.get(i).mFileSavePath);
                            String filePath = "";
                            DownloadListenerImpl downloadListenerImpl = data.get(i);
                            String oldPath = data.get(i).mFileSavePath;
                            if (oldPath != null && oldPath.contains("zhtracksolid"+ File.separator + "voice")){
                                filePath = oldPath.replaceFirst("zhtracksolid"+ File.separator + "voice","zhtracksolid"+ File.separator + data.get(i).mUserId+File.separator +"voice");
                            } else if (oldPath != null && oldPath.contains("zhtracksolid"+ File.separator + "image")){
                                filePath = oldPath.replaceFirst("zhtracksolid"+ File.separator + "image","zhtracksolid"+ File.separator + data.get(i).mUserId+File.separator +"image");
                            } else if (oldPath != null && oldPath.contains("zhtracksolid"+ File.separator + "video")){
                                filePath = oldPath.replaceFirst("zhtracksolid"+ File.separator + "video","zhtracksolid"+ File.separator + data.get(i).mUserId+File.separator +"video");
                            } else if (oldPath != null && oldPath.contains("zhtracksolid"+ File.separator + "ftp")){
                                filePath = oldPath.replaceFirst("zhtracksolid"+ File.separator + "ftp","zhtracksolid"+ File.separator + data.get(i).mUserId+File.separator +"ftp");
                            }
                            // A record whose path matches none of the four folders keeps filePath
                            // empty and is left untouched.
                            if (filePath != null &&!"".equals(filePath.trim())) {
                                Log.d("jimilog", "jimilog filePath[" + i + "]=" + filePath);
                                File oldFile = new File(data.get(i).mFileSavePath);
                                // If the file exists it is copied, the old copy deleted and the
                                // record saved with the new path. A missing file deletes the
                                // record.
                                if (oldFile.exists()) {
                                    FileUtil.copyFile(oldFile, new File(filePath));
                                    FileUtil.deleteFile(new File(data.get(i).mFileSavePath));
                                    downloadListenerImpl.mFileSavePath = filePath;
                                    db.saveOrUpdate(downloadListenerImpl);
                                }else{
                                    db.delete(downloadListenerImpl);
                                }
                            }


                        }
                    }
                    // The old folders are deleted only after every record has been handled,
                    // including files that no record refers to. A DbException or IOException stops
                    // the loop and skips these deletions.
                    FileUtil.deleteFile(oldVoiceDir);
                    FileUtil.deleteFile(oldImageDir);
                    FileUtil.deleteFile(oldVideoDir);
                    FileUtil.deleteFile(oldFtpDir);
                } catch (DbException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }
    /**
     * Created in onCreate. onKeyDown checks it so that back closes an open share dialog first.
     */
    public ShareHelper mShareHelper;


}
