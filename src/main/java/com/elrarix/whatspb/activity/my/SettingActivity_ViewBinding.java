/*
 * Binds SettingActivity's view fields to the views in its layout. The constructor looks up each
 * required view by id under a root view and assigns it to the matching package-visible field.
 * unbind() later sets them all back to null and can succeed once per binding.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not of the given class;
    // the quoted field name identifies the field in that error.
    target.rel_phone = Utils.findRequiredViewAsType(source, R.id.rel_phone, "field 'rel_phone'", RelativeLayout.class);
    target.rel_bind = Utils.findRequiredViewAsType(source, R.id.rel_bind, "field 'rel_bind'", RelativeLayout.class);
    target.rel_blank_name = Utils.findRequiredViewAsType(source, R.id.rel_blank_name, "field 'rel_blank_name'", RelativeLayout.class);
    target.rel_password_update = Utils.findRequiredViewAsType(source, R.id.rel_password_update, "field 'rel_password_update'", RelativeLayout.class);
    target.rel_language = Utils.findRequiredViewAsType(source, R.id.rel_language, "field 'rel_language'", RelativeLayout.class);
    target.tv_language = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tv_language'", TextView.class);
    target.rel_about_us = Utils.findRequiredViewAsType(source, R.id.rel_about_us, "field 'rel_about_us'", RelativeLayout.class);
    target.rel_user_agree = Utils.findRequiredViewAsType(source, R.id.rel_user_agree, "field 'rel_user_agree'", RelativeLayout.class);
    target.rel_secret = Utils.findRequiredViewAsType(source, R.id.rel_secret, "field 'rel_secret'", RelativeLayout.class);
    target.rel_permission_setting = Utils.findRequiredViewAsType(source, R.id.rel_permission_setting, "field 'rel_permission_setting'", RelativeLayout.class);
    target.rel_shutdown = Utils.findRequiredViewAsType(source, R.id.rel_shutdown, "field 'rel_shutdown'", RelativeLayout.class);
    target.btn_exit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btn_exit'", Button.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its own reference before clearing the fields, so the activity is no longer
    // held through this object.
    this.target = null;

    target.rel_phone = null;
    target.rel_bind = null;
    target.rel_blank_name = null;
    target.rel_password_update = null;
    target.rel_language = null;
    target.tv_language = null;
    target.rel_about_us = null;
    target.rel_user_agree = null;
    target.rel_secret = null;
    target.rel_permission_setting = null;
    target.rel_shutdown = null;
    target.btn_exit = null;
  }
}
