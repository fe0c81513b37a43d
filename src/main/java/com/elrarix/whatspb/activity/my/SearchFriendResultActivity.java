/*
 * Shows the users returned by a remote search for the text passed in the starting intent, in a
 * vertical list, and opens a user's home page when a row is tapped. initView finds the views,
 * wires the two close actions and builds the adapter over listDTOS. initData then reads the search
 * text, shows it and requests results. The list and adapter are shared by the tap handler and the
 * network callback, so initView must run before initData.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.MyFansAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.MyFansBean;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索好友的结果页
 */
public class SearchFriendResultActivity extends BaseActivity{

    private ImageView ivBack;
    private TextView tvSearch;
    private RecyclerView rvResult;
    //搜索的内容
    private String searchContent = "";
    public MyFansAdapter myFansAdapter;
    private List<MyFansBean.DataDTO.ListDTO> listDTOS;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_friend_result;
    }

    @Override
    protected void initView() {
        initWidget();
        initEvent();
        initResultAdapter();
    }

    private void initResultAdapter() {
        rvResult.setLayoutManager(new LinearLayoutManager(mActivity));
        rvResult.setNestedScrollingEnabled(false);
        // This same list object is filled by getDataFromRemote and indexed by the tap handler
        // below.
        listDTOS = new ArrayList<>();
        myFansAdapter = new MyFansAdapter(this, listDTOS);
        rvResult.setAdapter(myFansAdapter);

        // pos indexes listDTOS, so it must match the adapter's current rows. The tapped user's
        // fansUuid goes through DataUtil.deleteNull to TheyHomeActivity as the "uuid" extra.
        myFansAdapter.setFocusListener((view, pos, id) -> {
            Intent intent = new Intent(SearchFriendResultActivity.this, TheyHomeActivity.class);
            intent.putExtra("uuid", DataUtil.deleteNull(listDTOS.get(pos).getFansUuid()));
            startActivity(intent);
        });
    }

    private void initEvent() {
        // Tapping the shown search text closes this page just like the back icon, returning to the
        // screen that started it.
        tvSearch.setOnClickListener(v -> {
            SearchFriendResultActivity.this.finish();
        });

        ivBack.setOnClickListener(v -> {
            SearchFriendResultActivity.this.finish();
        });
    }

    private void initWidget() {
        tvSearch = findViewById(R.id.tv_search);
        ivBack = findViewById(R.id.iv_back);
        rvResult = findViewById(R.id.rv_result);
    }

    @Override
    protected void initData() {
        getDataFromIntent();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        searchContent = intent.getStringExtra("searchContent");
        setSearchContent();
        getDataFromRemote();
    }

    private void setSearchContent() {
        tvSearch.setText(searchContent);
    }

    private void getDataFromRemote() {
        // Clears the old rows and redraws before the request. A failed call, a null body or a
        // non-zero code therefore leaves the list empty, and only code 0 appends the returned
        // list.
        listDTOS.clear();
        myFansAdapter.notifyDataSetChanged();
        RetrofitHelper.getUserList(1, 100, searchContent, 3, MyApplication.userUuid, new Callback<MyFansBean>() {
            @Override
            public void onResponse(Call<MyFansBean> call, Response<MyFansBean> response) {
                MyFansBean fansBean = response.body();
                if (fansBean != null) {
                    int code = fansBean.getCode();
                    if (code == 0) {
                        listDTOS.addAll(fansBean.getData().getList());
                        myFansAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyFansBean> call, Throwable t) {

            }
        });
    }
}
