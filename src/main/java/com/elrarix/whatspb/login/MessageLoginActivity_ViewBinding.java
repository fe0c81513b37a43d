/*
 * Binds the ten view fields of MessageLoginActivity to the views in its layout by id, and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view,
 * and the two-argument one searches any given root view. unbind may be called only once per
 * binding.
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

public class MessageLoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which marks the binding as cleared.
   */
  private MessageLoginActivity target;

  public MessageLoginActivity_ViewBinding(MessageLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageLoginActivity_ViewBinding(MessageLoginActivity target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field description in its message, if the id is missing
    // or the view has another type. Layout ids and field types must therefore match.
    target.edt_mobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edt_mobile'", EditText.class);
    target.edt_code = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edt_code'", EditText.class);
    target.text_getCode = Utils.findRequiredViewAsType(source, R.id.text_getCode, "field 'text_getCode'", TextView.class);
    target.text_passwordLogin = Utils.findRequiredViewAsType(source, R.id.text_passwordLogin, "field 'text_passwordLogin'", TextView.class);
    target.text_xieYi = Utils.findRequiredViewAsType(source, R.id.text_xieYi, "field 'text_xieYi'", TextView.class);
    target.text_privacy = Utils.findRequiredViewAsType(source, R.id.text_privacy, "field 'text_privacy'", TextView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.text_register = Utils.findRequiredViewAsType(source, R.id.text_register, "field 'text_register'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.img_weiXin = Utils.findRequiredViewAsType(source, R.id.img_weiXin, "field 'img_weiXin'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageLoginActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines, any activity code that reads one of these fields gets null.
    target.edt_mobile = null;
    target.edt_code = null;
    target.text_getCode = null;
    target.text_passwordLogin = null;
    target.text_xieYi = null;
    target.text_privacy = null;
    target.btn_login = null;
    target.text_register = null;
    target.checkBox = null;
    target.img_weiXin = null;
  }
}
