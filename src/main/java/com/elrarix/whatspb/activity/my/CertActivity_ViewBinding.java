/*
 * Binds CertActivity's annotated view fields by looking each id up in a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.elrarix.whatspb.R;

public class CertActivity_ViewBinding implements Unbinder {
    private CertActivity target;

    public CertActivity_ViewBinding(CertActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredViewAsType throws when an id is missing or its view has a different type, so
     * every id here must exist in the inflated layout. ll_share_content and iv_share_content are
     * not set here because they have no binding annotation.
     */
    public CertActivity_ViewBinding(CertActivity target, View source) {
        this.target = target;

        target.tv_upload_cert_more = Utils.findRequiredViewAsType(source, R.id.tv_upload_cert_more, "field 'tv_upload_cert_more'", TextView.class);
        target.tv_upload_cert = Utils.findRequiredViewAsType(source, R.id.tv_upload_cert, "field 'tv_upload_cert'", TextView.class);
        target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.lin_half = Utils.findRequiredViewAsType(source, R.id.lin_half, "field 'lin_half'", LinearLayout.class);
        target.lin_all = Utils.findRequiredViewAsType(source, R.id.lin_all, "field 'lin_all'", LinearLayout.class);
        target.lin_upload = Utils.findRequiredViewAsType(source, R.id.lin_upload, "field 'lin_upload'", LinearLayout.class);
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        target.ll_share_bottom = Utils.findRequiredViewAsType(source, R.id.ll_share_bottom, "field 'll_share_bottom'", LinearLayout.class);
        target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    }

    /**
     * Nulls every bound field so the activity no longer holds its views. target is cleared first,
     * so a second call throws rather than running again.
     */
    @Override
    public void unbind() {
        CertActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_upload_cert_more = null;
        target.tv_upload_cert = null;
        target.chart = null;
        target.recyclerView = null;
        target.lin_half = null;
        target.lin_all = null;
        target.lin_upload = null;
        target.iv_share = null;
        target.ll_content = null;
        target.ll_share_bottom = null;
        target.tv_username = null;
    }
}
