/*
 * Shows one feedback entry, fetched from the server by the id passed in the intent. initView finds
 * the widgets and attaches a three-column image grid backed by mFeedbackImages. initData then
 * reads feedbackId and requests the detail. getDataFromRemote notifies the adapter, so initView
 * must have run before initData. A response with code 0 goes to drawUI, which fills the text
 * views, shows or hides the answer block, and appends the comma-separated image list to the grid.
 */
package com.elrarix.whatspb.activity.my;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.FeedbackImageAdapter;
import com.elrarix.whatspb.bean.Feedback;
import com.elrarix.whatspb.bean.FeedbackDetailResponse;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 反馈详情
 */
public class FeedbackDetailActivity extends BaseActivity {

    private static final String TAG = "FeedbackDetailActivity";

    private TextView tv_feedback_title, tv_feedback_content, tv_feedback_time, tv_feedback_answer, tv_feedback_type;

    private LinearLayout ll_feedback_answer;

    private RecyclerView rv_feedback_image;
    /**
     * Handed to FeedbackImageAdapter at construction; this class only clears or appends to it in
     * place, then notifies the adapter.
     */
    private List<String> mFeedbackImages = new ArrayList<>();
    private FeedbackImageAdapter mActDetailImageAdapter;
    /**
     * Holds the intent extra, or 0 when the extra is absent.
     */
    private Integer feedbackId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    protected void initView() {
        initTitle(this.getResources().getString(R.string.feedback_detail));
        initWidget();
        initFeedbackImageAdapter();
    }

    private void initFeedbackImageAdapter() {
        rv_feedback_image.setLayoutManager(new GridLayoutManager(FeedbackDetailActivity.this, 3));
        mActDetailImageAdapter = new FeedbackImageAdapter(FeedbackDetailActivity.this, mFeedbackImages);
        rv_feedback_image.setAdapter(mActDetailImageAdapter);
    }

    private void initWidget() {
        tv_feedback_title = findViewById(R.id.tv_feedback_title);
        tv_feedback_content = findViewById(R.id.tv_feedback_content);
        tv_feedback_time = findViewById(R.id.tv_feedback_time);

        ll_feedback_answer = findViewById(R.id.ll_feedback_answer);
        tv_feedback_answer = findViewById(R.id.tv_feedback_answer);

        tv_feedback_type = findViewById(R.id.tv_feedback_type);

        rv_feedback_image = findViewById(R.id.rv_feedback_image);
    }

    @Override
    protected void initData() {
        getDataFromIntent();
        getDataFromRemote();
    }

    private void getDataFromRemote() {
        // Clearing and notifying before the request means a repeated call cannot append a second
        // copy of the images, since drawUI only adds to the list.
        mFeedbackImages.clear();
        mActDetailImageAdapter.notifyDataSetChanged();
        RetrofitHelper.getSuggestsDetail(feedbackId, new Callback<FeedbackDetailResponse>() {
            @Override
            public void onResponse(Call<FeedbackDetailResponse> call, Response<FeedbackDetailResponse> response) {
                FeedbackDetailResponse detailResponse = response.body();
                // A null body, as Retrofit gives for a non-2xx HTTP status, is ignored without any
                // message.
                if (detailResponse != null) {
                    // Code 0 means success; any other code shows the server's msg as a warning
                    // toast.
                    if (detailResponse.getCode() == 0) {
                        Feedback feedback = detailResponse.getData();
                        drawUI(feedback);
                    } else {
                        Toasty.warning(FeedbackDetailActivity.this, DataUtil.deleteNull(detailResponse.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<FeedbackDetailResponse> call, Throwable t) {
                // Transport failures are only logged, and the screen keeps its blank state.
                Log.e(TAG, "onFailure: " + t.toString());
            }
        });
    }

    private void drawUI(Feedback feedback) {
        tv_feedback_title.setText(DataUtil.deleteNull(feedback.getTitle()));
        tv_feedback_content.setText(DataUtil.deleteNull(feedback.getContent()));
        tv_feedback_time.setText(DataUtil.deleteNull(feedback.getCreateTime()));
        tv_feedback_type.setText(DataUtil.deleteNull(feedback.getTypeName()));

        // An isAnswer of 1 hides the answer block; any other value shows it with the answer text.
        if (feedback.getIsAnswer() == 1) {
            ll_feedback_answer.setVisibility(View.GONE);
        } else {
            ll_feedback_answer.setVisibility(View.VISIBLE);
            tv_feedback_answer.setText(DataUtil.deleteNull(feedback.getAnswer()));
        }

        Log.e(TAG, "drawUI: " + new Gson().toJson(feedback));
        // A null or blank image string leaves the grid empty. Otherwise "a.jpg,b.jpg" splits into
        // two entries and becomes two grid cells.
        if (feedback.getImage() != null && feedback.getImage().trim().length() > 0) {
            String[] strings = feedback.getImage().split(",");
            mFeedbackImages.addAll(Arrays.asList(strings));
            mActDetailImageAdapter.notifyDataSetChanged();
        }

    }

    private void getDataFromIntent() {
        // A missing extra gives 0, and that 0 is then sent as the id in the detail request.
        feedbackId = getIntent().getIntExtra("feedbackId", 0);
    }
}
