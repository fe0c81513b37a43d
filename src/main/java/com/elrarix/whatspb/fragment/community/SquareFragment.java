/*
 * Fragment that only supplies the fragment_square layout to BaseFragment, with its view and data
 * setup hooks left empty.
 */
package com.elrarix.whatspb.fragment.community;

import android.os.Bundle;
import android.view.View;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;

public class SquareFragment extends BaseFragment {
    @Override
    protected int initLayout() {
        return R.layout.fragment_square;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
