/*
 * Finds the refresh layout and the list in ApplyRunActivity's window by id and expected class, and
 * stores them into the activity's fields. unbind nulls both fields and drops the stored activity.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ApplyRunActivity_ViewBinding implements Unbinder {
  private ApplyRunActivity target;

  @UiThread
  public ApplyRunActivity_ViewBinding(ApplyRunActivity target) {
    // Delegating with the decor view means the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyRunActivity_ViewBinding(ApplyRunActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyRunActivity target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
