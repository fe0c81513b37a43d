/*
 * Shows the people signed in to one activity, using the "activeUuid" intent extra. The list loads
 * on open and on pull-to-refresh through setData, which replaces the adapter's contents. Each
 * request result is sent as a code to a Handler that switches the tip layout between list, empty,
 * no-network and server-error states. Unlike the review screen, rows carry no actions.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.SignPeopleAdapter;
import com.elrarix.whatspb.bean.SignPeopleBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignPeopleActivity extends BaseActivity {


    //    活动UUID
    private String activeUuid="";
    private Context context;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    public List<SignPeopleBean.DataDTO> listDTOS;
    public SignPeopleAdapter signPeopleAdapter;

    @Override
    protected void initImmersionBar() {
       super.initImmersionBar();
        initTitle(getResources().getString(R.string.sign_in_number));
        // The uuid read here is sent with every list request and is null if the extra is missing.
        activeUuid = getIntent().getStringExtra("activeUuid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_people;
    }

    @Override
    protected void initView() {
        context=this;
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setNestedScrollingEnabled(false);
        listDTOS=new ArrayList<>();
        // The adapter starts with an empty list and is later filled through refresh or emptied
        // through clearData.
        signPeopleAdapter=new SignPeopleAdapter(context,listDTOS);
        recyclerView.setAdapter(signPeopleAdapter);
    }

    @Override
    protected void initData() {
        setData();

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            setData();
            // The refresh indicator stops 1000 ms after the pull, not when the request finishes.
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 1000);
        });
    }

    private void setData() {
        RetrofitHelper.getMyActSignPeople(activeUuid, new Callback<SignPeopleBean>() {

            @Override
            public void onResponse(Call<SignPeopleBean> call, Response<SignPeopleBean> response) {
                SignPeopleBean signPeopleBean=response.body();
                if(signPeopleBean!=null){
                    if(signPeopleBean.getCode()==0&&signPeopleBean.getData()!=null){
                        // The field is pointed at the server's list before it is logged and handed
                        // to the adapter.
                        listDTOS=signPeopleBean.getData();
                        Log.e("getMyActSignPeople",listDTOS.toString());
                        if(listDTOS.size()==0){
                            signPeopleAdapter.clearData();
                            handler.sendEmptyMessage(NoData);
                        }else {
                            signPeopleAdapter.refresh(listDTOS);
                            handler.sendEmptyMessage(Show);
                        }
                    }else {
                        // A non-zero code or missing data shows the same empty-state tip, 1, as an
                        // empty list, but directly rather than through the handler.
                        signPeopleAdapter.clearData();
                        showTipBigLayout(1);
                    }
                }
            }

            @Override
            public void onFailure(Call<SignPeopleBean> call, Throwable t) {
                // Any failure empties the list first; a live connection then reports a server
                // error (tip 3), otherwise a network error (tip 2).
                signPeopleAdapter.clearData();
                if(InternetUtils.isConn(mActivity)){
                    handler.sendEmptyMessage(Server);
                }else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * Message codes mapped by the handler to showTipBigLayout states: 10 to 0, 3 to 1, 1 to 2, 2
     * to 3.
     */
    private final int Show=10;
    private final int Network=1;
    private final int Server=2;
    private final int NoData=3;
    /**
     * Bound to the creating thread's Looper, so tip changes run on the UI thread; returning false
     * lets Handler.handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case Show:
                    showTipBigLayout(0);
                    break;
                case Network:
                    showTipBigLayout(2);
                    break;
                case Server:
                    showTipBigLayout(3);
                    break;
                case NoData:
                    showTipBigLayout(1);
                    break;
            }

            return false;
        }
    });

}
