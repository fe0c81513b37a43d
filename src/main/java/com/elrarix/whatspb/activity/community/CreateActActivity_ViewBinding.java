/*
 * Attaches the CreateActActivity's form widgets to its fields and detaches them again. The widgets
 * include an add row, an upload area with a banner image and list, name, type and time labels,
 * place, contact and remark fields, a sign-up count, details, a second list and an add control.
 * The constructor finds each id under the given root and casts it to the declared class. unbind
 * nulls the same fields and may succeed only once.
 */
package com.elrarix.whatspb.activity.community;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class CreateActActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards shows that the bindings are gone.
   */
  private CreateActActivity target;

  /**
   * Looks up views under the window's decor view, so the activity's content view must already be
   * set.
   */
  public CreateActActivity_ViewBinding(CreateActActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateActActivity_ViewBinding(CreateActActivity target, View source) {
    this.target = target;

    // Every lookup is required: an absent id or a wrong widget class throws at bind time, and the
    // quoted field name appears in the error.
    target.lin_addAct = Utils.findRequiredViewAsType(source, R.id.lin_addAct, "field 'lin_addAct'", LinearLayout.class);
    target.lin_upload = Utils.findRequiredViewAsType(source, R.id.lin_upload, "field 'lin_upload'", LinearLayout.class);
    target.image_banner = Utils.findRequiredViewAsType(source, R.id.image_banner, "field 'image_banner'", ImageView.class);
    // Two separate RecyclerViews are bound, recyclerView_banner and recyclerView, so each id must
    // map to its own view in the layout.
    target.recyclerView_banner = Utils.findRequiredViewAsType(source, R.id.recyclerView_banner, "field 'recyclerView_banner'", RecyclerView.class);
    target.edt_projectName = Utils.findRequiredViewAsType(source, R.id.edt_projectName, "field 'edt_projectName'", EditText.class);
    target.tv_actType = Utils.findRequiredViewAsType(source, R.id.tv_actType, "field 'tv_actType'", TextView.class);
    target.tv_act_time = Utils.findRequiredViewAsType(source, R.id.tv_act_time, "field 'tv_act_time'", TextView.class);
    target.tv_begin_time = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'tv_begin_time'", TextView.class);
    target.tv_finish_time = Utils.findRequiredViewAsType(source, R.id.tv_finish_time, "field 'tv_finish_time'", TextView.class);
    target.tv_actPlace = Utils.findRequiredViewAsType(source, R.id.tv_actPlace, "field 'tv_actPlace'", TextView.class);
    target.edt_person = Utils.findRequiredViewAsType(source, R.id.edt_person, "field 'edt_person'", EditText.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    target.edt_remark = Utils.findRequiredViewAsType(source, R.id.edt_remark, "field 'edt_remark'", EditText.class);
    // The sign-up count is an EditText, so the activity receives it as text.
    target.et_sign_up_num = Utils.findRequiredViewAsType(source, R.id.et_sign_up_num, "field 'et_sign_up_num'", EditText.class);
    target.edt_detail = Utils.findRequiredViewAsType(source, R.id.edt_detail, "field 'edt_detail'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll_add_click = Utils.findRequiredViewAsType(source, R.id.ll_add_click, "field 'll_add_click'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing the stored target before the widgets means a second unbind call fails the null
    // check and throws.
    CreateActActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lin_addAct = null;
    target.lin_upload = null;
    target.image_banner = null;
    target.recyclerView_banner = null;
    target.edt_projectName = null;
    target.tv_actType = null;
    target.tv_act_time = null;
    target.tv_begin_time = null;
    target.tv_finish_time = null;
    target.tv_actPlace = null;
    target.edt_person = null;
    target.edt_phone = null;
    target.edt_remark = null;
    target.et_sign_up_num = null;
    target.edt_detail = null;
    target.recyclerView = null;
    target.ll_add_click = null;
  }
}
