/*
 * Connects the view fields of MyInfoActivity to views in its layout and later clears them, under
 * ButterKnife's Unbinder contract. The constructor looks up each field by id under a root view,
 * and unbind nulls the same fields so the activity no longer holds its views.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  private MyInfoActivity target;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // With no root given, the search covers the whole window through its decor view, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.tv_nameAuth = Utils.findRequiredViewAsType(source, R.id.tv_nameAuth, "field 'tv_nameAuth'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.image_bg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'image_bg'", ImageView.class);
    target.frame_head = Utils.findRequiredViewAsType(source, R.id.frame_head, "field 'frame_head'", FrameLayout.class);
    target.image_head = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'image_head'", ImageView.class);
    // data_view is taken as a plain View, so only its presence is checked, not its type.
    target.data_view = Utils.findRequiredView(source, R.id.data_view, "field 'data_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoActivity target = this.target;
    // A second call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_nameAuth = null;
    target.tv_nickname = null;
    target.tv_mobile = null;
    target.tv_sex = null;
    target.tv_city = null;
    target.tv_sign = null;
    target.image_bg = null;
    target.frame_head = null;
    target.image_head = null;
    target.data_view = null;
  }
}
