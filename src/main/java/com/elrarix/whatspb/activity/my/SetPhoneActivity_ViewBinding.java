/*
 * Assigns SetPhoneActivity's two input fields, code label and confirm button from the layout, and
 * nulls them again on unbind.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class SetPhoneActivity_ViewBinding implements Unbinder {
    private SetPhoneActivity target;

    public SetPhoneActivity_ViewBinding(SetPhoneActivity target) {
        // Searches from the window's decor view. Each lookup fails with an exception naming the
        // field if the id is missing or the view has another type.
        this(target, target.getWindow().getDecorView());
    }

    public SetPhoneActivity_ViewBinding(SetPhoneActivity target, View source) {
        this.target = target;

        target.edt_mobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edt_mobile'", EditText.class);
        target.edt_code = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edt_code'", EditText.class);
        // The view id text_getYZM is bound to the field text_getCode, so the two names differ.
        target.text_getCode = Utils.findRequiredViewAsType(source, R.id.text_getYZM, "field 'text_getCode'", TextView.class);
        target.btn_Ok = Utils.findRequiredViewAsType(source, R.id.btn_Ok, "field 'btn_Ok'", Button.class);
    }

    @Override
    public void unbind() {
        SetPhoneActivity target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edt_mobile = null;
        target.edt_code = null;
        target.text_getCode = null;
        target.btn_Ok = null;
    }
}
