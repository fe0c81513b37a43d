/*
 * Wires the activity's webView and progressBar fields to the views with those ids under a root
 * view, and clears both fields in unbind. Each binding can be unbound only once.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class UserAgreeActivity_ViewBinding implements Unbinder {
  private UserAgreeActivity target;

  public UserAgreeActivity_ViewBinding(UserAgreeActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched for the
    // ids.
    this(target, target.getWindow().getDecorView());
  }

  public UserAgreeActivity_ViewBinding(UserAgreeActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UserAgreeActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
  }
}
