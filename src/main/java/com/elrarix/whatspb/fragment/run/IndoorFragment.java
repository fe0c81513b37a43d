package com.elrarix.whatspb.fragment.run;

import android.os.Bundle;
import android.view.View;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.run.IndoorActivity;

/**
 * Page 1 of RunFragment: the indoor run mode; btn_start opens IndoorActivity, which asks for
 * the permissions it needs itself.
 */
public class IndoorFragment extends BaseFragment {

    @Override
    protected int initLayout() {
        return R.layout.fragment_indoor;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new IndoorActivity on every tap; this fragment keeps no run state of its
                // own.
                startActivity(IndoorActivity.class);
            }
        });
    }

    /**
     * Nothing to load: the page is static and its only action is the button above.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
