/*
 * Finds MatchFragment's four bound views in the source view by id, stores them in its fields, and
 * nulls them again on unbind.
 */
package com.elrarix.whatspb.fragment.community;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MatchFragment_ViewBinding implements Unbinder {
  private MatchFragment target;

  /**
   * A missing id or a view of another class makes the lookup fail with an error naming the field,
   * so the layout must contain all four.
   */
  public MatchFragment_ViewBinding(MatchFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.search_input = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'search_input'", TextView.class);
    target.search_confirm = Utils.findRequiredViewAsType(source, R.id.search_confirm, "field 'search_confirm'", Button.class);
  }

  /**
   * Clears target before the fields, so calling unbind twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    MatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.search_input = null;
    target.search_confirm = null;
  }
}
