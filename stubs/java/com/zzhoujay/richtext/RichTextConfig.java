// Stand-in for RichText's (com.zzhoujay.richtext) configuration builder: into() renders the HTML.
package com.zzhoujay.richtext;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/**
 * into() renders the HTML via HtmlCompat with clickable links; null shows nothing.
 */
public final class RichTextConfig {
    private RichTextConfig() {
    }

    public static final class RichTextConfigBuild {
        private final String source;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        public RichText into(TextView textView) {
            textView.setText(HtmlCompat.fromHtml(source == null ? "" : source, HtmlCompat.FROM_HTML_MODE_LEGACY));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            return new RichText();
        }
    }
}
