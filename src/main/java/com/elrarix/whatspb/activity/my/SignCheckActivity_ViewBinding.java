/*
 * Binds SignCheckActivity's refresh layout and list to their layout views by id, and clears both
 * fields once in unbind().
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SignCheckActivity_ViewBinding implements Unbinder {
  private SignCheckActivity target;

  public SignCheckActivity_ViewBinding(SignCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignCheckActivity_ViewBinding(SignCheckActivity target, View source) {
    this.target = target;

    // Throws if either id is missing under the source view or has a different view class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SignCheckActivity target = this.target;
    // Throws on a second call because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
