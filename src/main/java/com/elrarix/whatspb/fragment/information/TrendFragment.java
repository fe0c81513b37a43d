/*
 * Supplies R.layout.fragment_trend to BaseFragment and leaves both the view setup and data setup
 * hooks empty.
 */
package com.elrarix.whatspb.fragment.information;

import android.os.Bundle;
import android.view.View;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;

public class TrendFragment extends BaseFragment {


    @Override
    protected int initLayout() {
        return R.layout.fragment_trend;
    }

    @Override
    protected void initView(View view) {


    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
