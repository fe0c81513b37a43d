/*
 * Lists the user's feedback entries and opens a detail screen for the tapped one. initView finds
 * the RecyclerView and attaches an adapter over feedbackList. initData then clears that list and
 * refills it from RetrofitHelper.getMyFeedbacks. The adapter and the click handler share one list
 * object, so a tapped index maps straight into it.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.MyFeedbackAdapter;
import com.elrarix.whatspb.bean.Feedback;
import com.elrarix.whatspb.bean.FeedbacksResponse;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFeedbackActivity extends BaseActivity {
    private static final String TAG = "MyFeedbackActivity";
    private RecyclerView rvFeedback;
    private List<Feedback> feedbackList = new ArrayList<>();
    private MyFeedbackAdapter mMyFeedbackAdapter;

    @Override
    protected void initView() {
        initTitle(getResources().getString(R.string.feedback));
        // initWidget must run first, because setFeedbackAdapter uses rvFeedback, which is null
        // until found.
        initWidget();
        setFeedbackAdapter();
    }

    private void setFeedbackAdapter() {
        rvFeedback.setLayoutManager(new LinearLayoutManager(this));
        mMyFeedbackAdapter = new MyFeedbackAdapter(this, feedbackList);
        rvFeedback.setAdapter(mMyFeedbackAdapter);
        // The adapter reports an index, which is read against feedbackList, the same list the
        // adapter displays.
        mMyFeedbackAdapter.setOnDetailClickListener(this::toFeedbackDetailActivity);
    }

    private void toFeedbackDetailActivity(int index) {
        Feedback feedback = feedbackList.get(index);
        Intent intent = new Intent(this, FeedbackDetailActivity.class);
        // Only the feedback id is passed, under the key feedbackId.
        intent.putExtra("feedbackId", feedback.getId());
        startActivity(intent);
    }

    private void initWidget() {
        rvFeedback = findViewById(R.id.rv_feedback);
    }

    @Override
    protected void initData() {
        getDataFromRemote();
    }

    private void getDataFromRemote() {
        // The list is emptied up front, and both callbacks call notifyDataSetChanged, so an error
        // or a failed call leaves an empty list on screen.
        feedbackList.clear();
        RetrofitHelper.getMyFeedbacks(new Callback<FeedbacksResponse>() {
            @Override
            public void onResponse(Call<FeedbacksResponse> call, Response<FeedbacksResponse> response) {
                FeedbacksResponse feedbacksResponse = response.body();
                if (feedbacksResponse != null) {
                    if (feedbacksResponse.getCode() == 0) {
                        List<Feedback> feedback = feedbacksResponse.getData();
                        // Appends the whole response; since the list was cleared, this is the full
                        // set, not a page.
                        feedbackList.addAll(feedback);
                    } else {
                        // A non-zero code shows the server's message, passed through
                        // DataUtil.deleteNull, as a warning toast.
                        Toasty.warning(MyFeedbackActivity.this, DataUtil.deleteNull(feedbacksResponse.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
                // Runs for success, an error code and a null body alike.
                mMyFeedbackAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<FeedbacksResponse> call, Throwable t) {
                // Failures are only logged; no toast is shown.
                Log.e(TAG, "onFailure: " + t.toString());
                mMyFeedbackAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_feedback;
    }
}
