/*
 * Shows the login screen, prefills the account and password from SharedPre, and sends an encrypted
 * "reg_login" request through mSProxy, with either the typed credentials or the fixed experience
 * account. The reply comes back later through EventBus to onEventMainThread. On success it stores
 * the returned UserInfo in GlobalData and SharedPre, then opens either the password-change screen
 * or MainActivity and finishes. onCreate registers with EventBus before any request can be sent,
 * and onDestroy unregisters. A privacy-policy dialog blocks first use, and declining it finishes
 * the activity.
 */
package com.fennovel.app.modules.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fennovel.app.GlobalData;
import com.fennovel.app.MainActivity;
import com.fennovel.app.R;
import com.fennovel.app.common.C;
import com.fennovel.app.common.Des;
import com.fennovel.app.common.ImageHelper;
import com.fennovel.app.common.LogUtil;
import com.fennovel.app.common.PermissionsUtil;
import com.fennovel.app.common.RetCode;
import com.fennovel.app.common.SPUtil;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.PackageModel;
import com.fennovel.app.entitys.UserInfo;
import com.fennovel.app.modules.BaseActivity;
import com.fennovel.app.modules.device.DeviceMineModifyPwd;
import com.fennovel.app.modules.device.PrivacyPolicyActivity;
import com.fennovel.app.utils.Constant;
import com.fennovel.app.views.CircleImageView;
import com.fennovel.app.views.ContainsEmojiEditText;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.Set;

import me.drakeet.uiview.UIButton;

/**
 * xUtils fills the ViewInject fields from this layout, and onCreate and initViews read them. The
 * ids user_login_ex, user_register_password and user_button_login are each bound to two fields, so
 * each pair points at the same view.
 */
@ContentView(R.layout.user_login_page)
public class LoginActivity extends BaseActivity implements View.OnClickListener,TagAliasCallback
{
	@ViewInject(R.id.user_forget_password)	TextView			lostPasswordText;
	@ViewInject(R.id.user_remember_password)CheckBox			user_remember_password;
	@ViewInject(R.id.user_login_tv)			TextView			downLoadText;		//分享下载
	@ViewInject(R.id.user_button_login)		Button				loginButton;
	@ViewInject(R.id.user_register_password)	UIButton			registerButton;
	@ViewInject(R.id.user_login_ex)			UIButton			experButton;
	@ViewInject(R.id.user_eye_password)	private ImageView		user_eye_password;
	@ViewInject(R.id.user_login_head_icon)	private CircleImageView	mCircleImageView;
	@ViewInject(R.id.user_login_ex)	private 	Button			mExperience;
	@ViewInject(R.id.user_login_account)	private ContainsEmojiEditText mEDAccount;
	@ViewInject(R.id.user_personal_phone)	private ContainsEmojiEditText mEDPassword;
	@ViewInject(R.id.user_register_password)private Button			mRegister;
	@ViewInject(R.id.user_button_login)		private Button			mLogin;
	@ViewInject(R.id.user_delete_account) private ImageView mDel;
	@ViewInject(R.id.app_icon) private ImageView app_icon;

