/*
 * Copies views out of a SportRecordActivity's view tree into its chart and two text fields, and
 * nulls them again on unbind. Each lookup is required, so a layout missing one of the three ids
 * fails during construction rather than leaving a field null.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.elrarix.whatspb.R;

public class SportRecordActivity_ViewBinding implements Unbinder {
  private SportRecordActivity target;

  public SportRecordActivity_ViewBinding(SportRecordActivity target) {
    // With no source given, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SportRecordActivity_ViewBinding(SportRecordActivity target, View source) {
    this.target = target;

    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", BarChart.class);
    target.static_best_cost_time = Utils.findRequiredViewAsType(source, R.id.static_best_cost_time, "field 'static_best_cost_time'", TextView.class);
    target.static_farthest_distance = Utils.findRequiredViewAsType(source, R.id.static_farthest_distance, "field 'static_farthest_distance'", TextView.class);
  }

  @Override
  public void unbind() {
    SportRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.static_best_cost_time = null;
    target.static_farthest_distance = null;
  }
}
