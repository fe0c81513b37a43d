/*
 * Shows the people who signed up for one event, identified by the "activeUuid" extra. initView
 * attaches a vertical RecyclerView whose adapter wraps signUpPersonList. initData reads the extra
 * and requests the sign-ups. The response is appended into that same list instance and the adapter
 * is notified, so the list object must never be replaced, only changed in place.
 */
package com.elrarix.whatspb.activity.community;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.ViewSignUpAdapter;
import com.elrarix.whatspb.bean.SignCheckBean;
import com.elrarix.whatspb.retrofit.RetrofitHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewSignUpListActivity extends BaseActivity {
    private RecyclerView rvSignUp;
    private ViewSignUpAdapter mViewSignAdapter;
    /**
     * This list instance is shared with ViewSignUpAdapter. Changes to it appear only after
     * notifyDataSetChanged.
     */
    private List<SignCheckBean.DataDTO> signUpPersonList = new ArrayList<>();
    private String activeUuid = "";

    @Override
    protected void initView() {
        initTitle(getResources().getString(R.string.event_sign_up_number));
        initWidget();
        initSignUpAdapter();
    }

    private void initSignUpAdapter() {
        rvSignUp.setLayoutManager(new LinearLayoutManager(this));
        mViewSignAdapter = new ViewSignUpAdapter(this, signUpPersonList);
        rvSignUp.setAdapter(mViewSignAdapter);
    }

    private void initWidget() {
        rvSignUp = findViewById(R.id.rv_sign_up);
    }

    @Override
    protected void initData() {
        getDataFromIntent();
        getSignUpList();
    }

    /**
     * 获取活动报名人
     */
    private void getSignUpList() {
        // The list is emptied before the request is sent, so a repeated call does not show the
        // earlier results twice.
        signUpPersonList.clear();
        RetrofitHelper.getMyActSignCheck(activeUuid, 0, new Callback<SignCheckBean>() {
            @Override
            public void onResponse(Call<SignCheckBean> call, Response<SignCheckBean> response) {
                SignCheckBean signCheckBean = response.body();
                // A null body or a non-zero code returns without touching the list, which leaves
                // it empty.
                if (signCheckBean == null) {
                    return;
                }
                if (signCheckBean.getCode().intValue() != 0) {
                    return;
                }
                List<SignCheckBean.DataDTO> dataDTOS = signCheckBean.getData();
                signUpPersonList.addAll(dataDTOS);
                mViewSignAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<SignCheckBean> call, Throwable t) {
                mViewSignAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取上个页面传过来的参数
     */
    private void getDataFromIntent() {
        // This is null when the previous screen did not pass "activeUuid". It is passed to the
        // request as it is.
        activeUuid = getIntent().getStringExtra("activeUuid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_sign_up_list;
    }
}
