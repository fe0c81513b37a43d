/*
 * Collects a contestant's details for an event through a form and sends them as JSON to the
 * join-member endpoint. It either adds a new entry or, when the launching intent carries type 2,
 * edits the member passed in as serialized data. Picker dialogs fill the fields that are not
 * typed: each wheel listener stores the wheel's current text in a flag field, and each picker's OK
 * button copies that text to its view, while the birthday goes through selectedDate instead.
 * Submitting runs checkInput, which stops at the first empty required field before publish builds
 * the request. The network callback only posts a message code to handler, which shows the outcome
 * and closes the screen on success.
 */
package com.elrarix.whatspb.activity.community;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.JoinMatchBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.AreaUtil;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.MessageEvent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 添加赛事参与成员
 */
public class AddMatchActivity extends BaseActivity implements View.OnClickListener, OnOptionPickedListener {

    /**
     * Log tag used only by the blood-type picker's selection listener.
     */
    private static final String TAG = "AddMatchActivity";

    @BindView(R.id.tv_idType)
    TextView tv_idType;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_nation)
    EditText tv_nation;
    @BindView(R.id.tv_country)
    EditText tv_country;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_blood)
    TextView tv_blood;
    @BindView(R.id.tv_size)
    TextView tv_size;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_number)
    EditText edt_number;
    @BindView(R.id.edt_address)
    EditText edt_address;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.edt_email)
    EditText edt_email;
    @BindView(R.id.edt_two_name)
    EditText edt_two_name;
    @BindView(R.id.edt_two_phone)
    EditText edt_two_phone;

    @BindView(R.id.rg_sex)
    RadioGroup rg_sex;
    @BindView(R.id.rbt_boy)
    RadioButton rbt_boy;
    @BindView(R.id.rbt_girl)
    RadioButton rbt_girl;

    /**
     * Assigned in initView and read by publish's failure callback for the connectivity check, so
     * it is null until initView has run.
     */
    private Context context;
    /**
     * Pending wheel text for each option picker, written by that wheel's selection listener and
     * read when OK is pressed; an empty value makes OK fall back to a fixed default.
     */
    private String flagNationType = "";
    private String flagFloodType = "";
    private String flagCountryType = "";
    private String flagSizeType = "";
    private String flagBirthday = "";

    //1 男 2 女，默认男
    private int sex = 1;
    //证件类型；1为身份证，2为护照; 默认选中身份证
    private int mFlagIdType = 1;
    /**
     * Display label of the chosen document type, kept apart from mFlagIdType, which is the numeric
     * code actually sent as documentType.
     */
    private String flagIdType = "";

    /**
     * Member being edited; it is only assigned when flagType is 2.
     */
    private JoinMatchBean.DataDTO dataDTO;

    //0 添加 1直接添加成员 2修改成员
    private int flagType = 0;
    /**
     * Sent as "id" in every request; it stays 0 when the intent carries no joinMemberId extra.
     */
    private int joinMemberId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_match;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // flagType is read here because initView's edit branch and the handler's success branch
        // both depend on it, so this method must run before either of them.
        flagType = getIntent().getIntExtra("type", 0);
        joinMemberId =getIntent().getIntExtra("joinMemberId",0);
        // Type 2 shows the update title; types 0 and 1, or any other value, show the add title.
        if (flagType == 2){
            initTitle(getResources().getString(R.string.update_contestants));
        }else {
            initTitle(getResources().getString(R.string.add_contestants));
        }
    }

    /**
     * No separate data loading; all setup, including the edit prefill, happens in initView.
     */
    @Override
    protected void initData() {

    }



    @Override
    protected void initView() {
        context = this;
        // The five clickable fields and the submit button all route to onClick, which picks the
        // action by view id.
        tv_idType.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_blood.setOnClickListener(this);
        tv_size.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // The listener is registered before the edit prefill below, so setChecked there updates
        // sex and the text colours through this same path; the checked button gets white text and
        // the other one blackText.
        rg_sex.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbt_boy){
                sex = 1;
                rbt_boy.setTextColor(getResources().getColor(R.color.white));
                rbt_girl.setTextColor(getResources().getColor(R.color.blackText));
            }else {
                sex = 2;
                rbt_boy.setTextColor(getResources().getColor(R.color.blackText));
                rbt_girl.setTextColor(getResources().getColor(R.color.white));
            }
        });

        // Edit mode copies the passed member into the form, so fields left untouched are resent
        // with their stored values on submit.
        if (flagType == 2){
            //修改操作
            dataDTO = (JoinMatchBean.DataDTO) getIntent().getSerializableExtra("data");
            //证件类型；1为身份证，2为护照
            edt_name.setText(DataUtil.deleteNull(dataDTO.getName()));
            // A documentType other than 1 or 2 leaves the label unchanged and mFlagIdType at its
            // default of 1.
            if (dataDTO.getDocumentType() == 1){
                tv_idType.setText(getResources().getString(R.string.name_auth_id_number));
                mFlagIdType = 1;
            }else if (dataDTO.getDocumentType() == 2){
                tv_idType.setText(getResources().getString(R.string.passport));
                mFlagIdType = 2;
            }
            edt_number.setText(DataUtil.deleteNull(dataDTO.getDocumentCode()));
            tv_birthday.setText(DataUtil.deleteNull(dataDTO.getBirth()));

            // Any sex value other than 1 checks the girl button, which sets sex to 2 through the
            // listener.
            if (dataDTO.getSex() == 1){
                rbt_boy.setChecked(true);
            }else {
                rbt_girl.setChecked(true);
            }

            tv_country.setText(DataUtil.deleteNull(dataDTO.getNationality()));
            tv_city.setText(DataUtil.deleteNull(dataDTO.getCity()));
            edt_address.setText(DataUtil.deleteNull(dataDTO.getAddress()));
            tv_blood.setText(DataUtil.deleteNull(dataDTO.getBloodType()));
            tv_nation.setText(DataUtil.deleteNull(dataDTO.getEthnic()));
            edt_phone.setText(DataUtil.deleteNull(dataDTO.getMobile()));
            edt_email.setText(DataUtil.deleteNull(dataDTO.getEmail()));
            tv_size.setText(DataUtil.deleteNull(dataDTO.getSize()));
            edt_two_name.setText(DataUtil.deleteNull(dataDTO.getEmergencyContactName()));
            edt_two_phone.setText(DataUtil.deleteNull(dataDTO.getEmergencyContactMobile()));
        }
    }

    /**
     * 发布
     */
    private void checkInput() {

        // Every value is trimmed, so input made only of whitespace counts as empty in the checks
        // below.
        String name = edt_name.getText().toString().trim();
        String idType = tv_idType.getText().toString().trim();
        String number = edt_number.getText().toString().trim();
        String birthday = tv_birthday.getText().toString().trim();
        String country = tv_country.getText().toString().trim();
        String city = tv_city.getText().toString().trim();
        String address = edt_address.getText().toString().trim();
        String blood = tv_blood.getText().toString().trim();
        String nation = tv_nation.getText().toString().trim();
        String phone = edt_phone.getText().toString().trim();
        String email = edt_email.getText().toString().trim();
        String size = tv_size.getText().toString().trim();
        String contactName = edt_two_name.getText().toString().trim();
        String contactPhone = edt_two_phone.getText().toString().trim();

        // Checks run in form order and return at the first empty field, so a single tap shows at
        // most one warning.
        if (name.length() == 0){
            toast_warn(getResources().getString(R.string.add_join_match_member_name_hint));
            return;
        }
        // In add mode this label stays empty until the document-type picker is confirmed, even
        // though mFlagIdType already defaults to 1.
        if (idType.length() == 0){
            toast_warn(getResources().getString(R.string.add_join_match_member_type_of_certificate_hint));
            return;
        }
        if (number.length() == 0){
            toast_warn(getResources().getString(R.string.add_join_match_member_number_of_certificate_hint));
            return;
        }
        if (birthday.length() == 0){
            toast_warn(getResources().getString(R.string.add_join_match_member_birthday_hint));
            return;
        }
        if (country.length() == 0){
            toast_warn(getResources().getString(R.string.add_join_match_member_country_of_citizenship_hint));
            return;
        }
        if (city.length() == 0){
            toast_warn(getResources().getString(R.string.add_join_match_member_city_hint));
            return;
        }
        if (address.length() == 0){
            toast_warn(getResources().getString(R.string.add_join_match_member_address_hint));
            return;
        }
        if (blood.length() == 0){
            toast_warn(getResources().getString(R.string.add_join_match_member_blood_type_hint));
            return;
        }

        // The ethnic field has no emptiness check, so it may be sent as an empty string.
        if (phone.length() == 0){
            toast_warn(getResources().getString(R.string.add_join_match_member_mobile_hint));
            return;
        }
        if (email.length() == 0){
            toast_warn(getResources().getString(R.string.add_join_match_member_email_hint));
            return;
        }
        if (size.length() == 0){
            toast_warn(getResources().getString(R.string.add_join_match_member_cloth_size));
            return;
        }
        if (contactName.length() == 0){
            toast_warn(getResources().getString(R.string.add_join_match_member_emergency_contact_hint));
            return;
        }
        if (contactPhone.length() == 0){
            toast_warn(getResources().getString(R.string.add_join_match_member_contact_phone_number_hint));
            return;
        }

        // Arguments must follow publish's parameter order; the document number goes in as idCard.
        publish(name,number,birthday,country,city,address,blood,nation,phone,email,size,contactName,contactPhone);
    }

    /**
     * 发布请求
     */
    private void publish(String name,String idCard,String birthday,String country,String city,String address,String blood,String nation,String phone,String email,String size,String contactName,String contactPhone){
        // documentType and sex come from the int fields set by the pickers and the radio group,
        // not from view text.
        JSONObject param = new JSONObject();
        try {
            param.put("name", name);
            param.put("documentType", mFlagIdType);
            param.put("documentCode", idCard);
            param.put("birth", birthday);
            param.put("sex", sex);
            param.put("nationality", country);
            param.put("city", city);
            param.put("address", address);
            param.put("bloodType", blood);
            param.put("ethnic", nation);
            param.put("mobile", phone);
            param.put("email", email);
            param.put("size", size);
            param.put("emergencyContactName", contactName);
            param.put("emergencyContactMobile", contactPhone);
            // An id of 0 is sent whenever no joinMemberId extra was supplied.
            param.put("id",joinMemberId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is sent as a UTF-8 application/json body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),param.toString());
        RetrofitHelper.joinMember(body, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean commonBean = response.body();
                if (commonBean != null){
                    // Only a parsed body with code 0 counts as success; a non-zero code, or a null
                    // body such as Retrofit returns for a non-2xx response, posts Fail.
                    if (commonBean.getCode() == 0){
                        handler.sendEmptyMessage(Success);
                    }else {
                        handler.sendEmptyMessage(Fail);
                    }
                }else {
                    handler.sendEmptyMessage(Fail);
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                // After a transport failure, a device that still reports a connection is treated
                // as a server problem; otherwise the failure is reported as missing network.
                if (InternetUtils.isConn(context)){
                    handler.sendEmptyMessage(Server);
                }else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * Message codes that are only meaningful to the handler below as message.what values.
     */
    private final int Network = 1;
    private final int Server = 2;
    private final int Success = 3;
    private final int Fail = 4;
    /**
     * The Handler binds to the Looper of the thread that creates the activity, so the toasts and
     * finish run on that thread wherever the Retrofit callback fired.
     */
    private Handler handler = new Handler(message -> {
        if (message.what == Network)
            toast_warn(getResources().getString(R.string.no_network));
        else if (message.what == Server)
            toast_warn(getResources().getString(R.string.no_server));
        else if (message.what == Success){
            // Only types 1 and 2 post MessageEvent code 5 tagged with this class name for EventBus
            // subscribers; type 0 just shows the toast and closes.
            if (flagType == 1 || flagType == 2){
                EventBus.getDefault().post(new MessageEvent(5,"AddMatchActivity"));
            }
            toast_success("操作成功");
            finish();
        }else if (message.what == Fail){
            toast_warn("操作失败");
        }
        // Returning false lets Handler continue to handleMessage, which is not overridden here and
        // does nothing.
        return false;
    });

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed here are ignored.
        switch (v.getId()){
            case R.id.tv_idType:
                onOptionIdType();
                break;
            case R.id.tv_birthday:
                onPicker4SelectBirthday();
                break;
            case R.id.tv_city:
                onPicker4SelectArea();
                break;
            case R.id.tv_size:
                onOptionSizeType();
                break;
            case R.id.tv_blood:
                onOptionBloodType();
                break;
            case R.id.btn_submit:
                checkInput();
                break;
            default:
                break;
        }
    }


    /**
     * 选项选择器-  自定义标题文字-服装尺码
     */
    public void onOptionSizeType() {
        // Clothing-size picker; confirming writes the chosen row's displayed text to tv_size.
        OptionPicker picker = new OptionPicker(this);
        // Sixteen rows: the eight sizes from XXS to XXXL prefixed with the sex_1 string, then the
        // same eight prefixed with sex_2, so index 9 yields the sex_2 text plus "XS".
        List<String> sizes = Arrays.asList(
                getResources().getString(R.string.add_join_match_member_sex_1)+"XXS",
                getResources().getString(R.string.add_join_match_member_sex_1)+"XS",
                getResources().getString(R.string.add_join_match_member_sex_1)+"S",
                getResources().getString(R.string.add_join_match_member_sex_1)+"M",
                getResources().getString(R.string.add_join_match_member_sex_1)+"L",
                getResources().getString(R.string.add_join_match_member_sex_1)+"XL",
                getResources().getString(R.string.add_join_match_member_sex_1)+"XXL",
                getResources().getString(R.string.add_join_match_member_sex_1)+"XXXL",
                getResources().getString(R.string.add_join_match_member_sex_2)+"XXS",
                getResources().getString(R.string.add_join_match_member_sex_2)+"XS",
                getResources().getString(R.string.add_join_match_member_sex_2)+"S",
                getResources().getString(R.string.add_join_match_member_sex_2)+"M",
                getResources().getString(R.string.add_join_match_member_sex_2)+"L",
                getResources().getString(R.string.add_join_match_member_sex_2)+"XL",
                getResources().getString(R.string.add_join_match_member_sex_2)+"XXL",
                getResources().getString(R.string.add_join_match_member_sex_2)+"XXXL");
        picker.setData(sizes);
        picker.setBodyWidth(150);
        picker.setOnOptionPickedListener(this);
        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText(getResources().getString(R.string.add_join_match_member_cloth_size));
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Seeding with the first row means OK without scrolling writes that row's text; the "S"
        // fallback applies only when the formatted text is empty.
        flagSizeType = picker.getWheelView().formatItem(0);

        // formatItem stores the text as the wheel displays it, which is what ends up in tv_size
        // and the request.
        picker.getWheelLayout().setOnOptionSelectedListener((index, item) -> flagSizeType = picker.getWheelView().formatItem(index));
        picker.getOkView().setOnClickListener(v -> {
            if (flagSizeType.length() == 0){
                tv_size.setText("S");
            }else {
                tv_size.setText(flagSizeType);
            }
            picker.dismiss();
        });
        picker.show();
    }


    /**
     * 选项选择器-  自定义标题文字-证件类型
     */
    public void onOptionIdType() {
        // Document-type picker with two rows, whose positions map to codes 1 and 2.
        OptionPicker picker = new OptionPicker(this);
        picker.setData("身份证","护照");
        picker.setBodyWidth(150);
        picker.setOnOptionPickedListener(this);
        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText(getResources().getString(R.string.add_join_match_member_type_of_certificate));
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Seeds the pending value with the first row. Confirming without scrolling then yields the
        // ID card label, and OK sets mFlagIdType to the code of the row the wheel is on.
        flagIdType = picker.getWheelView().formatItem(0);

        // Row 0 maps to code 1 and row 1 to code 2 through index+1.
        picker.getWheelLayout().setOnOptionSelectedListener((index, item) -> {
            flagIdType = picker.getWheelView().formatItem(index);
            mFlagIdType = index+1;
        });
        picker.getOkView().setOnClickListener(v -> {
            if (flagIdType.length() == 0){
                tv_idType.setText("身份证");
                mFlagIdType = 1;
            }else {
                tv_idType.setText(flagIdType);
                // The code is recomputed from the wheel's current position on OK, so it matches
                // the shown row even if the listener never fired.
                mFlagIdType = picker.getWheelView().getCurrentPosition() + 1;
            }
            picker.dismiss();
        });
        picker.show();
    }

    /**
     * 选项选择器-  自定义标题文字-民族
     */
    public void onOptionNationType() {
        // Ethnicity picker; nothing seeds flagNationType here, so OK without scrolling falls back
        // to "汉族", which is also the first row.
        OptionPicker picker = new OptionPicker(this);
        picker.setData("汉族","彝族","壮族");
        picker.setBodyWidth(150);
        picker.setOnOptionPickedListener(this);
        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText("民族");
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The flag field outlives the dialog, so reopening the picker and confirming without
        // scrolling reuses the last picked value.
        picker.getWheelLayout().setOnOptionSelectedListener((index, item) -> flagNationType = picker.getWheelView().formatItem(index));
        picker.getOkView().setOnClickListener(v -> {
            if (flagNationType.length() == 0){
                tv_nation.setText("汉族");
            }else {
                tv_nation.setText(flagNationType);
            }
            picker.dismiss();
        });
        picker.show();
    }

    /**
     * 选项选择器-  自定义标题文字-国籍
     */
    public void onOptionCountryType() {
        // Nationality picker with a single row; OK writes that row, or the same text as its
        // fallback, into tv_country.
        OptionPicker picker = new OptionPicker(this);
        picker.setData("中国");
        picker.setBodyWidth(150);
        picker.setOnOptionPickedListener(this);
        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText("国籍");
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        picker.getWheelLayout().setOnOptionSelectedListener((index, item) -> flagCountryType = picker.getWheelView().formatItem(index));
        picker.getOkView().setOnClickListener(v -> {
            if (flagCountryType.length() == 0){
                tv_country.setText("中国");
            }else {
                tv_country.setText(flagCountryType);
            }
            picker.dismiss();
        });
        picker.show();
    }

    /**
     * 选项选择器-  自定义标题文字-血型
     */
    public void onOptionBloodType() {
        // Blood-type picker with five rows; it is seeded below so OK without scrolling writes "A".
        OptionPicker picker = new OptionPicker(this);
        picker.setData("A","B","AB","O","Rh");
        picker.setBodyWidth(150);
        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText(getResources().getString(R.string.add_join_match_member_blood_type));
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        flagFloodType = picker.getWheelView().formatItem(0);

        picker.getWheelLayout().setOnOptionSelectedListener((index, item) -> {
            // Logs each wheel index change at error level under TAG.
            Log.e(TAG, "onOptionPicked: " + index);
            flagFloodType = picker.getWheelView().formatItem(index);
        });
        picker.getOkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "A" fallback only applies if the formatted text is empty, since the field
                // was seeded from row 0.
                if (flagFloodType.length() == 0){
                    tv_blood.setText("A");
                }else {
                    tv_blood.setText(flagFloodType);
                }
                picker.dismiss();
            }
        });
        picker.show();
    }

    /**
     * 日期选择器-  年月日
     */
    public void onPicker4SelectBirthday() {
        DatePicker picker = new DatePicker(this);
        // Touches outside the dialog do not close it, so it closes only through its own buttons.
        picker.setCanceledOnTouchOutside(false);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        //年月日模式
        wheelLayout.setDateMode(0);

        // Calendar.MONTH is zero-based, which is why cm adds 1 to get the month used by the wheel
        // and by setSelectedDate.
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);

        int cy = currentYear;
        int cm = currentMonth + 1;
        int cd = currentDay;
        // Pre-seeds selectedDate with today, so pressing OK without scrolling writes today's date
        // rather than an empty string.
        setSelectedDate(cy, cm, cd);

        // The selectable range runs from 1950-01-01 up to today, with today as the initial value,
        // so later days cannot be chosen.
        wheelLayout.setRange(DateEntity.target(1950, 1, 1),
                DateEntity.target(cy, cm, cd),
                DateEntity.today());
        wheelLayout.setDateFormatter(new UnitDateFormatter());
        //颜色设置
        wheelLayout.setTextColor(getResources().getColor(R.color.blackText));
        wheelLayout.setSelectedTextColor(getResources().getColor(R.color.loginBtn));
        wheelLayout.setSelectedTextBold(true);
        wheelLayout.setSelectedTextSize(50);

        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText(getResources().getString(R.string.add_join_match_member_birthday));
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        wheelLayout.setDefaultValue(DateEntity.target(cy, cm, cd));
        // Each wheel change reformats selectedDate using the same 1-based month as the range
        // values above.
        wheelLayout.setOnDateSelectedListener((year, month, day) -> setSelectedDate(year, month, day));
        picker.getOkView().setOnClickListener(v -> {
            // Writes whatever selectedDate holds last, whether from the seed above or from the
            // most recent wheel change.
            tv_birthday.setText(selectedDate);
            picker.dismiss();
        });
        picker.show();
    }

    /**
     * Birthday text in year-month-day form with dashes; it stays empty until the birthday picker
     * is first opened.
     */
    private String selectedDate = "";
    private void setSelectedDate(int year, int month, int day) {
        // Month and day are padded to two digits but the year is not: month 3 and day 7 give
        // "-03-07", while month 11 and day 25 give "-11-25".
        StringBuilder builder = new StringBuilder();
        builder.append(year).append("-");
        if (month < 10) {
            builder.append("0").append(month);
        } else {
            builder.append(month);
        }
        builder.append("-");
        if (day < 10) {
            builder.append("0").append(day);
        } else {
            builder.append(day);
        }
        this.selectedDate = builder.toString();
    }


    //城市区域选择器
    private void onPicker4SelectArea() {
        // When either area list is empty, this call loads the area data and
        // returns without opening the picker, so the user has to tap again.
        if (AreaUtil.options1ItemsName.size() == 0 || AreaUtil.options2ItemsName.size() == 0){
            AreaUtil.addAreaData();
            return;
        }

        // Area picker whose confirm callback receives the three wheel indices.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The indices walk the nested lists level by level, and the three names are
                // concatenated with no separator into one string.
                String names = AreaUtil.options1ItemsName.get(options1)
                        + AreaUtil.options2ItemsName.get(options1).get(option2)
                        + AreaUtil.options3ItemsName.get(options1).get(option2).get(options3);

                tv_city.setText(names);
            }
        })
                .setTitleText(getResources().getString(R.string.add_join_match_member_city))//标题
                .setTitleColor(getResources().getColor(R.color.black))//标题文字颜色
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setOutSideCancelable(false)//点击外部不可取消
                .setTextColorCenter(getResources().getColor(R.color.loginBtn))//设置选中项文字颜色
                .setContentTextSize(20)//滚轮文字大小
                .build();

        // The second list holds one sub-list per first-level entry, and the third is indexed by
        // both the first and the second index.
        pvOptions.setPicker(AreaUtil.options1ItemsName, AreaUtil.options2ItemsName, AreaUtil.options3ItemsName);//三级选择器
        pvOptions.show();

    }

    @Override
    public void onOptionPicked(int position, Object item) {
        // Shows the picked position and the item's string form joined by a dash, such as "1-"
        // followed by the second row's text.
        Toast.makeText(this, position+"-"+item, Toast.LENGTH_SHORT).show();
    }
}
