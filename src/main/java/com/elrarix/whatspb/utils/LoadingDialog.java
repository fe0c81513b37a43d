/*
 * A dialog with no title and no manual cancel, whose text is set each time it is shown; callers
 * pair ShowLoadingDialog with removeDialog.
 */
package com.elrarix.whatspb.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.elrarix.whatspb.R;

/**
 * 加载中对话框：转圈和一行文字，不能手动取消。
 */
public class LoadingDialog extends Dialog {

    private final TextView tv_loading;

    public LoadingDialog(Context context) {
        super(context);
        // The title feature must be removed before setContentView, and the text view can only be
        // found after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        tv_loading = findViewById(R.id.tv_loading);
    }

    /**
     * 显示对话框和文字。
     */
    public void ShowLoadingDialog(String msg) {
        // Calling this again while the dialog is visible just replaces the text.
        tv_loading.setText(msg);
        show();
    }

    /**
     * 关闭对话框。
     */
    public void removeDialog() {
        // Checking first makes extra calls harmless.
        if (isShowing()) {
            dismiss();
        }
    }
}
