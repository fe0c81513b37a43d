/*
 * Binds MyFocusActivity's refresh layout and list fields to their views by id and clears them
 * again on unbind.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyFocusActivity_ViewBinding implements Unbinder {
  private MyFocusActivity target;

  public MyFocusActivity_ViewBinding(MyFocusActivity target) {
    // Without an explicit root view, lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyFocusActivity_ViewBinding(MyFocusActivity target, View source) {
    this.target = target;

    // A missing view or one of another type makes ButterKnife throw, naming the field in its
    // message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyFocusActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
