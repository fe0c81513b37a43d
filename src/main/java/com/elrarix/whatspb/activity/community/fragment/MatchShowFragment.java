/*
 * Renders a rich-text string from the fragment arguments into a TextView. The string is read under
 * the key "show" once the view exists and is drawn with RichText, and RichText.clear(this) runs on
 * destroy.
 */
package com.elrarix.whatspb.activity.community.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elrarix.whatspb.R;
import com.zzhoujay.richtext.RichText;

public class MatchShowFragment extends Fragment {

    private TextView htmlView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_match_show, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments() is null when no bundle was set, so this line needs a bundle to have been
        // attached before the fragment is shown; a missing "show" key yields null.
        String show = (String) arguments.get("show");
        Log.e("MatchShowFragment", "onViewCreated: "+show);
        htmlView = view.findViewById(R.id.htmlView);
        RichText.from(show).into(htmlView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the RichText work bound to this fragment, the same owner key NewsDetailActivity
        // clears in its onDestroy.
        RichText.clear(this);
    }
}
