package com.elrarix.whatspb.fragment.run;

import android.os.Bundle;
import android.view.View;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.run.OutdoorActivity;

/**
 * Page 0 of RunFragment: the outdoor run mode; btn_start opens OutdoorActivity, which asks for
 * the permissions it needs itself.
 */
public class OutdoorFragment extends BaseFragment {

    @Override
    protected int initLayout() {
        return R.layout.fragment_outdoor;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new OutdoorActivity on every tap; this fragment keeps no run state of
                // its own.
                startActivity(OutdoorActivity.class);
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
