/*
 * Binds QuestionActivity's views: the constructor looks up each bound field's view by id inside a
 * source view and assigns it to the activity, and unbind clears those fields again. The title-bar
 * views are not bound here; the activity finds them itself in initImmersionBar.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class QuestionActivity_ViewBinding implements Unbinder {
  private QuestionActivity target;

  public QuestionActivity_ViewBinding(QuestionActivity target) {
    // With no source given, the lookup runs over the window's decor view, so the whole layout is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  public QuestionActivity_ViewBinding(QuestionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.edt_title=Utils.findRequiredViewAsType(source,R.id.edt_title,"field 'edt_title'", EditText.class);
    target.edt_context=Utils.findRequiredViewAsType(source,R.id.edt_context,"field 'edt_context'", EditText.class);
    target.edt_phone=Utils.findRequiredViewAsType(source,R.id.edt_phone,"field 'edt_phone'", EditText.class);
    target.tv_textNum=Utils.findRequiredViewAsType(source,R.id.tv_textNum,"field 'tv_textNum'", TextView.class);
    target. btn_submit=Utils.findRequiredViewAsType(source,R.id.btn_submit,"field 'btn_submit'", Button.class);
    target.spinner_type = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spinner_type'", Spinner.class);

  }

  @Override
  public void unbind() {
    QuestionActivity target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.edt_title=null;
    target.edt_context=null;
    target.edt_phone=null;
    target.tv_textNum=null;
    target.btn_submit=null;
    target.spinner_type = null;

  }
}
