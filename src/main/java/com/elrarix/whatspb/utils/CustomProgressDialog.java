/*
 * Builds a dialog with no title from a fixed layout, and the user cannot dismiss it with back or
 * an outside tap; the private constructor makes Builder.create the only way to get one.
 */
package com.elrarix.whatspb.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.elrarix.whatspb.R;

/**
 * 上传图片时的进度对话框，不能手动取消。由 Builder 创建。
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call returns a new dialog; the title feature must be removed before setContentView,
         * because Android rejects feature requests after content is set.
         */
        public CustomProgressDialog create() {
            CustomProgressDialog dialog = new CustomProgressDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom_progress);
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
