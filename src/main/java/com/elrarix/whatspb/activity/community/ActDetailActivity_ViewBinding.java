/*
 * Connects the view fields of an ActDetailActivity to the views in its layout and later clears
 * them. The one-argument constructor passes the window's decor view to the two-argument one, which
 * looks up each view by id, checks its type and assigns it to the matching field. unbind may be
 * called only once, after binding; it drops the stored activity and sets every bound field back to
 * null.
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
import com.youth.banner.Banner;

public class ActDetailActivity_ViewBinding implements Unbinder {
  private ActDetailActivity target;

  /**
   * Searching from the decor view covers the whole window, so the activity's content view must
   * already be set when this runs.
   */
  public ActDetailActivity_ViewBinding(ActDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws when an id is absent from the layout or its view is not of the
   * given class. The exception names the field using the description string. The fields must be
   * visible to this class, so they cannot be private.
   */
  public ActDetailActivity_ViewBinding(ActDetailActivity target, View source) {
    this.target = target;

    // Fields are assigned in this order, and the first failed lookup throws, leaving every later
    // field unset.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.act_info_images = Utils.findRequiredViewAsType(source, R.id.act_info_images, "field 'act_info_images'", Banner.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvPlace'", TextView.class);
    target.tvFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_finish_time, "field 'tvFinishTime'", TextView.class);
    target.tv_begin_time = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'tv_begin_time'", TextView.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tvPerson'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.relAddress = Utils.findRequiredViewAsType(source, R.id.rel_address, "field 'relAddress'", RelativeLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.linPerson = Utils.findRequiredViewAsType(source, R.id.lin_person, "field 'linPerson'", LinearLayout.class);
    target.linPhone = Utils.findRequiredViewAsType(source, R.id.lin_phone, "field 'linPhone'", LinearLayout.class);
    target.lin_check = Utils.findRequiredViewAsType(source, R.id.lin_check, "field 'lin_check'", LinearLayout.class);
    target.btn_sign = Utils.findRequiredViewAsType(source, R.id.btn_sign, "field 'btn_sign'", Button.class);
    target.lin_cancel = Utils.findRequiredViewAsType(source, R.id.lin_cancel, "field 'lin_cancel'", LinearLayout.class);
    target.btn_check = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btn_check'", Button.class);
    // rv_image is bound only as a RecyclerView; no adapter or layout manager is set here.
    target.rv_image = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rv_image'", RecyclerView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.ll_share_bottom = Utils.findRequiredViewAsType(source, R.id.ll_share_bottom, "field 'll_share_bottom'", LinearLayout.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_sign_up_num = Utils.findRequiredViewAsType(source, R.id.tv_sign_up_num, "field 'tv_sign_up_num'", TextView.class);
  }

  @Override
  public void unbind() {
    ActDetailActivity target = this.target;
    // A second call throws rather than doing nothing, because the stored target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is dropped before the fields are cleared, so this object no
    // longer holds the activity.
    this.target = null;

    // Each field set in the constructor is reset to null, so the activity stops holding views
    // after unbinding; code that reads these fields afterwards sees null.
    target.banner = null;
    target.act_info_images = null;
    target.head = null;
    target.tvName = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvPlace = null;
    target.tvFinishTime = null;
    target.tv_begin_time = null;
    target.tvPerson = null;
    target.tvPhone = null;
    target.tvRemark = null;
    target.relAddress = null;
    target.tvAddress = null;
    target.tvDetail = null;
    target.btnSubmit = null;
    target.tvStatus = null;
    target.linPerson = null;
    target.linPhone = null;
    target.lin_check = null;
    target.btn_sign = null;
    target.lin_cancel = null;
    target.btn_check = null;
    target.rv_image = null;
    target.tv_cancel = null;
    target.ll_content = null;
    target.ll_share_bottom = null;
    target.tv_username = null;
    // Any field added to the constructor needs a matching reset in this list, or it keeps its view
    // after unbind.
    target.tv_sign_up_num = null;
  }
}
