/*
 * Fills and clears the seven @BindView fields of LookCertActivity. The one-argument constructor
 * searches the activity's decor view, and the two-argument one searches any given root.
 * findRequiredViewAsType throws when an id is absent or has the wrong view type. unbind nulls
 * every field and may run only once per binding.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class LookCertActivity_ViewBinding implements Unbinder {

    private LookCertActivity target;

    public LookCertActivity_ViewBinding(LookCertActivity target) {
        // The decor view is the window's root, so every id in the activity layout can be found
        // there.
        this(target, target.getWindow().getDecorView());
    }

    public LookCertActivity_ViewBinding(LookCertActivity target, View source) {
        this.target = target;
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.tv_grade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tv_grade'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.image_cert = Utils.findRequiredViewAsType(source, R.id.image_cert, "field 'image_cert'", ImageView.class);
        target.image_check = Utils.findRequiredViewAsType(source, R.id.image_check, "field 'image_check'", ImageView.class);
    }

    @Override
    public void unbind() {
        LookCertActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means the binding no longer holds the activity once unbind
        // returns.
        this.target = null;

        target.tv_name = null;
        target.tv_type = null;
        target.tv_date = null;
        target.tv_grade = null;
        target.tv_time = null;
        target.image_cert = null;
        target.image_check = null;
    }
}
