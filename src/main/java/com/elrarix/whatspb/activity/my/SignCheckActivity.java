/*
 * Review screen listing the registrations for one activity, whose uuid arrives as the "activeUuid"
 * intent extra, so an organiser can approve or reject each one. The list loads in initData and
 * again on pull-to-refresh through setData, which replaces the adapter's contents. Approve and
 * reject taps come from the adapter's CheckActListener into checkAct, which sends the decision to
 * the server. Both requests report back as Message codes to one Handler, which switches the tip
 * layout, updates a row's button or shows a toast.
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
import com.elrarix.whatspb.adapter.SignCheckAdapter;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.SignCheckBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignCheckActivity extends BaseActivity {


//    活动UUID
    private String activeUuid="";
    private Context context;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    public List<SignCheckBean.DataDTO> listDTOS;
    public SignCheckAdapter signCheckAdapter;

    @Override
    protected void initImmersionBar() {
       super.initImmersionBar();
        initTitle(getResources().getString(R.string.act_detail_registration_review));
        // Read here and passed to every list request; getStringExtra returns null when the extra
        // is absent, replacing the empty default.
        activeUuid = getIntent().getStringExtra("activeUuid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_check;
    }

    @Override
    protected void initView() {
        context=this;
        // The adapter is created around an empty list, and setData later fills it through refresh
        // or empties it through clearData.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setNestedScrollingEnabled(false);
        listDTOS=new ArrayList<>();
        signCheckAdapter=new SignCheckAdapter(context,listDTOS);
        recyclerView.setAdapter(signCheckAdapter);

        // The adapter reports each review tap with its row position, which checkAct carries
        // through to the handler so the right row's button is changed.
        signCheckAdapter.setCheckActListener(new SignCheckAdapter.CheckActListener() {
            @Override
            public void checkActClick(String actUuid, String userUuid,int type,int position) {
                checkAct(actUuid, userUuid, type,position);
            }
        });
    }

    /**
     * Sends one review decision, with an empty string as the fourth argument. type 2 is treated as
     * approval and any other value as rejection when choosing the result message code.
     */
    private void checkAct(String actUuid, String userUuid, int type,int position){
        RetrofitHelper.checkActive(actUuid, userUuid, type, "", new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean commonBean=response.body();
                // A null body, as Retrofit gives for a non-success HTTP status, sends no message,
                // so nothing is shown to the user.
                if(commonBean!=null){
                    if(commonBean.getCode()==0){
                        Log.e("checkActive",commonBean.toString());
//                        获取状态下标position
                        Message message=new Message();
                        // The position is boxed into an Integer here and unboxed with a cast in
                        // the handler.
                        message.obj=position;
                        if(type==2){
                            message.what=mCheckYesSuccess;
                        }else {
                            message.what=mCheckNoSuccess;
                        }
                        handler.sendMessage(message);

                    }else {
                        Message message=new Message();
                        // The server message is passed through DataUtil.deleteNull before the
                        // handler appends it to the failure toast.
                        message.obj= DataUtil.deleteNull(commonBean.getMsg());
                        if(type==2){
                            message.what=mCheckYesFail;
                        }else {
                            message.what=mCheckNoFail;
                        }
                        handler.sendMessage(message);

                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                // Network and server failures get different codes, but the handler shows the same
                // no_server toast for both.
                if(InternetUtils.isConn(mActivity)){
                    handler.sendEmptyMessage(mServer);
                }else {
                    handler.sendEmptyMessage(mNetwork);
                }
            }
        });

    }

    @Override
    protected void initData() {
        setData();

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            setData();
            // finishRefresh is posted 1000 ms after the refresh starts, whether or not the request
            // has returned by then.
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 1000);
        });
    }

    private void setData() {
        // A fixed filter value of 0 is sent with every list request.
        int  type=0;

        RetrofitHelper.getMyActSignCheck(activeUuid, type, new Callback<SignCheckBean>() {

            @Override
            public void onResponse(Call<SignCheckBean> call, Response<SignCheckBean> response) {
                SignCheckBean signCheckBean=response.body();
                if(signCheckBean!=null){
                    if(signCheckBean.getCode()==0&&signCheckBean.getData()!=null){
                        // The field is pointed at the server's list, and the adapter receives the
                        // same list through refresh.
                        listDTOS=signCheckBean.getData();
                        if(listDTOS.size()==0){
                            signCheckAdapter.clearData();
                            handler.sendEmptyMessage(NoData);
                        }else {
                            signCheckAdapter.refresh(listDTOS);
                            handler.sendEmptyMessage(Show);
                        }
                    }else {
                        // A non-zero code or null data clears the list and shows tip 1, the same
                        // state as an empty result.
                        signCheckAdapter.clearData();
                        showTipBigLayout(1);
                    }
                }
            }

            @Override
            public void onFailure(Call<SignCheckBean> call, Throwable t) {
                signCheckAdapter.clearData();
                if(InternetUtils.isConn(mActivity)){
                    handler.sendEmptyMessage(Server);
                }else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * Codes 1 to 3 and 10 are list-load results mapped to showTipBigLayout states: 0 list, 1
     * empty, 2 no network, 3 server error. Codes 4 to 9 are review results. The values must stay
     * distinct because the handler switches on them.
     */
    private final int Show=10;
    private final int Network=1;
    private final int Server=2;
    private final int NoData=3;
    private final int mNetwork=4;
    private final int mServer=5;
    private final int mCheckNoSuccess=6;
    private final int mCheckNoFail=7;
    private final int mCheckYesSuccess=8;
    private final int mCheckYesFail=9;
    /**
     * Created with the Looper of the thread that builds the activity, so messages are handled on
     * the UI thread. Returning false lets Handler.handleMessage run afterwards as well.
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
                case mNetwork:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                case mServer:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                case mCheckNoSuccess:
                   // A rejection sets the row's button state to 3 and an approval sets it to 2;
                   // the rows are not reloaded from the server.
                   int positionNo= (int)message.obj;
                   signCheckAdapter.changeButton(positionNo,3);
                    toast_success(getResources().getString(R.string.check_reject_success));
                    break;
                case mCheckNoFail:
                    String msgNo=(String)message.obj;
                    toast_warn(getResources().getString(R.string.check_reject_fail)+msgNo);
                    break;
                case mCheckYesSuccess:
                    int positionYes= (int)message.obj;
                    signCheckAdapter.changeButton(positionYes,2);
                    toast_success(getResources().getString(R.string.check_agree_success));
                    break;
                case mCheckYesFail:
                    String msgYes=(String)message.obj;
                    toast_warn(getResources().getString(R.string.check_agree_fail)+msgYes);
                    break;
            }

            return false;
        }
    });


}
