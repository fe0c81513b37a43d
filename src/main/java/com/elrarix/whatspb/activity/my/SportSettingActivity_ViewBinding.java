/*
 * Fills SportSettingActivity's switchButton from a view tree and clears it on unbind; the lookup
 * throws if R.id.switchButton is missing or is not a SwitchButton.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SportSettingActivity_ViewBinding implements Unbinder {
  private SportSettingActivity target;

  public SportSettingActivity_ViewBinding(SportSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SportSettingActivity_ViewBinding(SportSettingActivity target, View source) {
    this.target = target;

    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    SportSettingActivity target = this.target;
    // A second unbind fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchButton = null;
  }
}
