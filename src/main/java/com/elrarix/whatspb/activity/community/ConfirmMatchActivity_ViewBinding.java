/*
 * Attaches the ConfirmMatchActivity's bound fields to the widgets under a given view and detaches
 * them again. The constructor finds each id, casts it to the field's widget class and stores it on
 * the activity. unbind nulls the same seventeen fields once. The activity's click handlers and
 * payment logic rely on all of these fields being set, so binding must finish before initView
 * attaches listeners.
 */
package com.elrarix.whatspb.activity.community;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class ConfirmMatchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; the null value then marks the bindings as cleared.
   */
  private ConfirmMatchActivity target;

  /**
   * Resolves views from the window's decor view, which holds them only after the content layout
   * has been set.
   */
  public ConfirmMatchActivity_ViewBinding(ConfirmMatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmMatchActivity_ViewBinding(ConfirmMatchActivity target, View source) {
    this.target = target;

    // A missing id or a widget of another class throws here instead of leaving a null field, and
    // the quoted name identifies the field in the message.
    target.tv_matchType = Utils.findRequiredViewAsType(source, R.id.tv_matchType, "field 'tv_matchType'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    // The add prompt and the info card are both bound; the activity hides one and shows the other
    // once a participant is chosen.
    target.lin_addPeople = Utils.findRequiredViewAsType(source, R.id.lin_addPeople, "field 'lin_addPeople'", LinearLayout.class);
    target.lin_info = Utils.findRequiredViewAsType(source, R.id.lin_info, "field 'lin_info'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.text_agree1 = Utils.findRequiredViewAsType(source, R.id.text_agree1, "field 'text_agree1'", TextView.class);
    target.text_agree2 = Utils.findRequiredViewAsType(source, R.id.text_agree2, "field 'text_agree2'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_pay_money = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tv_pay_money'", TextView.class);
    // The two payment rows receive the click listeners, while the two images beside them only show
    // which channel is selected.
    target.rel_weiXin = Utils.findRequiredViewAsType(source, R.id.rel_weiXin, "field 'rel_weiXin'", RelativeLayout.class);
    target.rel_zhiFuBao = Utils.findRequiredViewAsType(source, R.id.rel_zhiFuBao, "field 'rel_zhiFuBao'", RelativeLayout.class);
    target.img_weiXin = Utils.findRequiredViewAsType(source, R.id.img_weiXin, "field 'img_weiXin'", ImageView.class);
    target.img_zhiFuBao = Utils.findRequiredViewAsType(source, R.id.img_zhiFuBao, "field 'img_zhiFuBao'", ImageView.class);
    target.btn_sign_up = Utils.findRequiredViewAsType(source, R.id.btn_sign_up, "field 'btn_sign_up'", Button.class);
    // Both agreement boxes must be bound for the sign-up checks to read their state.
    target.cb_agree_one = Utils.findRequiredViewAsType(source, R.id.cb_agree_one, "field 'cb_agree_one'", CheckBox.class);
    target.cb_agree_two = Utils.findRequiredViewAsType(source, R.id.cb_agree_two, "field 'cb_agree_two'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // The field is cleared before the widgets are nulled, so a repeated unbind throws instead of
    // running twice.
    ConfirmMatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_matchType = null;
    target.tv_money = null;
    target.lin_addPeople = null;
    target.lin_info = null;
    target.tv_name = null;
    target.text_agree1 = null;
    target.text_agree2 = null;
    target.tv_number = null;
    target.tv_address = null;
    target.tv_pay_money = null;
    target.rel_weiXin = null;
    target.rel_zhiFuBao = null;
    target.img_weiXin = null;
    target.img_zhiFuBao = null;
    target.btn_sign_up = null;
    target.cb_agree_one = null;
    target.cb_agree_two = null;
  }
}
