/*
 * Assigns SecretActivity's WebView and ProgressBar fields from the layout and clears them again on
 * unbind.
 */
package com.elrarix.whatspb.activity.my;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;

public class SecretActivity_ViewBinding implements Unbinder {
    private SecretActivity target;

    public SecretActivity_ViewBinding(SecretActivity target) {
        // Uses the window's decor view as the root of the search, so both views must be in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public SecretActivity_ViewBinding(SecretActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SecretActivity target = this.target;
        // unbind may run only once; a second call throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.progressBar = null;
    }
}
