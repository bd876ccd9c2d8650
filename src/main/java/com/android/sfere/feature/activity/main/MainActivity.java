/*
 * Hosts the app's five bottom tabs and swaps their fragments inside one container, redirecting
 * store and mine taps to login when no token is held. On start it may open a web page passed in
 * the launch intent, then shows the first tab and asks MainPresenter for version info, which comes
 * back through checkVersionSuc to offer an update dialog. EventBus events switch to home or set
 * and clear the push alias. A double back press clears WeChat and QQ authorisation and ends the
 * process.
 */
package com.android.sfere.feature.activity.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.VersionBean;
import com.android.sfere.event.LoginEvent;
import com.android.sfere.event.LogoutEvent;
import com.android.sfere.event.ShoppingEvent;
import com.android.sfere.feature.activity.H5Activity;
import com.android.sfere.feature.activity.login.LoginActivity;
import com.android.sfere.feature.fragment.cart.CartFragment;
import com.android.sfere.feature.fragment.categories.ClassifyFragment;
import com.android.sfere.feature.fragment.fliter.FliterFragment;
import com.android.sfere.feature.fragment.home.HomeFragment;
import com.android.sfere.feature.fragment.mine.MineFragment;
import com.android.sfere.utils.JpushManager;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.DialogUtil;
import com.welmenix.util.DownloadUtils;
import com.welmenix.util.StringUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements MainConstract.View {

    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_classify)
    RadioButton rbClassify;
    @BindView(R.id.rb_news)
    RadioButton rbNews;
    @BindView(R.id.rb_store)
    RadioButton rbStore;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;

    /**
     * Indexed by tab position; the order must match resId so that position i pairs button resId[i]
     * with fragments.get(i).
     */
    private ArrayList<Fragment> fragments;
    private FragmentTransaction ft;
    /**
     * The fragment now on screen, hidden by the next switchFragment before another is shown.
     */
    private Fragment CURRENT_FRAGMENT;
    private MainPresenter presenter;


    private int[] resId = {R.id.rb_home, R.id.rb_classify, R.id.rb_news, R.id.rb_store, R.id.rb_mine};

    /**
     * Tab shown most recently, including store or mine when the user is logged in.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; the onEvent methods receive nothing before this
        // call.
        EventBus.getDefault().register(this);
        initEvent();
    }

    private void initEvent() {
        // When the intent carries a "web_url" extra, that page opens in H5Activity on top of this
        // screen. A missing or empty title falls back to "ShopApp".
        if (getIntent().hasExtra("web_url")) {
            String web_url = getIntent().getStringExtra("web_url");
            String start_title = getIntent().getStringExtra("title");
            Intent intent = new Intent(this, H5Activity.class);
            if (TextUtils.isEmpty(start_title)) {
                start_title = "ShopApp";
            }
            intent.putExtra("title", start_title);
            intent.putExtra("url", web_url);
            startActivity(intent);
        }
        fragments = new ArrayList<>();
        fragments.add(0, new HomeFragment());
        fragments.add(1, new ClassifyFragment());
        fragments.add(2, new FliterFragment());
        fragments.add(3, new CartFragment());
        fragments.add(4, new MineFragment());
        // tab_number is still 0 here from its initializer, so startup always lands on the home
        // tab.
        rbGroup.check(resId[position]);
        switchFragment(tab_number);

        presenter = new MainPresenter(this, this);
        presenter.checkVersion();
    }

    @OnClick({R.id.rb_home, R.id.rb_classify, R.id.rb_news, R.id.rb_store
            , R.id.rb_mine})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_home:
                // tab_number records the last tab reachable without login; only these three cases
                // change it, so store and mine never become the fallback.
                tab_number = 0;
                switchFragment(0);
                break;
            case R.id.rb_classify:
                tab_number = 1;
                switchFragment(1);
                break;
            case R.id.rb_news:
                tab_number = 2;
                switchFragment(2);
                break;
            case R.id.rb_store:
                // With no token the tap is undone: the previous radio button is rechecked, its
                // fragment is shown again, a "please log in" toast appears and LoginActivity
                // opens. For example, from classify (tab_number 1) a store tap returns to
                // classify.
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
                    setInitView();
                    switchFragment(tab_number);
                    showToast("请登录！");
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    switchFragment(3);
                }

                break;
            case R.id.rb_mine:
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
                    setInitView();
                    switchFragment(tab_number);
                    showToast("请登录！");
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent); // 进入登录界面
                } else {
                    switchFragment(4);  // 进入个人中心
                }

                break;
        }
    }

    // 未登录时，恢复到原来选中的界面
    public void setInitView() {
        if (tab_number == 0) {
            rbHome.setChecked(true);
        }
        if (tab_number == 1) {
            rbClassify.setChecked(true);
        }
        if (tab_number == 2) {
            rbNews.setChecked(true);
        }
        if (tab_number == 3) {
            rbStore.setChecked(true);
        }
        if (tab_number == 4) {
            rbMine.setChecked(true);
        }
    }


    /**
     * Hides the current fragment and adds the target on first use or shows it afterwards, all in
     * one transaction. The lookup by class-name tag finds an instance the fragment manager already
     * holds, for example after the activity is recreated, so the list entry is used only when none
     * exists.
     */
    private void switchFragment(int pos) {
        position = pos;
        // Checking the button here keeps the radio group in step when a switch comes from code,
        // such as an event, instead of a tap.
        rbGroup.check(resId[position]);
        ft = getSupportFragmentManager().beginTransaction();
        if (CURRENT_FRAGMENT != null) {
            ft.hide(CURRENT_FRAGMENT);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragments.get(pos).getClass().getName());
        if (fragment == null) {
            fragment = fragments.get(pos);
        }
        CURRENT_FRAGMENT = fragment;
        if (!fragment.isAdded()) {
            ft.add(R.id.frame_content, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        // commitAllowingStateLoss lets the switch go through even if state has already been saved,
        // at the cost of losing this change should the activity be restored.
        ft.commitAllowingStateLoss();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShoppingEvent event) {
        // Jumps to home without changing tab_number, so a later refused login falls back to the
        // earlier tab.
        switchFragment(0);
    }


    int tab_number = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        //登录成功
        JpushManager.getInstance().setAlias(UserInfoManager.getInstance().getUserInfo().getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        //退出
        JpushManager.getInstance().setAlias("");
    }


    /**
     * Time of the last "press again to exit" prompt; starting at 0 makes the first back press
     * always show the prompt.
     */
    private Long exitTime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeats from a held key, so only separate presses count
        // toward exiting.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Two presses within 2000 ms exit: a press at t shows the toast, and a second at t+1500
        // clears authorisation, finishes and kills the process with System.exit(0).
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showToast("再按一次退出应用");
            exitTime = System.currentTimeMillis();
        } else {
            // 清除第三方授权
            UMShareAPI.get(mContext).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
            UMShareAPI.get(mContext).deleteOauth(this, SHARE_MEDIA.QQ, null);
            finish();
            System.exit(0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the UMShareAPI instance obtained for the share and OAuth calls.
        UMShareAPI.get(mContext).release();
    }


    // 升级
    @Override
    public void checkVersionSuc(final VersionBean bean) {
        // A null bean or empty version name means no dialog is shown.
        String versionName = "";
        if (bean != null) {
            versionName = bean.getAndroidVersion();
            if (StringUtil.isEmpty(versionName)) {
                return;
            }
            PackageInfo pi = getPackageInfo(this);
            String current_version = pi.versionName;
            // The check is plain string equality with the installed versionName, so any differing
            // name triggers the dialog.
            if (!versionName.equals(current_version)) {
                // Forced updates go through the base class's showAlertDialog with an empty
                // negative handler; otherwise a "go upgrade" dialog is built from DialogUtil and
                // shown. Both positive buttons download the APK from the bean's URL.
                if (bean.isAndroidForceUpdating()) {
                    showAlertDialog("版本更新", bean.getAndroidVersionDesc(), new DialogUtil.DialogButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog) {
                            final DownloadUtils downloadUtils = new DownloadUtils(mContext);
                            downloadUtils.download(bean.getAndroidApkUrl());
                        }


                        @Override
                        public void onNegativeButtonClick(DialogInterface dialog) {
                        }
                    });
                } else {
                    DialogUtil.createAlertDialog(mContext, "版本更新", bean.getAndroidVersionDesc(), "去升级", null, false, new DialogUtil.DialogButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog) {

                            final DownloadUtils downloadUtils = new DownloadUtils(mContext);
                            downloadUtils.download(bean.getAndroidApkUrl());
                        }


                        @Override
                        public void onNegativeButtonClick(DialogInterface dialog) {

                        }
                    }).show();
                }
            }
        }

    }

    /**
     * Returns null when the package lookup throws NameNotFoundException.
     */
    private PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }
}
