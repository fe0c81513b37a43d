/*
 * Binder for PhoneUpdateActivity. It looks up the next button, both input fields and the code link
 * by id, assigns them to the activity, and nulls them in unbind.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class PhoneUpdateActivity_ViewBinding implements Unbinder {
  private PhoneUpdateActivity target;

  @UiThread
  public PhoneUpdateActivity_ViewBinding(PhoneUpdateActivity target) {
    // Uses the decor view as the root, so the content layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneUpdateActivity_ViewBinding(PhoneUpdateActivity target, View source) {
    this.target = target;

    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    target.edt_mobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edt_mobile'", EditText.class);
    target.edt_code = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edt_code'", EditText.class);
    // The view id text_getYZM maps onto the field text_getCode, and the quoted field name is what
    // a failed lookup reports.
    target.text_getCode = Utils.findRequiredViewAsType(source, R.id.text_getYZM, "field 'text_getCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneUpdateActivity target = this.target;
    // Throws on a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_next = null;
    target.edt_mobile = null;
    target.edt_code = null;
    target.text_getCode = null;
  }
}
