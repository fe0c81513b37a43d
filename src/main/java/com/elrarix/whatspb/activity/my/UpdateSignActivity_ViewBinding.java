/*
 * Fills UpdateSignActivity's edt_sign from a view tree and clears it on unbind; the required
 * lookup throws if R.id.edt_sign is absent or is not an EditText.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class UpdateSignActivity_ViewBinding implements Unbinder {
  private UpdateSignActivity target;

  public UpdateSignActivity_ViewBinding(UpdateSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateSignActivity_ViewBinding(UpdateSignActivity target, View source) {
    this.target = target;

    target.edt_sign = Utils.findRequiredViewAsType(source, R.id.edt_sign, "field 'edt_sign'", EditText.class);
  }

  @Override
  public void unbind() {
    UpdateSignActivity target = this.target;
    // A repeated unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_sign = null;
  }
}
