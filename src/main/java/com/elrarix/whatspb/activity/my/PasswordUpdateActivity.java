/*
 * Password change screen: it binds three password fields and a confirm button and sets the title
 * when the system bars are set up. On tap it checks the inputs and shows a warning toast for the
 * first problem it finds. The checks use the raw text without trimming, so a field holding only
 * spaces counts as filled.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;

public class PasswordUpdateActivity extends BaseActivity {
    @BindView(R.id.edt_old_password)
    EditText edt_old_password;

    @BindView(R.id.edt_new_password)
    EditText edt_new_password;

    @BindView(R.id.edt_new_password_two)
    EditText edt_new_password_two;

    @BindView(R.id.btn_ok)
    Button btn_ok;


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.setting_password_update));
    }

    @Override
    protected void initView() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldPWD = edt_old_password.getText().toString();
                String newPWD = edt_new_password.getText().toString();
                String newPWD2 = edt_new_password_two.getText().toString();
                // The checks run in this order and stop at the first failure: old password empty,
                // new password empty, repeat empty, then repeat not matching the new password. The
                // match is exact and case-sensitive.
                if (oldPWD.isEmpty()) {
                    toast_warn(getResources().getString(R.string.password_update_input_old_password));
                } else if (newPWD.isEmpty()) {
                    toast_warn(getResources().getString(R.string.no_set_password));
                } else if (newPWD2.isEmpty()) {
                    toast_warn(getResources().getString(R.string.no_reset_password));
                } else if (!newPWD2.equals(newPWD)) {
                    toast_warn(getResources().getString(R.string.new_old_password_check));
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_update;
    }
}
