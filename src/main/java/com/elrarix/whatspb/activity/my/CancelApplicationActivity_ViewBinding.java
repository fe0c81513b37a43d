/*
 * Binds CancelApplicationActivity's five view fields and releases them again. Each lookup is by id
 * and typed, so a missing view or a view of another class fails at binding time rather than later
 * in the activity. unbind clears target before nulling the fields, so a second call throws instead
 * of clearing twice.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class CancelApplicationActivity_ViewBinding implements Unbinder {
  private CancelApplicationActivity target;

  public CancelApplicationActivity_ViewBinding(CancelApplicationActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CancelApplicationActivity_ViewBinding(CancelApplicationActivity target, View source) {
    this.target = target;

    target.edt_mobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edt_mobile'", EditText.class);
    target.edt_code = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edt_code'", EditText.class);
    target.edt_id = Utils.findRequiredViewAsType(source, R.id.edt_id, "field 'edt_id'", EditText.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", Button.class);
    target.text_getYZM = Utils.findRequiredViewAsType(source, R.id.text_getYZM, "field 'text_getYZM'", TextView.class);
  }

  @Override
  public void unbind() {
    CancelApplicationActivity target = this.target;
    // target is cleared on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_mobile = null;
    target.edt_code = null;
    target.edt_id = null;
    target.btnContinue = null;
    target.text_getYZM = null;
  }
}
