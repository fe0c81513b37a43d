/*
 * Binds the login screen's eleven views into the matching fields of a PasswordLoginActivity and
 * releases them again. The constructor looks each view up by id under a root view and fails if one
 * is absent or of the wrong type. unbind nulls every field so the activity no longer holds the
 * views. unbind may run only once per binding instance, because the second call finds no target.
 */
package com.elrarix.whatspb.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class PasswordLoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null to mark this binding as cleared.
   */
  private PasswordLoginActivity target;

  public PasswordLoginActivity_ViewBinding(PasswordLoginActivity target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordLoginActivity_ViewBinding(PasswordLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an EditText; the
    // quoted field name is used in that error message.
    target.edt_mobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edt_mobile'", EditText.class);
    target.edt_password = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edt_password'", EditText.class);
    target.text_messageLogin = Utils.findRequiredViewAsType(source, R.id.text_messageLogin, "field 'text_messageLogin'", TextView.class);
    target.text_forgetPassword = Utils.findRequiredViewAsType(source, R.id.text_forgetPassword, "field 'text_forgetPassword'", TextView.class);
    target.text_xieYi = Utils.findRequiredViewAsType(source, R.id.text_xieYi, "field 'text_xieYi'", TextView.class);
    target.text_privacy = Utils.findRequiredViewAsType(source, R.id.text_privacy, "field 'text_privacy'", TextView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.text_register = Utils.findRequiredViewAsType(source, R.id.text_register, "field 'text_register'", TextView.class);
    target.img_language = Utils.findRequiredViewAsType(source, R.id.img_language, "field 'img_language'", ImageView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.img_weiXin = Utils.findRequiredViewAsType(source, R.id.img_weiXin, "field 'img_weiXin'", ImageView.class);
  }

  @Override
  public void unbind() {
    PasswordLoginActivity target = this.target;
    // A second unbind call lands here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    target.edt_mobile = null;
    target.edt_password = null;
    target.text_messageLogin = null;
    target.text_forgetPassword = null;
    target.text_xieYi = null;
    target.text_privacy = null;
    target.btn_login = null;
    target.text_register = null;
    target.img_language = null;
    target.checkBox = null;
    target.img_weiXin = null;
  }
}
