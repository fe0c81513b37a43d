/*
 * Wires the views of a RunDetailActivity to its fields and releases them again, using Butter
 * Knife's Utils helpers. The constructor looks up each required view by resource id inside a
 * source view, casts it to the expected widget type and stores it on the target. unbind later sets
 * those same fields back to null. unbind may run only once per binding: it clears its own
 * reference to the target first, and a missing target is treated as an error.
 */
package com.elrarix.whatspb.activity.community;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class RunDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means the bindings were already
     * released.
     */
    private RunDetailActivity target;

    /**
     * Uses the activity window's decor view as the lookup root, so the activity's content view
     * must already be set or the required lookups find nothing.
     */
    public RunDetailActivity_ViewBinding(RunDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Takes an explicit source view so the same lookups can search any hierarchy that holds these
     * ids.
     */
    public RunDetailActivity_ViewBinding(RunDetailActivity target, View source) {
        this.target = target;

        // The quoted field description is what Butter Knife puts in its error when the id is
        // missing or the view has another type, so a layout change fails here with the field
        // named.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.lin_edt = Utils.findRequiredViewAsType(source, R.id.lin_edt, "field 'lin_edt'", LinearLayout.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
        target.tv_people = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'tv_people'", TextView.class);
        target.tv_peopleNum = Utils.findRequiredViewAsType(source, R.id.tv_peopleNum, "field 'tv_peopleNum'", TextView.class);
        target.tv_notice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
        target.run_group_people = Utils.findRequiredViewAsType(source, R.id.run_group_people, "field 'run_group_people'", RelativeLayout.class);
        target.run_group_notice = Utils.findRequiredViewAsType(source, R.id.run_group_notice, "field 'run_group_notice'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.lin_edtNotice = Utils.findRequiredViewAsType(source, R.id.lin_edtNotice, "field 'lin_edtNotice'", LinearLayout.class);
        target.btn_exit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btn_exit'", Button.class);
        target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
        target.btn_check = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btn_check'", Button.class);
        target.ll_detail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RunDetailActivity target = this.target;
        // A second unbind call lands here, because the first one cleared target just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated unbind reaches the exception above instead
        // of nulling the fields twice.
        this.target = null;

        // Each field set in the constructor has a matching null assignment here, so the activity
        // stops holding references to its views; a field added above needs a line here too.
        target.image = null;
        target.tv_name = null;
        target.lin_edt = null;
        target.tv_num = null;
        target.tv_time = null;
        target.tv_detail = null;
        target.tv_people = null;
        target.tv_peopleNum = null;
        target.tv_notice = null;
        target.run_group_people = null;
        target.run_group_notice = null;
        target.recyclerView = null;
        target.lin_edtNotice = null;
        target.btn_exit = null;
        target.rl_bottom = null;
        target.btn_check = null;
        target.ll_detail = null;
    }
}
