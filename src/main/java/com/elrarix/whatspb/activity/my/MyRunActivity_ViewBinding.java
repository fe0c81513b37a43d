/*
 * Binds the tab header views and the pager that MyRunActivity marks with @BindView, and nulls them
 * on unbind so the activity releases its views.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class MyRunActivity_ViewBinding implements Unbinder {
  private MyRunActivity target;

  @UiThread
  public MyRunActivity_ViewBinding(MyRunActivity target) {
    // Uses the window's decor view as the root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRunActivity_ViewBinding(MyRunActivity target, View source) {
    this.target = target;

    target.lin_create = Utils.findRequiredViewAsType(source, R.id.lin_create, "field 'lin_create'", LinearLayout.class);
    target.tv_create = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tv_create'", TextView.class);
    // The underline views are plain Views, so their lookups check only presence, not type.
    target.view_create = Utils.findRequiredView(source, R.id.view_create, "field 'view_create'");
    target.lin_join = Utils.findRequiredViewAsType(source, R.id.lin_join, "field 'lin_join'", LinearLayout.class);
    target.tv_join = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tv_join'", TextView.class);
    target.view_join = Utils.findRequiredView(source, R.id.view_join, "field 'view_join'");
    // The field viewPager is bound from the lowercase id viewpager. The quoted name is the Java
    // field shown in any error text.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRunActivity target = this.target;
    // A second unbind fails here.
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
