/*
 * Acts as the entry page. It restores a saved token into MyApplication, and without any token it
 * hands over to the password login page and closes itself. With a token, it wires five tab buttons
 * whose indexes line up with TAGS and newTab. It then fetches the user profile into
 * MyApplication's static fields. Tabs are switched in one fragment transaction that adds a page
 * the first time and afterwards only shows or hides it. The static intance gives other code access
 * to the live instance.
 */
package com.elrarix.whatspb;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.fragment.CommunityFragment;
import com.elrarix.whatspb.fragment.InformationFragment;
import com.elrarix.whatspb.fragment.MyFragment;
import com.elrarix.whatspb.fragment.RankFragment;
import com.elrarix.whatspb.fragment.RunFragment;
import com.elrarix.whatspb.login.PasswordLoginActivity;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 启动页和首页：没有登录时打开密码登录页；已登录时读取用户信息，底部五个标签切换
 * 跑步、社区、资讯、排行、我的（用 show/hide 切换，MyFragment 靠 onHiddenChanged 刷新）。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";
    /**
     * Index i here, the tab view at index i and case i of newTab must describe the same page,
     * because showTab and the recreation lookup both pair them by index.
     */
    private static final String[] TAGS = {"run", "community", "information", "rank", "my"};

    /**
     * Set in initView and cleared in onDestroy only if it still points to this instance, so
     * destroying an old instance does not wipe a newer one.
     */
    public static MainActivity intance;

    private final Fragment[] fragments = new Fragment[TAGS.length];
    private TextView[] tabs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        intance = this;
        // 登录页保存的 token；短信登录不保存，只在 MyApplication.token 里
        String token = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("refreshToken", "");
        if (!TextUtils.isEmpty(token)) {
            MyApplication.token = token;
        }
        // With no token from either source, the login page opens and this page finishes; returning
        // here leaves tabs unset, which is why initData checks isFinishing.
        if (TextUtils.isEmpty(MyApplication.token)) {
            startActivity(PasswordLoginActivity.class);
            finish();
            return;
        }
        tabs = new TextView[]{findViewById(R.id.tab_run), findViewById(R.id.tab_community),
                findViewById(R.id.tab_information), findViewById(R.id.tab_rank), findViewById(R.id.tab_my)};
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(this);
            // 页面重建时恢复已有的 Fragment
            fragments[i] = fragmentManager.findFragmentByTag(TAGS[i]);
        }
        // Always selects the first tab, including after recreation.
        showTab(0);
    }

    @Override
    protected void initData() {
        // Skips the profile request when initView has already redirected to login.
        if (isFinishing()) {
            return;
        }
        RetrofitHelper.getUserInfo(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean userInfoBean = response.body();
                // Profile fields are copied only when the body exists, code is 0 and data is
                // present; any other reply leaves the previous MyApplication values.
                if (userInfoBean != null && userInfoBean.getCode() == 0 && userInfoBean.getData() != null) {
                    UserInfoBean.DataDTO data = userInfoBean.getData();
                    MyApplication.userUuid = DataUtil.deleteNull(data.getUuid());
                    MyApplication.userName = DataUtil.deleteNull(data.getNickname());
                    MyApplication.cityCode = DataUtil.deleteNull(data.getCityCode());
                    MyApplication.cityName = DataUtil.deleteNull(data.getCityName());
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                Log.e(TAG, t.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Matches the clicked view by identity against the tab views to find its index.
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    /**
     * 显示第 index 个标签页（第一次显示时才创建），隐藏其他页。
     */
    private void showTab(int index) {
        // Shows and hides everything in one commit. For example, the first switch from tab 0 to
        // tab 4 creates MyFragment, adds it under tag "my" and hides RunFragment in the same
        // transaction. Tabs never created are skipped when hiding.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                if (fragments[i] == null) {
                    fragments[i] = newTab(i);
                    transaction.add(R.id.main_container, fragments[i], TAGS[i]);
                } else {
                    transaction.show(fragments[i]);
                }
            } else if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
            // Selection state and text colour are refreshed for all five tabs, so exactly one tab
            // looks selected.
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.loginBtn : R.color.blackTip));
        }
        transaction.commit();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new CommunityFragment();
            case 2:
                return new InformationFragment();
            case 3:
                return new RankFragment();
            case 4:
                return new MyFragment();
            default:
                // Index 0 falls through to the default and gets the run page.
                return new RunFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (intance == this) {
            intance = null;
        }
    }
}
