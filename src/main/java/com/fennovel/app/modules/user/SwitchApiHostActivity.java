/*
 * Lets the user pick which backend host the app talks to: a formal node, a staging server or a
 * development server, shown as three checkboxes of which only one is ticked. initView reads the
 * saved host under the "node" preference, labels the rows and ticks the matching box. onClick
 * saves the chosen host and copies it into the global Constant.API_HOST, which request code builds
 * URLs from, then re-ticks the boxes through setSelectIcon. initView must run before any click,
 * since it creates mSPUtil and registers the listeners.
 */
package com.fennovel.app.modules.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.common.SPUtil;
import com.fennovel.app.modules.BaseActivity;
import com.fennovel.app.utils.Constant;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_switch_apihost)
public class SwitchApiHostActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.formal_layout)
    private RelativeLayout mFormalLayout;

    @ViewInject(R.id.test_layout)
    private RelativeLayout mTestLayout;

    @ViewInject(R.id.develop_layout)
    private RelativeLayout mDevelopLayout;

    @ViewInject(R.id.formal_icon)
    private CheckBox mFormalIcon;

    @ViewInject(R.id.test_icon)
    private CheckBox mTestIcon;

    @ViewInject(R.id.develop_icon)
    private CheckBox mDevelopIcon;

    @ViewInject(R.id.develop_tv)
    private TextView mDevelopTv;

    @ViewInject(R.id.test_tv)
    private TextView mTestTv;

    @ViewInject(R.id.formal_tv)
    private TextView mFormalTv;

    private SPUtil mSPUtil;

    /**
     * Host saved when the formal box is tapped. It starts as the HK node, but initView replaces it
     * with any stored host that is neither dev nor staging, so a saved ME or EU node is kept
     * rather than reset to HK.
     */
    private String APIHOST = "http://node-hk.example/";
    private final String NODE = "node";
    private final String MIDEASTHOST = "http://node-me.example/";
    private final String EUHOST = "http://node-eu.example/";
    /**
     * These are display labels only; the bare URLs used for matching and saving are written out
     * separately in initView and onClick.
     */
    private final String TESTHOST = "Test(http://stage-server.example:8099/)";
    private final String DEVHOST = "Dev(http://dev-server.example:8066/)";
    private final String HKAPIHOST = "HK(http://node-hk.example/)";
    private final String MEAPIHOST = "ME(http://node-me.example/)";
    private final String EUAPIHOST = "EU(http://node-eu.example/)";


    @Override
    public void initNavigationBar() {
        getNavigation().setNavTitle(mLanguageUtil.getString("setting"));
        getNavigation().setShowBackButton(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mSPUtil = new SPUtil(this);
        mFormalTv.setText(HKAPIHOST);
        mDevelopTv.setText(DEVHOST);
        mTestTv.setText(TESTHOST);
        // Falls back to APIHOST when nothing is stored yet, which lands in the formal branch with
        // the HK label.
        String mApiHost = mSPUtil.getString(NODE, APIHOST);
        if ("http://dev-server.example:8066/".equals(mApiHost)) {
            setSelectIcon(1);
        } else if ("http://stage-server.example:8099/".equals(mApiHost)) {
            setSelectIcon(2);
        } else {
            if (MIDEASTHOST.equals(mApiHost)){
                mFormalTv.setText(MEAPIHOST);
            }else if (EUHOST.equals(mApiHost)){
                mFormalTv.setText(EUAPIHOST);
            }
            setSelectIcon(3);
            APIHOST = mApiHost;
        }
        // Listeners go on the checkboxes themselves, so taps on the surrounding layouts or labels
        // do nothing.
        mFormalIcon.setOnClickListener(this);
        mDevelopIcon.setOnClickListener(this);
        mTestIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.formal_icon:
                mSPUtil.putString(NODE, APIHOST);
                // The host is read back from preferences right after the write, so
                // Constant.API_HOST matches what was just stored.
                Constant.API_HOST = mSPUtil.getString(NODE, APIHOST);
                // A CheckBox toggles itself before this listener runs, so tapping the box that is
                // already ticked unticks it; setSelectIcon sets it checked again and clears the
                // others.
                setSelectIcon(3);
                break;
            case R.id.develop_icon:
                mSPUtil.putString(NODE, "http://dev-server.example:8066/");
                Constant.API_HOST = mSPUtil.getString(NODE, "http://dev-server.example:8066/");
                setSelectIcon(1);
                break;
            case R.id.test_icon:
                mSPUtil.putString(NODE, "http://stage-server.example:8099/");
                Constant.API_HOST = mSPUtil.getString(NODE, "http://stage-server.example:8099/");
                setSelectIcon(2);
                break;
        }
    }

    /**
     * Codes are 1 for development, 2 for staging and 3 for formal; any other value leaves all
     * three boxes untouched.
     */
    private void setSelectIcon(int i) {
        if (i == 1) {
            mDevelopIcon.setChecked(true);
            mFormalIcon.setChecked(false);
            mTestIcon.setChecked(false);
        } else if (i == 2) {
            mDevelopIcon.setChecked(false);
            mFormalIcon.setChecked(false);
            mTestIcon.setChecked(true);
        } else if (i == 3) {
            mDevelopIcon.setChecked(false);
            mFormalIcon.setChecked(true);
            mTestIcon.setChecked(false);
        }
    }
}
