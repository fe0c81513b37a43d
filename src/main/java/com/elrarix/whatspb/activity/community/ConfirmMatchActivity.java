/*
 * Shows the chosen match type and its fee, lets the user pick a participant and a payment channel,
 * then signs up and starts payment. initData parses the match type JSON from the intent, and the
 * result launcher stores the participant returned by SelectMatchActivity. The sign-up button
 * checks both agreement boxes and the participant before signUp runs. signUp's order number goes
 * to payOrder, which hands the server payload to the WeChat or Alipay helper according to type.
 * EventBus messages, registered from onStart until onDestroy, close the screen or show a toast.
 */
package com.elrarix.whatspb.activity.community;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;

import cn.hutool.core.util.DesensitizedUtil;

import com.google.gson.Gson;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.webview.WebviewActivity;
import com.elrarix.whatspb.bean.JoinMatchBean;
import com.elrarix.whatspb.bean.MatchDetailBean;
import com.elrarix.whatspb.bean.PayOrder4WechatResponse;
import com.elrarix.whatspb.bean.SignUpResponse;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.AliPayUtil;
import com.elrarix.whatspb.utils.MessageEvent;
import com.elrarix.whatspb.utils.WechatPayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmMatchActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ConfirmMatchActivity";
    private Context context;
    @BindView(R.id.tv_matchType)
    TextView tv_matchType;
    @BindView(R.id.tv_money)
    TextView tv_money;

    @BindView(R.id.lin_addPeople)
    LinearLayout lin_addPeople;
    @BindView(R.id.lin_info)
    LinearLayout lin_info;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.text_agree1)
    TextView text_agree1;
    @BindView(R.id.text_agree2)
    TextView text_agree2;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_pay_money)
    TextView tv_pay_money;

    @BindView(R.id.rel_weiXin)
    RelativeLayout rel_weiXin;
    @BindView(R.id.rel_zhiFuBao)
    RelativeLayout rel_zhiFuBao;

    @BindView(R.id.img_weiXin)
    ImageView img_weiXin;
    @BindView(R.id.img_zhiFuBao)
    ImageView img_zhiFuBao;

    @BindView(R.id.btn_sign_up)
    Button btn_sign_up;

    @BindView(R.id.cb_agree_one)
    CheckBox cb_agree_one;
    @BindView(R.id.cb_agree_two)
    CheckBox cb_agree_two;

    /**
     * Registered in initView; every launch opens SelectMatchActivity, and its callback fills in
     * the chosen participant.
     */
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;


    /**
     * Copied from the intent's match type; the price labels read getMoney directly instead of this
     * field.
     */
    private Float money = 0.0f;
    private String matchTypeName = "";
    /**
     * Payment channel, 1 by default: 1 selects the WeChat icon and payment path, and any other
     * value (2 from the Alipay row) selects Alipay.
     */
    private int type = 1;
    /**
     * Set only by the result callback, together with isSelectedJoinMember, which gates signUp so
     * the uuid read never meets a null participant.
     */
    private JoinMatchBean.DataDTO selectedJoinMember = null;
    private boolean isSelectedJoinMember = false;

    /**
     * Sent to watchSignUp as the match type being joined.
     */
    private String matchTypeUuid = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_match;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.confirm_info));
    }

    @Override
    protected void initView() {
        context = ConfirmMatchActivity.this;

        lin_addPeople.setOnClickListener(this);
        lin_info.setOnClickListener(this);

        // Each payment row sets type and then redraws both selection icons to match.
        rel_weiXin.setOnClickListener(view -> {
            type = 1;
            changePayType();
        });

        rel_zhiFuBao.setOnClickListener(view -> {
            type = 2;
            changePayType();
        });

        // Checks run in order and the first failing one shows its warning and stops; signUp runs
        // only when both boxes are ticked and a participant is chosen.
        btn_sign_up.setOnClickListener(view -> {
            if (!cb_agree_one.isChecked()) {
                toast_warn(getResources().getString(R.string.read_agree_content));
                return;
            }
            if (!cb_agree_two.isChecked()) {
                toast_warn(getResources().getString(R.string.check_pay_fee_tip));
                return;
            }
            if (!isSelectedJoinMember) {
                toast_warn(getResources().getString(R.string.select_join_member));
                return;
            }
            signUp();
        });

        // The two agreement links differ only in the page extra, 1 or 2, passed to
        // WebviewActivity.
        text_agree1.setOnClickListener(view -> {
            Intent intent = new Intent(ConfirmMatchActivity.this, WebviewActivity.class);
            intent.putExtra("page", 1);
            startActivity(intent);
        });

        text_agree2.setOnClickListener(view -> {
            Intent intent = new Intent(ConfirmMatchActivity.this, WebviewActivity.class);
            intent.putExtra("page", 2);
            startActivity(intent);
        });

        intentActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Any other result, such as backing out, keeps the previous selection and
                        // display unchanged.
                        if (result.getResultCode() == RESULT_OK) {
                            // There are no request codes
                            Intent data = result.getData();
                            // The participant arrives as a Serializable under the "selectedArea"
                            // key; the add prompt is hidden and the info card shown in its place.
                            selectedJoinMember = (JoinMatchBean.DataDTO) data.getSerializableExtra("selectedArea");
                            lin_addPeople.setVisibility(View.GONE);
                            lin_info.setVisibility(View.VISIBLE);
                            isSelectedJoinMember = true;
                            tv_name.setText(selectedJoinMember.getName());
                            // Masks the document code and keeps its first 3 and last 2 characters,
                            // so an 18-character code shows 3 characters, 13 asterisks, then 2
                            // characters.
                            tv_number.setText(DesensitizedUtil.idCardNum(selectedJoinMember.getDocumentCode(), 3, 2));
                            // City and address are joined with no separator between them.
                            tv_address.setText(selectedJoinMember.getCity() + selectedJoinMember.getAddress());
                        }
                    }
                });

    }

    private void signUp(){
        // Sends the participant uuid, match type uuid and payment type. On code 0 the data string
        // is an order number passed on to payOrder. Other codes toast the server message, and a
        // null body ends the callback.
        RetrofitHelper.watchSignUp(selectedJoinMember.getUuid(), matchTypeUuid, type, new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if(response.body()==null) return;
                if(response.body().getCode() != 0){
                    toast_error(response.body().getMsg());
                    return;
                }
                String data = response.body().getData();
                payOrder(data);
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    private void payOrder(String orderNo){
        // Uses the same success rule as signUp; the data string is the payment payload for the
        // channel chosen in type.
        RetrofitHelper.payOrder(orderNo, new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if(response.body()==null || response.body().getCode() != 0){
                    // A toast appears only when a body exists with a nonzero code; a null body
                    // just returns.
                    if(response.body()!=null && response.body().getCode() != 0){
                        toast_error(response.body().getMsg());
                    }
                    return;
                }
                String data = response.body().getData();
                Log.e(TAG, "onResponse: " + data );
                // For WeChat the payload is parsed as JSON into PayOrder4WechatResponse; for
                // Alipay the raw string goes to AliPayUtil together with this activity.
                if(type == 1){
                    //微信
                    WechatPayUtil.pay(new Gson().fromJson(data, PayOrder4WechatResponse.class));
                } else {
                    //支付宝
                    AliPayUtil.pay(ConfirmMatchActivity.this, data);
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }



    /**
     * type 1 marks the WeChat icon as selected and clears the Alipay one; any other value does the
     * reverse.
     */
    private void changePayType(){
        if(type == 1){
            img_weiXin.setImageResource(R.mipmap.select_icon);
            img_zhiFuBao.setImageResource(R.mipmap.no_select_icon);
        } else {
            img_weiXin.setImageResource(R.mipmap.no_select_icon);
            img_zhiFuBao.setImageResource(R.mipmap.select_icon);
        }
    }

    @Override
    protected void initData() {

        getDataFromIntent();

    }

    /**
     * The "selectedMatchTypeStr" extra holds a match type as JSON. Its price is shown in both
     * amount labels as "¥" plus the float's text, so 50 reads "¥50.0".
     */
    private void getDataFromIntent(){
        Intent intent = getIntent();
        String selectedMatchTypeStr = intent.getStringExtra("selectedMatchTypeStr");
        MatchDetailBean.DataDTO.MatchTypesDTO matchTypesDTO = new Gson().fromJson(selectedMatchTypeStr, MatchDetailBean.DataDTO.MatchTypesDTO.class);
        money = matchTypesDTO.getMoney();
        matchTypeName = matchTypesDTO.getName();
        matchTypeUuid = matchTypesDTO.getUuid();
        tv_matchType.setText(matchTypeName);
        tv_money.setText("¥" + matchTypesDTO.getMoney());
        tv_pay_money.setText("¥" + matchTypesDTO.getMoney());
    }


    @Override
    public void onClick(View v) {
        // Both the add prompt and the filled info card open the selection screen, so tapping the
        // card replaces the chosen participant.
        switch (v.getId()) {
            case R.id.lin_addPeople:
            case R.id.lin_info:
                Intent intent = new Intent(context, SelectMatchActivity.class);
                intentActivityResultLauncher.launch(intent);
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Code 1003 closes this screen; code 1004 shows the event detail as a short toast.
        if (messageEvent.getCode() == 1003) {
            finish();
        } else if(messageEvent.getCode() == 1004) {
            Toast.makeText(this, messageEvent.getDetail(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, and EventBus rejects
        // registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps events arriving while the activity is stopped but not yet
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
