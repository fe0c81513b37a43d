// Stand-in for the RichText library (com.zzhoujay.richtext): renders an HTML string into a TextView
// through Android's Html parser, with clickable links. Images in the HTML are not fetched.
package com.zzhoujay.richtext;

public class RichText {
    RichText() {
    }

    public static RichTextConfig.RichTextConfigBuild from(String html) {
        return new RichTextConfig.RichTextConfigBuild(html);
    }

    /** Nothing is loaded in the background, so there is nothing to release. */
    public static void clear(Object tag) {
    }
}
