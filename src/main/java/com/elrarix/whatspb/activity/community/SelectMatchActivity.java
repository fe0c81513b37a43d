/*
 * Lists the user's matches so one can be picked and returned to the caller as the "selectedArea"
 * extra with RESULT_OK. initView sets up the list and click handlers and registers for EventBus
 * events, which onDestroy removes again. initData loads the list, and pull-to-refresh reloads it.
 * An event with code 5 triggers an automatic refresh, and the add row opens AddMatchActivity with
 * type 1. Request failures post a message to a Handler that shows a network or server warning
 * toast.
 */
package com.elrarix.whatspb.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.JoinMatchAdapter;
import com.elrarix.whatspb.bean.JoinMatchBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.MessageEvent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectMatchActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lin_addPeople)
    LinearLayout lin_addPeople;

    private Context context;

    public List<JoinMatchBean.DataDTO> listDTOS;
    public JoinMatchAdapter joinMatchAdapter;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.select_join_member));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_match;
    }

    @Override
    protected void initView() {
        context = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setNestedScrollingEnabled(false);
        listDTOS = new ArrayList<>();
        joinMatchAdapter = new JoinMatchAdapter(context, listDTOS);
        recyclerView.setAdapter(joinMatchAdapter);

        // position indexes listDTOS, which after a load holds the rows the adapter was refreshed
        // with. The picked item travels as an intent extra, so its type must be one an Intent can
        // carry, such as Serializable or Parcelable.
        joinMatchAdapter.setOnAreaSelectedClickListener(position -> {
            Intent intent = new Intent();
            intent.putExtra("selectedArea", listDTOS.get(position));
            setResult(RESULT_OK, intent);
            finish();
        });

        lin_addPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddMatchActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        // Pairs with the unregister in onDestroy, and the subscriber method below must stay public
        // for EventBus to find it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Code 5 reloads through autoRefresh, which runs the refresh listener set in initData and
        // so calls setData.
        if (event.getCode() == 5) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initData() {
        setData();

        // The spinner closes after a fixed 1000 ms, independent of when the request finishes.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            setData();

            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 1000);
        });
    }

    private void setData() {
        RetrofitHelper.getUserMatchList(new Callback<JoinMatchBean>() {
            @Override
            public void onResponse(Call<JoinMatchBean> call, Response<JoinMatchBean> response) {
                JoinMatchBean bean = response.body();
                // A null body leaves the current rows in place and shows no message.
                if (bean == null) {
                    return;
                }
                // An empty list and a non-zero code both clear the adapter; only a non-empty list
                // is shown.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    listDTOS = bean.getData();
                    if (listDTOS.size() == 0) {
                        joinMatchAdapter.clearData();
                    } else {
                        joinMatchAdapter.refresh(listDTOS);
                    }
                } else {
                    joinMatchAdapter.clearData();
                }
            }

            @Override
            public void onFailure(Call<JoinMatchBean> call, Throwable t) {
                // The rows are cleared first, then the toast is chosen from the connectivity at
                // the moment of failure.
                joinMatchAdapter.clearData();
                boolean network = InternetUtils.isConn(mActivity);
                if (network) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Message codes for the handler below; they only need to differ from each other.
     */
    private final int Network = 1, Server = 2;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false lets the Handler's own handleMessage run after the toast is shown.
            switch (msg.what) {
                case Network:
                    toast_warn(getResources().getString(R.string.no_network));
                    break;
                case Server:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
            }
            return false;
        }
    });
}
