/*
 * Binds XieyiActivity's single WebView by id and clears it on unbind; binding fails if the layout
 * lacks a WebView with that id, and a second unbind throws.
 */
package com.elrarix.whatspb.login;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class XieyiActivity_ViewBinding implements Unbinder {
  private XieyiActivity target;

  public XieyiActivity_ViewBinding(XieyiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XieyiActivity_ViewBinding(XieyiActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    XieyiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call trips the guard above.
    this.target = null;

    target.webView = null;
  }
}
