/*
 * Binds the seven views that MyActActivity declares with @BindView, finding each by id under a
 * root view and casting it, and clears them again in unbind. The one-argument constructor uses the
 * window's decor view as that root, so the activity's content view must already be set.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class MyActActivity_ViewBinding implements Unbinder {
  private MyActActivity target;

  public MyActActivity_ViewBinding(MyActActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyActActivity_ViewBinding(MyActActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or has the wrong type,
    // naming the field in its message.
    target.lin_create = Utils.findRequiredViewAsType(source, R.id.lin_create, "field 'lin_create'", LinearLayout.class);
    target.tv_create = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tv_create'", TextView.class);
    target.view_create = Utils.findRequiredView(source, R.id.view_create, "field 'view_create'");
    target.lin_join = Utils.findRequiredViewAsType(source, R.id.lin_join, "field 'lin_join'", LinearLayout.class);
    target.tv_join = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tv_join'", TextView.class);
    target.view_join = Utils.findRequiredView(source, R.id.view_join, "field 'view_join'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyActActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lin_create = null;
    target.tv_create = null;
    target.view_create = null;
    target.lin_join = null;
    target.tv_join = null;
    target.view_join = null;
    target.viewPager = null;
  }
}