	private ImageHelper mImageHelper;
	private SharedPre   mSp;
	private Des 		mDes;
	/**
	 * Starts as "" from the constructor and is set to the trimmed password field on each normal
	 * login click. While it is empty, onEventMainThread ignores replies unless an experience login
	 * is pending.
	 */
	private String      mPassword;
	private UserInfo mUserInfo = null;
	private String mAccount;
	/**
	 * True only after the experience button is used, and reset to false by a normal login. It
	 * decides whether auto-login is saved and whether an empty mPassword suppresses the reply.
	 */
	private boolean isExperienceLogin = false;
	/**
	 * Static and null until onCreate assigns it from Constant.MAP_TYPE, so every comparison
	 * against it depends on onCreate having run first.
	 */
	public static String EXPERIENCEACCOUNT; //体验账户ID
	private static String EXPERIENCEPASSWORD = "888888"; //体验账户密码
	public static final String KEYWORD = "keyword";
	boolean canSee; //显示密码
	/**
	 * Counts taps on app_icon. The 30th tap opens SwitchApiHostActivity and resets the count to 0.
	 */
	private int clickTimes = 0;
	public LoginActivity(){
		mPassword = "";
	}
	/**
	 * Shows the mDel clear button only while the account field is non-empty. The other two
	 * callbacks do nothing.
	 */
	private TextWatcher watcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
			if(!s.toString().equals("")){
				mDel.setVisibility(View.VISIBLE);
			}else{
				mDel.setVisibility(View.GONE);
			}
			                 
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}


		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

	};
    
	    @Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
		    super.onCreate(savedInstanceState);
		    setSwipeBackEnable(false);
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		    initViews();
			// A MAP_TYPE of "google" selects the account "test123"; any other value selects
			// "taste". The password is "888888" in both cases.
			if(Constant.MAP_TYPE.equals("google"))
			{
				EXPERIENCEACCOUNT = "test123";
				EXPERIENCEPASSWORD = "888888";
			}else{
				EXPERIENCEACCOUNT ="taste";
			}
		    // 初始化变量
		    instance = this;
		    mSp = SharedPre.getInstance(this);
		    mImageHelper = this.getImageLoaderHelper();
		    EventBus.getDefault().register(this);
		    mEDAccount.setTypeface(Typeface.SANS_SERIF); /*set typeface*/
		    mEDPassword.setTypeface(Typeface.SANS_SERIF);
		    mEDPassword.setFilteringChinese(true);
		    String account = mSp.getAccount();
		    // A saved experience account is shown as empty, compared case-insensitively. This
		    // means an experience login never leaves its account prefilled.
		    account = account.equalsIgnoreCase(EXPERIENCEACCOUNT) ? "" :account;
		    mEDAccount.setText(account);
		    // Checking the box stores the current trimmed password field under "pwd", and
		    // unchecking clears it. Because this listener is attached before the setChecked calls
		    // below, those calls can fire it and rewrite "pwd" with whatever the field holds at
		    // that moment.
		    user_remember_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			    @Override
			    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			    	if (isChecked){
					    mSp.putString("pwd",mEDPassword.getText().toString().trim());
				    }else {
					    mSp.putString("pwd","");
				    }
			    }
		    }); //记住密码
		    // The remembered password is loaded only when the saved account is not the experience
		    // account. The checkbox below then mirrors whether a password is stored at all.
		    String userPwd = mSp.getAccount().equalsIgnoreCase(EXPERIENCEACCOUNT) ? "" :mSp.getString("pwd", "");
		    mEDPassword.setText(userPwd);
		    String rPassword = mSp.getString("pwd","");
		    if(!rPassword.equals("")){
			    user_remember_password.setChecked(true);
		    }else {
			    user_remember_password.setChecked(false);
		    }


		    // Sets the initial visibility by hand, because the text was set before the watcher was
		    // attached and the watcher only reacts to later edits.
		    if(!mEDAccount.getText().toString().trim().equals("")){
			    mDel.setVisibility(View.VISIBLE);
		    }else{
			    mDel.setVisibility(View.GONE);
		    }
		    mEDAccount.addTextChangedListener(watcher);
		    mDel.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
				    mEDAccount.setText("");
			    }
		    });

		    // Runtime permissions exist only from API 23 (M), so older devices skip the request.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			    PermissionsUtil.checkAndRequestPermissions(this);
		    }

			// Only for the google map type and this one package name. The icon switches to logo_me
			// when the saved "node" host equals one particular value; otherwise, including when no
			// node is saved, it shows logo.
			if(Constant.MAP_TYPE.equalsIgnoreCase("google") && getPackageName().equals("com.fennovel.tuqiang.tracksolid")){
				String node = new SPUtil(LoginActivity.this).getString("node","http://app.tracker.example/");
				if(node.equals("http://mideast.tracker.example/")){
					app_icon.setImageResource(R.drawable.logo_me);
				}else{
					app_icon.setImageResource(R.drawable.logo);
				}
			}
			// The dialog appears until the user has accepted the policy once.
			if(!mSp.getPrivacyPolicy()){
				showPolicyDialog();
			}
	    }
    
	    /**
	     * Labels come from mLanguageUtil keys. The saved "FLAG" language codes "ar", "fa" and "iw"
	     * make both input fields right-to-left, and any other value makes them left-to-right.
	     */
	    @SuppressLint("WrongConstant")
		private void initViews() {
		    user_remember_password.setText(mLanguageUtil.getString("user_remember_password"));
		    mEDAccount.setHint(mLanguageUtil.getString("user_input_account"));
		    mEDPassword.setHint(mLanguageUtil.getString("common_input_pwd"));
		    lostPasswordText.setText(mLanguageUtil.getString("user_forget_passwords"));
		    loginButton.setText(mLanguageUtil.getString("user_text_login"));
		    downLoadText.setText(mLanguageUtil.getString("common_shares_text"));
		    registerButton.setText(mLanguageUtil.getString("user_register_password"));
		    experButton.setText(mLanguageUtil.getString("user_login_ex_tv"));
			String currentLanguage = new SPUtil(this).getString("FLAG","");
			if(currentLanguage.equals("ar")||currentLanguage.equals("fa")||currentLanguage.equals("iw")){
				mEDAccount.setTextDirection(View.TEXT_DIRECTION_RTL);
				mEDPassword.setTextDirection(View.TEXT_DIRECTION_RTL);
			}else{
				mEDAccount.setTextDirection(View.TEXT_DIRECTION_LTR);
				mEDPassword.setTextDirection(View.TEXT_DIRECTION_LTR);
			}
	    }
	    
	    
	    /**
	     * Clears notifications, sets an empty alias and null tags with this activity as the
	     * callback, so their results arrive in gotResult, and then stops push.
	     */
	    public void destroyJPush() {
		    JPushInterface.clearAllNotifications(getApplicationContext());
		    JPushInterface.setAlias(getApplicationContext(), "", this);
		    JPushInterface.setTags(getApplicationContext(), null, this);
		    JPushInterface.stopPush(getApplicationContext());
	    }

	    @Override
	    @OnClick({R.id.user_forget_password,R.id.user_register_password,R.id.user_login_ex,R.id.user_button_login,R.id.user_eye_password,R.id.app_icon})
	    public void onClick(View v) {
		    switch (v.getId()) {
			    case R.id.app_icon:
			    	clickTimes++;
			    	if(clickTimes == 30){
			    		clickTimes=0;
						Intent switchApiHostIntent =new Intent(this,SwitchApiHostActivity.class);
						startActivity(switchApiHostIntent);
					}
			    	break;
				case R.id.user_eye_password:
					// canSee tracks the current state. Each tap swaps the transformation method
					// between masked and plain text, and swaps the eye icon with it.
					if(canSee){   //当前是可见的，点击后不可见
						mEDPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
						canSee = false;
						user_eye_password.setImageResource(R.drawable.eye_close);
					}else {
						mEDPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						canSee = true;
						user_eye_password.setImageResource(R.drawable.eye_open);
					}
					break;
			    case R.id.user_button_login:
				    // Both values are trimmed and then checked in order, account before password,
				    // so only the first missing field produces a toast.
				    mAccount = mEDAccount.getText().toString().trim();
				    mPassword = mEDPassword.getText().toString().trim();

				    if(TextUtils.isEmpty(mAccount)) {
					    showToast(mLanguageUtil.getString("user_account_not_null"));
				    } else if(TextUtils.isEmpty(mPassword)) {
					    showToast(mLanguageUtil.getString("user_pswd__not_null"));
				    } else {
					    try {
                            showProgressDialog(mLanguageUtil.getString("user_logining"));
						// Cleared before sending so the reply is handled as a normal login, with
						// auto-login allowed and the early-return check applied.
						isExperienceLogin = false;
						// Account and password are each DES-encrypted before being passed under
						// the action name "reg_login". onEventMainThread matches the reply by
						// flags built from that same name. Exceptions from encryption or the call
						// are only printed.
						mDes = new Des("DES_KEY_PLACEHOLDER");
						mSProxy.Method("reg_login",mDes.encrypt(mAccount),mDes.encrypt(mPassword));


					    } catch (Exception e) {
							e.printStackTrace();
					    }
				    }
				    break; 
				   
			    case R.id.user_forget_password:
				    Bundle forgotBundle = new Bundle();
				    // RegisterActivity reads "dofunction": 2 opens password recovery, and 1, set
				    // below for the register button, opens registration.
				    forgotBundle.putInt("dofunction",2);
					startActivity(RegisterActivity.class,forgotBundle);
				    break; 
				    
			    case R.id.user_login_ex : //体验用户登陆
		        	// mAccount is set to the experience account so that it is what gets saved on
		        	// success. mPassword is left unchanged.
		        	isExperienceLogin = true;
			        mAccount = EXPERIENCEACCOUNT ;
			        showProgressDialog(mLanguageUtil.getString("user_logining"));
			        try {
			        	mDes = new Des("DES_KEY_PLACEHOLDER");
				        mSProxy.Method("reg_login",mDes.encrypt(EXPERIENCEACCOUNT), mDes.encrypt(EXPERIENCEPASSWORD));
					} catch (Exception e) {
				        e.printStackTrace();
					}
			        break;
		        case  R.id.user_register_password: //注册和找回密码添加参数
			        Bundle registerBundle = new Bundle();
			        registerBundle.putInt("dofunction",1);
			        startActivity(RegisterActivity.class,registerBundle);
			        break;
		    }
	    }
	    
	    @Override
	    protected void onResume()
	    {
		    super.onResume();
	    }
    
	    @Override
	    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		    // Only request code 11 is examined, and only when at least one result is present.
		    if (requestCode == 11) {
			    if (grantResults != null && grantResults.length > 0) {
				    int result_write_state = grantResults[0];
			    }
		    }
	    }
    
    
	    @Override
	    protected void onDestroy()
	    {
		    // Unregisters before super.onDestroy so no EventBus event reaches a destroyed
		    // activity.
		    EventBus.getDefault().unregister(this);
		    super.onDestroy();
	    }
	    
	    
    /**
     * EventBus delivers events to this method on the main thread because of its name. The guard
     * drops events when no login was started from this screen, meaning the password is empty and
     * this is not an experience login.
     */
    public void onEventMainThread(EventBusModel event) {
    	if( mPassword.isEmpty() && !isExperienceLogin )
    	{
    		return;
    	}
    	
	    // A success flag with code 0 and a non-null record counts as logged in. Any other code
	    // shows the RetCode message. A failure flag shows a generic error, and other flags are
	    // ignored.
	    if(event.flag.equals(C.message.getSuccessFlag("reg_login"))) {
		    closeProgressDialog();
		    try {
		    	PackageModel model = event.getData();
			    if(model.code == 0 && !model.isNullRecord) {
				    mUserInfo = (UserInfo) model.getData();
				    GlobalData.setUser(mUserInfo);
				    GlobalData.isNormalUser = true;
				    GlobalData.isFirstLoad = true;
				    mSp.saveUserInfo(mUserInfo);
				    mSp.saveAccount(mAccount);
				    mSp.saveUserPswd(mPassword);
				    mSp.saveUserID(mUserInfo.id);
					// The key length is always recorded, but the key itself is saved only when it
					// has at least 39 characters.
					GlobalData.googlekeylength = mUserInfo.googleMapKey.length();
					if(GlobalData.googlekeylength >= 39) {
						SharedPre.getInstance(this).saveGoogleKey(mUserInfo.googleMapKey);
					}
				    mSp.saveUserName(mUserInfo.name);
				    mSp.saveUserCompany(mUserInfo.companyName);
					mSp.saveUserType(mUserInfo.type);
					mSp.saveUserParentFlag(mUserInfo.parentFlag);
					// When remember is checked, "pwd" is updated to the password that was just
					// sent, so the next launch prefills it.
					if (user_remember_password.isChecked()){
						mSp.putString("pwd",mPassword);
					}
				    LogUtil.e("debug+++++++++",""+(isExperienceLogin==false && !EXPERIENCEPASSWORD.equals(mPassword)));
				    // Auto-login is saved only for a normal login whose password is not the
				    // experience password. For example, a normal login typed with "888888" does
				    // not enable auto-login.
				    if(!isExperienceLogin &&  !EXPERIENCEPASSWORD.equals(mPassword)) {
					    mSp.saveAutoLogin(true);
				    }

					// A non-experience account whose saved password is "888888", and whose user is
					// not flagged isExperience "1", is sent to DeviceMineModifyPwd with KEYWORD
					// "initial_password". Every other success goes to MainActivity. Both paths
					// finish this screen, so back does not return to it.
					if(!mSp.getAccount().equals(EXPERIENCEACCOUNT)&&mSp.getUserPswd().equals("888888")&&!mUserInfo.isExperience.equals("1")) {
						Bundle bundle = new Bundle();
						bundle.putString(KEYWORD, "initial_password");
						startActivity(DeviceMineModifyPwd.class,bundle);
						finish();
					}else {
						startActivity(MainActivity.class);
						finish();
				    }
			    } else {
				    showToast(RetCode.getCodeMsg(this,model.code));
			    }
		    } catch(Exception e) {
			    e.printStackTrace(); 
		    }
	    } else if (event.flag.equals(C.message.getFailureFlag("reg_login"))){
		    closeProgressDialog();
		    showToast(mLanguageUtil.getString("protocol_send_failure_and_error_code"));
	    }
    }

	/**
	 * Receives the results of the JPush alias and tag calls made in destroyJPush, and only logs
	 * them.
	 */
	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags)
	{
		LogUtil.e("test", "arg0="+alias+"    arg1="+tags);

	}

	@Override
	public void initNavigationBar() {

	}

	public static LoginActivity instance;

	/**
	 * Builds the message as title, terms, "and", policy, tips, and places clickable spans over the
	 * terms and policy pieces by their lengths. For example, with lengths 10, 4, 3 and 6, terms
	 * covers [10,14) and policy covers [17,23). Each span opens PrivacyPolicyActivity with
	 * "termsorpolicy" set to 1 or 2.
	 */
	private void showPolicyDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		View  view = LayoutInflater.from(this).inflate(R.layout.dialog_select_layout,null);
		TextView title = view.findViewById(R.id.txt_dialog_title);
		title.setText(R.string.user_terms_and_privacy_policy_title);
		TextView content = view.findViewById(R.id.txt_dialog_tip);
		TextView left = view.findViewById(R.id.btn_selectNegative);
		left.setText(R.string.not_use);
		TextView right = view.findViewById(R.id.btn_selectPositive);
		right.setText(R.string.agree);
		String str_title = getResources().getString(R.string.user_terms_and_privacy_policy_tips1);
		String str_xy = getResources().getString(R.string.user_terms);
		String str_policy = getResources().getString(R.string.privacy_policy);
		String str_and = getResources().getString(R.string.and);
		String str_tips = getResources().getString(R.string.user_terms_and_privacy_policy_tips2);
		SpannableString sp = new SpannableString(str_title+str_xy+str_and+str_policy+str_tips);
		sp.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				//去除链接的下划线
				ds.setColor(LoginActivity.this.getResources().getColor(R.color.blue_new));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(@NonNull View widget) {
				Intent intent = new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
				intent.putExtra("termsorpolicy",1);
				startActivity(intent);
			}
		}, str_title.length(), str_title.length()+str_xy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				//去除链接的下划线
				ds.setColor(LoginActivity.this.getResources().getColor(R.color.blue_new));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(@NonNull View widget) {
				Intent intent = new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
				intent.putExtra("termsorpolicy",2);
				startActivity(intent);
			}
		}, str_title.length()+str_xy.length()+str_and.length(), str_title.length()+str_xy.length()+str_and.length()+str_policy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Declining stores false and closes the login screen. Because the stored flag
				// stays false, the dialog returns on the next launch.
				mSp.savePrivacyPolicy(false);
				dialog.dismiss();
				finish();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				mSp.savePrivacyPolicy(true);
			}
		});
		content.setText(sp);
		// LinkMovementMethod is what routes touches to the ClickableSpans; without it the links
		// would not react.
		content.setMovementMethod(LinkMovementMethod.getInstance());
		dialog.setView(view);
		// Not cancelable, so only the two buttons can close the dialog.
		dialog.setCancelable(false);
		dialog.show();
		// Applied after show so that the 275dp width takes effect on the window that is actually
		// displayed.
		dialog.getWindow().setLayout(dp2px(LoginActivity.this,275),LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	/**
	 * Converts dp to pixels using the display density and truncates the result. For example, 275dp
	 * at density 2.0 gives 550.
	 */
	private int dp2px(Context context,float val){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, context.getResources().getDisplayMetrics());
	}
}
