/*
 * Connects MatchDetailActivity's nineteen view fields, including the Banner, to views found under
 * a source view. unbind sets each field back to null and forbids repeating itself.
 */
package com.elrarix.whatspb.activity.community;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;
import com.youth.banner.Banner;

public class MatchDetailActivity_ViewBinding implements Unbinder {
  private MatchDetailActivity target;

  public MatchDetailActivity_ViewBinding(MatchDetailActivity target) {
    // Passing the decor view searches the whole window, matching how BaseActivity binds after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public MatchDetailActivity_ViewBinding(MatchDetailActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws an exception naming
    // the quoted field, so layout and field types must agree.
    target.btn_status = Utils.findRequiredViewAsType(source, R.id.btn_status, "field 'btn_status'", Button.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_place = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tv_place'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_matchTime = Utils.findRequiredViewAsType(source, R.id.tv_matchTime, "field 'tv_matchTime'", TextView.class);
    target.tv_finish_time = Utils.findRequiredViewAsType(source, R.id.tv_finish_time, "field 'tv_finish_time'", TextView.class);
    target.match_map_guide = Utils.findRequiredViewAsType(source, R.id.match_map_guide, "field 'match_map_guide'", RelativeLayout.class);
    target.tv_my_sign_up = Utils.findRequiredViewAsType(source, R.id.tv_my_sign_up, "field 'tv_my_sign_up'", TextView.class);
    target.ll_my_sign_up = Utils.findRequiredViewAsType(source, R.id.ll_my_sign_up, "field 'll_my_sign_up'", LinearLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.tv_place_share = Utils.findRequiredViewAsType(source, R.id.tv_place_share, "field 'tv_place_share'", TextView.class);
    target.ll_share_bottom = Utils.findRequiredViewAsType(source, R.id.ll_share_bottom, "field 'll_share_bottom'", LinearLayout.class);
    target.lin_place = Utils.findRequiredViewAsType(source, R.id.lin_place, "field 'lin_place'", LinearLayout.class);
    target.rel_team = Utils.findRequiredViewAsType(source, R.id.rel_team, "field 'rel_team'", RelativeLayout.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    // The banner field is typed as the library Banner class, so the layout view with this id must
    // be that class or a subclass.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    MatchDetailActivity target = this.target;
    // this.target is nulled next, so a second unbind fails here instead of clearing an unbound
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views of the unbound layout.
    target.btn_status = null;
    target.tv_title = null;
    target.tv_name = null;
    target.tv_place = null;
    target.tv_address = null;
    target.tv_matchTime = null;
    target.tv_finish_time = null;
    target.match_map_guide = null;
    target.tv_my_sign_up = null;
    target.ll_my_sign_up = null;
    target.ll_bottom = null;
    target.btn_submit = null;
    target.head = null;
    target.tv_place_share = null;
    target.ll_share_bottom = null;
    target.lin_place = null;
    target.rel_team = null;
    target.tv_username = null;
    target.banner = null;
  }
}
