/*
 * Finds each of ActivityFragment's six bound views in the inflated source view by id, stores them
 * in the fragment's fields, and nulls them all again on unbind.
 */
package com.elrarix.whatspb.fragment.community;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActivityFragment_ViewBinding implements Unbinder {
  private ActivityFragment target;

  /**
   * Each lookup fails with an error naming the field if the id is absent or the view has another
   * class, so the layout must hold all six ids with these types.
   */
  public ActivityFragment_ViewBinding(ActivityFragment target, View source) {
    this.target = target;

    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.search_input = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'search_input'", TextView.class);
    target.search_confirm = Utils.findRequiredViewAsType(source, R.id.search_confirm, "field 'search_confirm'", Button.class);
    target.spinner_status = Utils.findRequiredViewAsType(source, R.id.spinner_status, "field 'spinner_status'", Spinner.class);
  }

  /**
   * Clears target before the fields, so a second unbind throws IllegalStateException instead of
   * running twice; afterwards the fragment holds no view references.
   */
  @Override
  public void unbind() {
    ActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdd = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.search_input = null;
    target.search_confirm = null;
    target.spinner_status = null;
  }
}
