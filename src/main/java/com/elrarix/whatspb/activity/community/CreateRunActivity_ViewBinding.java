/*
 * Connects the four @BindView fields of CreateRunActivity to views under the given source view.
 * Each lookup is required, so a missing id or wrong view type throws with the quoted field name.
 * unbind clears the fields, and a second unbind throws IllegalStateException.
 */
package com.elrarix.whatspb.activity.community;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class CreateRunActivity_ViewBinding implements Unbinder {
    private CreateRunActivity target;

    public CreateRunActivity_ViewBinding(CreateRunActivity target) {
        // For an activity, the decor view is the source, so ids anywhere in the window are found.
        this(target, target.getWindow().getDecorView());
    }

    public CreateRunActivity_ViewBinding(CreateRunActivity target, View source) {
        this.target = target;
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
        target.edt_detail = Utils.findRequiredViewAsType(source, R.id.edt_detail, "field 'edt_detail'", EditText.class);
        target.data_view = Utils.findRequiredView(source, R.id.data_view, "field 'data_view'");
    }

    @Override
    public void unbind() {
        CreateRunActivity target = this.target;
        // target is cleared below, so this check rejects a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.image = null;
        target.edt_name = null;
        target.edt_detail = null;
        target.data_view = null;
    }
}
