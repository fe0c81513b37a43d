/*
 * Binder for PermissionSetting. It looks up the three action buttons and the guide link by id
 * under the given root, casts each to its declared type, and nulls them all in unbind.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class PermissionSetting_ViewBinding implements Unbinder {
  private PermissionSetting target;

  @UiThread
  public PermissionSetting_ViewBinding(PermissionSetting target) {
    // Roots the lookup at the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionSetting_ViewBinding(PermissionSetting target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name, if the id is absent or the view has another
    // type.
    target.rel_battery_action = Utils.findRequiredViewAsType(source, R.id.rel_battery_action, "field 'rel_battery_action'", Button.class);
    target.rel_hover_action = Utils.findRequiredViewAsType(source, R.id.rel_hover_action, "field 'rel_hover_action'", Button.class);
    target.rel_background_action = Utils.findRequiredViewAsType(source, R.id.rel_background_action, "field 'rel_background_action'", Button.class);
    target.tv_operate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'tv_operate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionSetting target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rel_battery_action = null;
    target.rel_hover_action = null;
    target.rel_background_action = null;
    target.tv_operate = null;
  }
}
