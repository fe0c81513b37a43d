/*
 * Binds a list of Feedback entries to item_feedback rows, showing the title, content, creation
 * time and type name as text. The only interaction is the tv_feedback_answer view. A tap on it
 * passes the row position to an OnDetailClickListener set through setOnDetailClickListener, and
 * the receiver looks the entry up itself. The list passed to the constructor is held by reference,
 * so changes made to it elsewhere appear once the RecyclerView is notified.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.Feedback;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class MyFeedbackAdapter extends RecyclerView.Adapter<MyFeedbackAdapter.ItemViewHolder> {
    private Context context;
    private List<Feedback> mData;
    private OnDetailClickListener onDetailClickListener;

    public MyFeedbackAdapter(Context context, List<Feedback> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    /**
     * Each text value passes through DataUtil.deleteNull before display. The click lambda captures
     * the position from this bind.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Feedback feedback = mData.get(position);
        holder.tv_feedback_title.setText(DataUtil.deleteNull(feedback.getTitle()));
        holder.tv_feedback_content.setText(DataUtil.deleteNull(feedback.getContent()));
        holder.tv_feedback_time.setText(DataUtil.deleteNull(feedback.getCreateTime()));
        holder.tv_feedback_type.setText(DataUtil.deleteNull(feedback.getTypeName()));
        holder.tv_feedback_answer.setOnClickListener(view ->
                onDetailClickListener.detailClick(position));
    }

    @Override
    public int getItemCount() {
        return mData.size() ;
    }

    /**
     * Holds the row's view references, found once when the row is created.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_feedback_title;
        TextView tv_feedback_content;
        TextView tv_feedback_time;
        LinearLayout ll_feedback_answer;
        TextView tv_feedback_answer;
        TextView tv_feedback_type;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_feedback_title = itemView.findViewById(R.id.tv_feedback_title);
            tv_feedback_content = itemView.findViewById(R.id.tv_feedback_content);
            tv_feedback_time = itemView.findViewById(R.id.tv_feedback_time);
            ll_feedback_answer = itemView.findViewById(R.id.ll_feedback_answer);
            tv_feedback_answer = itemView.findViewById(R.id.tv_feedback_answer);
            tv_feedback_type = itemView.findViewById(R.id.tv_feedback_type);

        }
    }

    public void setOnDetailClickListener(OnDetailClickListener onDetailClickListener) {
        this.onDetailClickListener = onDetailClickListener;
    }

    /**
     * The receiver gets only the adapter position and no Feedback object, so it must index into
     * the list to find the entry.
     */
    public interface OnDetailClickListener{
        void detailClick(int position);
    }


}
