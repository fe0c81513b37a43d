/*
 * Confirmation screen for account cancellation: its continue button opens
 * CancelApplicationActivity and finishes this screen, so Back from the next screen does not return
 * here.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;

public class CancelAccountActivity extends BaseActivity {
    /**
     * Filled from R.id.btn_continue by CancelAccountActivity_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.btn_continue)
    Button btnContinue;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.setting_shutdown));
    }

    @Override
    protected void initView() {
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CancelAccountActivity.this, CancelApplicationActivity.class);
                startActivity(intent);
                // Removes this screen from the back stack once the next one has been started.
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    protected void initData() {

    }
}
