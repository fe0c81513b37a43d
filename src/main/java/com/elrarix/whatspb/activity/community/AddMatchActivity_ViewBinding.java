/*
 * Connects the widgets of the AddMatchActivity entry form to that activity's fields, and detaches
 * them again. The form covers name, document type and number, birthday, sex choice, location,
 * blood, size, contact details, a second contact and a submit button. The two-argument constructor
 * looks up each id under the given root and casts it to the declared widget class. unbind nulls
 * every one of those fields and can succeed only once per binding.
 */
package com.elrarix.whatspb.activity.community;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class AddMatchActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null here marks the binding as already cleared.
   */
  private AddMatchActivity target;

  /**
   * Uses the window's decor view as the root, so it must run after the activity has set its
   * content view, or the required lookups find nothing.
   */
  public AddMatchActivity_ViewBinding(AddMatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddMatchActivity_ViewBinding(AddMatchActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws instead of leaving
    // the field null, and the quoted field name appears in that error.
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.tv_idType = Utils.findRequiredViewAsType(source, R.id.tv_idType, "field 'tv_idType'", TextView.class);
    target.edt_number = Utils.findRequiredViewAsType(source, R.id.edt_number, "field 'edt_number'", EditText.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.rg_sex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rg_sex'", RadioGroup.class);
    target.rbt_boy = Utils.findRequiredViewAsType(source, R.id.rbt_boy, "field 'rbt_boy'", RadioButton.class);
    target.rbt_girl = Utils.findRequiredViewAsType(source, R.id.rbt_girl, "field 'rbt_girl'", RadioButton.class);
    // tv_country and tv_nation are bound as EditText despite their tv_ prefix, so the layout must
    // hold editable views at those ids.
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", EditText.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.edt_address = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edt_address'", EditText.class);
    target.tv_blood = Utils.findRequiredViewAsType(source, R.id.tv_blood, "field 'tv_blood'", TextView.class);
    target.tv_nation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tv_nation'", EditText.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    target.edt_email = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edt_email'", EditText.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    target.edt_two_name = Utils.findRequiredViewAsType(source, R.id.edt_two_name, "field 'edt_two_name'", EditText.class);
    target.edt_two_phone = Utils.findRequiredViewAsType(source, R.id.edt_two_phone, "field 'edt_two_phone'", EditText.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the widgets are nulled, so a
    // second call hits the null check and throws.
    AddMatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_name = null;
    target.tv_idType = null;
    target.edt_number = null;
    target.tv_birthday = null;
    target.rg_sex = null;
    target.rbt_boy = null;
    target.rbt_girl = null;
    target.tv_country = null;
    target.tv_city = null;
    target.edt_address = null;
    target.tv_blood = null;
    target.tv_nation = null;
    target.edt_phone = null;
    target.edt_email = null;
    target.tv_size = null;
    target.edt_two_name = null;
    target.edt_two_phone = null;
    target.btn_submit = null;
  }
}
