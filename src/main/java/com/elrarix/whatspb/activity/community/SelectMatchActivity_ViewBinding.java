/*
 * Binds SelectMatchActivity's refresh layout, list and add-people row to its fields by looking
 * each up by id and type in the source view, and unbind clears all three. Without an explicit
 * source, the activity window's decor view is searched, so the content view must be set first.
 */
package com.elrarix.whatspb.activity.community;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SelectMatchActivity_ViewBinding implements Unbinder {
    private SelectMatchActivity target;

    public SelectMatchActivity_ViewBinding(SelectMatchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectMatchActivity_ViewBinding(SelectMatchActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.lin_addPeople = Utils.findRequiredViewAsType(source, R.id.lin_addPeople, "field 'lin_addPeople'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SelectMatchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared before the fields, so a repeated unbind reaches the
        // exception above instead of clearing the fields twice.
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.lin_addPeople = null;
    }
}
