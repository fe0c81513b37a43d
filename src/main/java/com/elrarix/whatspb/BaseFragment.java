/*
 * Builds the fragment counterpart of BaseActivity. onAttach captures the host as mActivity, and
 * onCreateView inflates initLayout, binds ButterKnife and calls initView with the root view.
 * onViewCreated then calls initData with the saved state. The root view is kept so the tip helpers
 * search only this fragment's view tree through BaseActivity.showTip.
 */
package com.elrarix.whatspb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import es.dmoral.toasty.Toasty;

/**
 * 所有 Fragment 的基类：加载布局、绑定 ButterKnife，依次调用 initView、initData。
 * 语言跟随所在的 BaseActivity。
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; the toast and startActivity helpers use this
        // field, so they work only after attach.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(initLayout(), container, false);
        ButterKnife.bind(this, rootView);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }

    protected abstract int initLayout();

    protected abstract void initView(View view);

    protected abstract void initData(Bundle savedInstanceState);

    public void toast_warn(String msg) {
        Toasty.warning(mActivity, msg == null ? "" : msg, Toast.LENGTH_SHORT, true).show();
    }

    public void toast_success(String msg) {
        Toasty.success(mActivity, msg == null ? "" : msg, Toast.LENGTH_SHORT, true).show();
    }

    /**
     * 页面内的提示（lin_tip）：0 隐藏（显示内容），1 暂无数据，2 无网络，3 服务器错误。
     */
    public void showTipLayout(int state) {
        // rootView is null before onCreateView, so tip calls made earlier are ignored instead of
        // searching a missing view tree.
        if (rootView != null) {
            BaseActivity.showTip(rootView.findViewById(R.id.lin_tip), rootView.findViewById(R.id.tv_tip), state);
        }
    }

    /**
     * 整页提示（lin_tip_big），状态值同 showTipLayout。
     */
    public void showTipBigLayout(int state) {
        if (rootView != null) {
            BaseActivity.showTip(rootView.findViewById(R.id.lin_tip_big), rootView.findViewById(R.id.tv_tip_big), state);
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }
}
