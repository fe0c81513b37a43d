/*
 * Lets the user edit and submit the notice of a running group. The group uuid and the current
 * notice text arrive as intent extras, and initView pre-fills the editor with that text. The
 * title-bar button posts the trimmed text as JSON. Both Retrofit callbacks only send a what code
 * to handler. The handler turns that code into a toast or a dialog; on success it also posts an
 * event with code 2 and closes the screen.
 */
package com.elrarix.whatspb.activity.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.MessageEvent;

import es.dmoral.toasty.Toasty;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublishActivity extends BaseActivity {
    @BindView(R.id.edt_detail)
    EditText edt_detail;
    private Context context;
    private Button btn_title;
    private String uuid = "";
    private String notice = "";
    /**
     * What codes shared by the callbacks and handler: 1 means no connection, 2 means connected but
     * the call failed, 3 means accepted, and 4 means a non-zero code or an empty reply.
     */
    private final int Network = 1;
    private final int Server = 2;
    private final int Success = 3;
    private final int Fail = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.submit_notice));
        // Both extras are used later: uuid as the group key in the request body, and notice as the
        // initial editor text that initView relies on.
        uuid = getIntent().getStringExtra("uuid");
        notice = getIntent().getStringExtra("notice");
    }

    @Override
    protected void initView() {
        context = this;
        edt_detail.setText(notice);
        // Moves the cursor to the end of the pre-filled text so typing continues after it.
        edt_detail.setSelection(edt_detail.length());
        btn_title = findViewById(R.id.btn_title);
        btn_title.setVisibility(View.VISIBLE);
        btn_title.setText(getResources().getString(R.string.ok2));
    }

    @Override
    protected void initData() {
        btn_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edt_detail.getText().toString().trim();
                // Text made only of whitespace trims to length 0, so it is refused with a warning
                // and never sent.
                if (content.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_ad));
                } else {
                    publishNotice(content);
                }
            }
        });
    }


    private void publishNotice(String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("runningGroupUuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON string with two keys, content and runningGroupUuid, sent with a
        // UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        RetrofitHelper.publishRunNotice(body, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                // A missing body and a non-zero code both map to Fail, which shows the failure
                // dialog and keeps the screen open.
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        handler.sendEmptyMessage(Success);
                    } else {
                        handler.sendEmptyMessage(Fail);
                    }
                } else {
                    handler.sendEmptyMessage(Fail);
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                // Connectivity decides the message: with a connection the failure is reported as a
                // server problem, and without one as a network problem.
                if (InternetUtils.isConn(context)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * The field is created while the activity is constructed, so this no-argument Handler is tied
     * to that thread's looper and its cases run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Network:
                    Toasty.warning(context, getResources().getString(R.string.no_network), Toasty.LENGTH_SHORT, true).show();
                    break;
                case Server:
                    Toasty.warning(context, getResources().getString(R.string.no_server), Toasty.LENGTH_SHORT, true).show();
                    break;
                case Success:
                    // RunDetailActivity reloads the latest notice when it receives code 2; the
                    // event is posted before finish().
                    EventBus.getDefault().post(new MessageEvent(2, "PublishActivity"));
                    Toasty.success(context, getResources().getString(R.string.submit_success), Toasty.LENGTH_LONG, true).show();
                    finish();
                    break;
                case Fail:
                    dialog_warning(getResources().getString(R.string.submit_fail));
                    break;

            }

        }
    };

}
