/*
 * Shows a list of match types parsed from a JSON string passed in the fragment arguments, with
 * every item starting unselected. The adapter is built over tempTypes, and handleData refills that
 * same list in place. Tapping an item toggles it and resets all others, so at most one is
 * selected. Each tap posts an EventBus MessageEvent carrying the tapped item's JSON: code 1002
 * when it becomes selected, 1001 when it is deselected.
 */
package com.elrarix.whatspb.activity.community.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.MatchTypeAdapter;
import com.elrarix.whatspb.bean.MatchDetailBean;
import com.elrarix.whatspb.utils.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MatchTypeFragment extends Fragment {

    private RecyclerView types_list;
    private List<MatchDetailBean.DataDTO.MatchTypesDTO> typesData = new ArrayList<>();
    /**
     * The adapter holds this exact list, so it is cleared and refilled rather than reassigned; a
     * new list would leave the adapter showing stale items.
     */
    private List<MatchDetailBean.DataDTO.MatchTypesDTO> tempTypes = new ArrayList<>();
    private MatchTypeAdapter matchTypeAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_match_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // A missing arguments bundle makes this throw; a missing "types" key gives null, which the
        // fallback below turns into an empty list.
        String types = (String) arguments.get("types");
        Log.e("MatchTypeFragment", "onViewCreated: "+types);
        // Gson returns null for a null or empty "types" string, so that case falls back to an
        // empty list.
        typesData = new Gson().fromJson(types, new TypeToken<List<MatchDetailBean.DataDTO.MatchTypesDTO>>(){}.getType());
        if (typesData == null) {
            typesData = new ArrayList<>();
        }
        types_list = view.findViewById(R.id.types_list);
        types_list.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is created while tempTypes is still empty; handleData fills it and calls
        // notifyDataSetChanged afterwards.
        matchTypeAdapter = new MatchTypeAdapter(getActivity(), tempTypes);
        types_list.setAdapter(matchTypeAdapter);

        handleData();
        setEvent();

        Log.e("Data", typesData.toString());
    }

    /**
     * Puts the same objects from typesData into tempTypes, not copies, so selection flags set here
     * and in the click listener change both lists.
     */
    private void handleData() {
        tempTypes.clear();
        for (MatchDetailBean.DataDTO.MatchTypesDTO d:typesData
        ) {
            d.setIsSelected(0);
            tempTypes.add(d);
        }
        matchTypeAdapter.notifyDataSetChanged();
    }

    private void setEvent() {
        // Example with three items where item 1 is selected: tapping 1 sets it to 0 and posts
        // 1001; tapping 2 sets item 2 to 1, resets item 1, and posts 1002 with item 2's JSON.
        matchTypeAdapter.setOnSelectedItemListener(position -> {
            for (int i = 0; i < tempTypes.size(); i++) {

                //切换点击项的选中状态，其余项全部复位为未选中，保证最多只有一个项目被选中
                if (i == position) {
                    if (tempTypes.get(i).getIsSelected() == 1) {
                        tempTypes.get(i).setIsSelected(0);
                        EventBus.getDefault().post(new MessageEvent(1001, new Gson().toJson(tempTypes.get(i))));
                    } else {
                        tempTypes.get(i).setIsSelected(1);
                        EventBus.getDefault().post(new MessageEvent(1002, new Gson().toJson(tempTypes.get(i))));
                    }
                } else {
                    tempTypes.get(i).setIsSelected(0);
                }
            }
            matchTypeAdapter.notifyDataSetChanged();
        });
    }

}
