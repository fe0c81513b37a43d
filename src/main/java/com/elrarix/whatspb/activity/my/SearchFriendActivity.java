/*
 * Search screen: a typed query or a tapped history tag opens SearchFriendResultActivity with the
 * text under "searchContent". Submitted queries are kept in an in-memory set and saved as the
 * "search_set" string set in the "search_history" preferences, capped at ten. onResume loads that
 * set once and shows it as tags on every resume.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchFriendActivity extends BaseActivity {

    private List<String> mTagHistoryList = new ArrayList<>();
    private HashSet<String> set;
    private EditText etSearch;
    private TextView tvSearch;
    private ImageView ivBack;
    private SharedPreferences searchPrefs;
    private TagContainerLayout tagHistory;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_friend;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tagHistory = findViewById(R.id.tag_history);
        tvSearch = findViewById(R.id.tv_search);
        etSearch = findViewById(R.id.et_search);
        ivBack = findViewById(R.id.iv_back);
        setEvent();

    }

    private void setEvent() {
        etSearch.findFocus();
        // The click handler needs searchPrefs and set, which initHistories fills in from onResume.
        tvSearch.setOnClickListener(v -> {
            String content = etSearch.getText().toString().trim();
            // Blank input is ignored and nothing is saved.
            if (content.length() > 0) {
                intentToHistories(content);
                if (set == null) {
                    set = new HashSet<>();
                }
                set.add(content);
                // A repeated query does not grow the set. An 11th distinct query raises the size
                // to 11 and one entry is dropped, leaving 10; the dropped entry is whichever comes
                // first in HashSet iteration, not necessarily the oldest.
                if (set.size() > 10) {
                    List<String> removeList = new ArrayList<>(set);
                    set.remove(removeList.get(0));
                }
                SharedPreferences.Editor edit = searchPrefs.edit();
                // 存入副本，否则与已保存的同一实例比较相等而不会写入
                edit.putStringSet("search_set", new HashSet<>(set));
                edit.apply();
            }
        });
        tagHistory.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                intentToHistories(text);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });
        ivBack.setOnClickListener(v -> finish());
    }

    /**
     * 跳转到搜索结果界面
     */
    private void intentToHistories(String hint) {
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", hint);
        Intent intent = new Intent(this, SearchFriendResultActivity.class);
        intent.putExtra("searchContent", hint);
        startActivity(intent);
    }

    private void initHistories() {
        // Preferences are read once per activity instance; later resumes reuse the in-memory set,
        // which the click handler keeps current.
        if (searchPrefs == null) {
            searchPrefs = getSharedPreferences("search_history", MODE_PRIVATE);
            set = new HashSet<>();
            // The result is copied because the set returned by getStringSet must not be modified,
            // and set changes with each search.
            set = new HashSet<>(searchPrefs.getStringSet("search_set", set));
        }
        showHistories();
    }

    private void showHistories() {
        mTagHistoryList.clear();
        if (set != null && set.size() > 0) {
            // Tags appear in HashSet iteration order, not in the order the searches were made.
            for (String str : set) {
                mTagHistoryList.add(str);
            }
        }
        tagHistory.setTags(mTagHistoryList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initHistories();
    }

}
