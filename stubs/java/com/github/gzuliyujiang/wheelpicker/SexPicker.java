// Stand-in for AndroidPicker's SexPicker (com.github.gzuliyujiang.wheelpicker): an option picker of
// "男" and "女" (position 0 and 1), with "保密" after them when secrecy is included.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;

public class SexPicker extends OptionPicker {
    public SexPicker(Activity activity) {
        super(activity);
        setIncludeSecrecy(false);
    }

    public void setIncludeSecrecy(boolean includeSecrecy) {
        if (includeSecrecy) {
            setData("男", "女", "保密");
        } else {
            setData("男", "女");
        }
    }
}
