/*
 * Looks up the OK button and the two text fields of NameAuthActivity by id, and clears them on
 * unbind under ButterKnife's Unbinder.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class NameAuthActivity_ViewBinding implements Unbinder {
  private NameAuthActivity target;

  @UiThread
  public NameAuthActivity_ViewBinding(NameAuthActivity target) {
    // The window's decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameAuthActivity_ViewBinding(NameAuthActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view's type differs.
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    target.edt_realName = Utils.findRequiredViewAsType(source, R.id.edt_realName, "field 'edt_realName'", EditText.class);
    target.edt_id = Utils.findRequiredViewAsType(source, R.id.edt_id, "field 'edt_id'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NameAuthActivity target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_ok = null;
    target.edt_realName = null;
    target.edt_id = null;
  }
}
