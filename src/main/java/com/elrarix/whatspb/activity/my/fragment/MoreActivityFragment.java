/*
 * A fragment that only supplies its layout, fragment_more_activity; view setup and data loading
 * are empty.
 */
package com.elrarix.whatspb.activity.my.fragment;

import android.os.Bundle;
import android.view.View;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;

public class MoreActivityFragment extends BaseFragment {



    @Override
    protected int initLayout() {
        return R.layout.fragment_more_activity;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


}
