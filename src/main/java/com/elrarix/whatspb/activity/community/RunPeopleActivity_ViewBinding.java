/*
 * Binds RunPeopleActivity's refresh layout and list to their fields by resource id, and unbind
 * clears both again. The one-argument constructor searches the activity window's decor view. A
 * second unbind throws, because the first clears the stored target.
 */
package com.elrarix.whatspb.activity.community;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RunPeopleActivity_ViewBinding implements Unbinder {
    private RunPeopleActivity target;

    public RunPeopleActivity_ViewBinding(RunPeopleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RunPeopleActivity_ViewBinding(RunPeopleActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field if the id is absent or the view
        // has another type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RunPeopleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
