/*
 * Connects SignPeopleActivity's refresh layout and list to views under a source view; both lookups
 * are required and typed. unbind clears them and throws if called twice.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SignPeopleActivity_ViewBinding implements Unbinder {
  private SignPeopleActivity target;

  public SignPeopleActivity_ViewBinding(SignPeopleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignPeopleActivity_ViewBinding(SignPeopleActivity target, View source) {
    this.target = target;

    // Throws if refreshLayout is missing or is not a SmartRefreshLayout, naming the quoted field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SignPeopleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the IllegalStateException above.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
