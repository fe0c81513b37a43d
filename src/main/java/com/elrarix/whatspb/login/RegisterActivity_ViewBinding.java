/*
 * Binds the nine registration views into RegisterActivity's fields and releases them on unbind.
 * Each lookup by id under the root view fails at once if the view is absent or of the wrong type,
 * so the layout must contain all nine ids. unbind may run only once; a second call throws because
 * target is already cleared.
 */
package com.elrarix.whatspb.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.edt_mobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edt_mobile'", EditText.class);
    target.edt_code = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edt_code'", EditText.class);
    target.edt_password = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edt_password'", EditText.class);
    target.edt_newPassword = Utils.findRequiredViewAsType(source, R.id.edt_newPassword, "field 'edt_newPassword'", EditText.class);
    // Bound as a TextView, which is the type RegisterActivity uses when it rewrites this view's
    // label for the countdown.
    target.text_getYZM = Utils.findRequiredViewAsType(source, R.id.text_getYZM, "field 'text_getYZM'", TextView.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    target.text_xieYi = Utils.findRequiredViewAsType(source, R.id.text_xieYi, "field 'text_xieYi'", TextView.class);
    target.text_privacy = Utils.findRequiredViewAsType(source, R.id.text_privacy, "field 'text_privacy'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the guard above.
    this.target = null;

    target.edt_mobile = null;
    target.edt_code = null;
    target.edt_password = null;
    target.edt_newPassword = null;
    target.text_getYZM = null;
    target.btn_confirm = null;
    target.text_xieYi = null;
    target.text_privacy = null;
    target.checkBox = null;
  }
}
