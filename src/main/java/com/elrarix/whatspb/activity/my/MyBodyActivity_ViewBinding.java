/*
 * Binds the ten views of MyBodyActivity, nine TextViews and one SwitchButton, by id under a root
 * view, and nulls them again in unbind. The one-argument constructor takes the activity window's
 * decor view as the root, so the content view must already be set. The string passed to each
 * lookup names the field in the error raised when the id is missing or the view has another type.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;
import com.kyleduo.switchbutton.SwitchButton;

public class MyBodyActivity_ViewBinding implements Unbinder {
  private MyBodyActivity target;

  public MyBodyActivity_ViewBinding(MyBodyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyBodyActivity_ViewBinding(MyBodyActivity target, View source) {
    this.target = target;

    target.tv_height = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_BMI = Utils.findRequiredViewAsType(source, R.id.tv_BMI, "field 'tv_BMI'", TextView.class);
    target.tv_tiZhi = Utils.findRequiredViewAsType(source, R.id.tv_tiZhi, "field 'tv_tiZhi'", TextView.class);
    target.tv_chest = Utils.findRequiredViewAsType(source, R.id.tv_chest, "field 'tv_chest'", TextView.class);
    target.tv_waist = Utils.findRequiredViewAsType(source, R.id.tv_waist, "field 'tv_waist'", TextView.class);
    target.tv_buttock = Utils.findRequiredViewAsType(source, R.id.tv_buttock, "field 'tv_buttock'", TextView.class);
    target.tv_xinLu = Utils.findRequiredViewAsType(source, R.id.tv_xinLu, "field 'tv_xinLu'", TextView.class);
    target.tv_xinLv = Utils.findRequiredViewAsType(source, R.id.tv_xinLv, "field 'tv_xinLv'", TextView.class);
    // The lookup checks the view against SwitchButton, so the layout must hold that class at this
    // id.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    MyBodyActivity target = this.target;
    // Guards against unbinding twice: the first call clears target, and the second throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the bound views.
    target.tv_height = null;
    target.tv_weight = null;
    target.tv_BMI = null;
    target.tv_tiZhi = null;
    target.tv_chest = null;
    target.tv_waist = null;
    target.tv_buttock = null;
    target.tv_xinLu = null;
    target.tv_xinLv = null;
    target.switchButton = null;
  }
}
