/*
 * Fills each RankActivity field marked with @BindView from a root view by its id, and clears them
 * all again in unbind. The one-argument constructor uses the activity window's decor view as that
 * root. Each lookup uses Utils.findRequiredViewAsType, which fails with the quoted field
 * description when the view is absent or is not of the expected class.
 */
package com.elrarix.whatspb.activity.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class RankActivity_ViewBinding implements Unbinder {
  private RankActivity target;

  public RankActivity_ViewBinding(RankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns all sixteen bound fields. target is kept so that unbind can null the same fields
   * later.
   */
  public RankActivity_ViewBinding(RankActivity target, View source) {
    this.target = target;

    target.lin_back = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'lin_back'", LinearLayout.class);
    target.lin_share = Utils.findRequiredViewAsType(source, R.id.lin_share, "field 'lin_share'", LinearLayout.class);
    target.lin_all = Utils.findRequiredViewAsType(source, R.id.lin_all, "field 'lin_all'", LinearLayout.class);
    target.lin_sex = Utils.findRequiredViewAsType(source, R.id.lin_sex, "field 'lin_sex'", LinearLayout.class);
    target.lin_year = Utils.findRequiredViewAsType(source, R.id.lin_year, "field 'lin_year'", LinearLayout.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rank_notice = Utils.findRequiredViewAsType(source, R.id.rank_notice, "field 'rank_notice'", TextView.class);
    target.share_btn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'share_btn'", ImageView.class);
    target.rl_my_level = Utils.findRequiredViewAsType(source, R.id.rl_my_level, "field 'rl_my_level'", RelativeLayout.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.image_head = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'image_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  /**
   * target is cleared first, so a second call throws IllegalStateException. Nulling the fields
   * removes the activity's references to its views.
   */
  @Override
  public void unbind() {
    RankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lin_back = null;
    target.lin_share = null;
    target.lin_all = null;
    target.lin_sex = null;
    target.lin_year = null;
    target.tv_type = null;
    target.tv_sex = null;
    target.tv_year = null;
    target.recyclerView = null;
    target.rank_notice = null;
    target.share_btn = null;
    target.rl_my_level = null;
    target.tv_num = null;
    target.image_head = null;
    target.tv_name = null;
    target.tv_time = null;
  }
}
