/*
 * Looks up each of the five views RunningFragment declares with @BindView by id in the given root
 * view, assigns them to its fields, and clears them again in unbind.
 */
package com.elrarix.whatspb.fragment.community;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RunningFragment_ViewBinding implements Unbinder {
  private RunningFragment target;

  public RunningFragment_ViewBinding(RunningFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is absent or has
    // another type.
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.run_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.search_input = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'search_input'", TextView.class);
    target.search_confirm = Utils.findRequiredViewAsType(source, R.id.search_confirm, "field 'search_confirm'", Button.class);
  }

  @Override
  public void unbind() {
    RunningFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdd = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.search_input = null;
    target.search_confirm = null;
  }
}
