/*
 * Shows the sign-up entries of one cup match in a vertical list. initView finds the widgets and
 * attaches an adapter built over mList. initData then reads matchUuid from the launching intent
 * and requests the entries for it. A reply with code 0 appends its data to mList, and the adapter
 * is refreshed after every reply and after every failure.
 */
package com.elrarix.whatspb.activity.community;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.MyMatchSignUpAdapter;
import com.elrarix.whatspb.bean.MatchSignUpResponse;
import com.elrarix.whatspb.retrofit.RetrofitHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 我的杯赛报名
 */
public class MyMatchSignUpActivity extends BaseActivity {
    private RecyclerView rv_sign_up;
    private String matchUuid = "";
    private MyMatchSignUpAdapter mMatchSignUpAdapter;
    /**
     * Handed to the adapter at setup and later cleared and refilled in place rather than replaced,
     * with a notify call after each change.
     */
    private List<MatchSignUpResponse.MatchSignUp> mList = new ArrayList<>();
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_match_type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_match_sign_up;
    }

    @Override
    protected void initView() {
        initTitle(getResources().getString(R.string.match_detail_my_sign_up));
        initWidget();
        initSignUpAdapter();
    }

    private void initSignUpAdapter() {
        rv_sign_up.setLayoutManager(new LinearLayoutManager(this));
        mMatchSignUpAdapter = new MyMatchSignUpAdapter(this, mList);
        rv_sign_up.setAdapter(mMatchSignUpAdapter);
    }

    private void initWidget() {
        rv_sign_up = findViewById(R.id.rv_sign_up);
        tv_name = findViewById(R.id.tv_name);
        tv_number = findViewById(R.id.tv_number);
        tv_match_type = findViewById(R.id.tv_match_type);
    }

    @Override
    protected void initData() {
        // The uuid is read first because the remote request is keyed by it.
        getDataFromIntent();
        getDataFromRemote();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        matchUuid = intent.getStringExtra("matchUuid");
    }

    private void getDataFromRemote() {
        // Emptied before the request so entries from an earlier load are not kept beside the new
        // ones; after a failure or a non-zero code the list stays empty.
        mList.clear();
        RetrofitHelper.getMatchSignUpInfoList(matchUuid, new Callback<MatchSignUpResponse>() {
            @Override
            public void onResponse(Call<MatchSignUpResponse> call, Response<MatchSignUpResponse> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 0) {

                        List<MatchSignUpResponse.MatchSignUp> data = response.body().getData();

                        mList.addAll(data);
                    }
                }
                // Runs whether or not the code was 0, so the list redraws even when nothing was
                // added.
                mMatchSignUpAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MatchSignUpResponse> call, Throwable t) {
                mMatchSignUpAdapter.notifyDataSetChanged();
            }
        });
    }
}
