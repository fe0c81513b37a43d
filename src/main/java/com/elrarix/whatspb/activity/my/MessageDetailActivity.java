/*
 * Shows one message's title, sender avatar, time and content, fetched through
 * RetrofitHelper.getMessageDetail using the "id" extra. initData relies on id having been read in
 * initImmersionBar; a missing extra leaves it at 0. The title-bar back button posts MessageEvent
 * code 4 before finishing, which makes MessageActivity reload its list. Failed requests go through
 * the handler, which shows a warning toast.
 */
package com.elrarix.whatspb.activity.my;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.MessageDetailBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.MessageEvent;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageDetailActivity extends BaseActivity {
    @BindView(R.id.image_head)
    ImageView image_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    private int id = 0;
    /**
     * Both codes map to the same no_server warning toast.
     */
    private final int mNetwork = 1;
    private final int mServer = 2;
    private Handler handler = new Handler(message -> {
        switch (message.what) {
            case mNetwork:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case mServer:
                toast_warn(getResources().getString(R.string.no_server));
                break;
        }
        return false;
    });

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.message_detail));
        LinearLayout lin_back = findViewById(R.id.lin_back);
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 4 is the value MessageActivity.onMessageEvent checks before calling
                // autoRefresh.
                EventBus.getDefault().post(new MessageEvent(4, "MessageDetailActivity"));
                finish();
            }
        });
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        RetrofitHelper.getMessageDetail(id, new Callback<MessageDetailBean>() {
            @Override
            public void onResponse(Call<MessageDetailBean> call, Response<MessageDetailBean> response) {
                MessageDetailBean detailBean = response.body();
                // The isDestroyed check stops the callback from writing to views or starting Glide
                // once the activity is gone, for example when the user leaves before the reply
                // arrives.
                if (detailBean != null && !isDestroyed()) {
                    if (detailBean.getCode() == 0) {
                        MessageDetailBean.DataDTO dataDTO = detailBean.getData();
                        tv_name.setText(DataUtil.deleteNull(dataDTO.getTitle()));
                        // The avatar shows head_icon while loading and on error, and is cropped to
                        // a circle.
                        Glide.with((Activity) mActivity).load(DataUtil.deleteNull(dataDTO.getSenderFace())).apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).
                                circleCrop()).into(image_head);
                        tv_time.setText(DataUtil.deleteNull(dataDTO.getCreateTime()));
                        tv_detail.setText(DataUtil.deleteNull(dataDTO.getContent()));
                    } else {
                        // A non-zero code shows the server's message as a short warning toast with
                        // its icon.
                        Toasty.warning(mActivity, DataUtil.deleteNull(detailBean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageDetailBean> call, Throwable t) {
                // Connectivity only changes which code is sent; the user sees the same toast
                // either way.
                if (InternetUtils.isConn(mActivity)) {
                    //有网络,服务器错误
                    handler.sendEmptyMessage(mServer);
                } else {
                    handler.sendEmptyMessage(mNetwork);
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }
}
