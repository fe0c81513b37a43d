/*
 * Shows join requests as rows of avatar, name, remark and time, each row with accept and reject
 * buttons. The list given to the constructor is kept and changed in place by refresh, loadMore,
 * clearData and removeData, and each of them notifies the RecyclerView afterwards. A button tap
 * sends the applicant uuid, a status code and the bound row position to the DoCheckListener, which
 * must be set before any tap. removeData takes a handled row out and, once no rows are left, calls
 * the ShowNoDataListener, so that listener must be set too.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.AddApplyRunBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

/**
 * Lists the requests to join a running group. Accept (1) and reject (2) go to DoCheckListener
 * with the applicant's uuid and the row position; removeData tells ShowNoDataListener when the
 * list becomes empty.
 */
public class AddApplyRunAdapter extends RecyclerView.Adapter<AddApplyRunAdapter.ItemViewHolder> {
    private Context context;
    /**
     * The same list object the caller passed in, so every change made here also shows in the
     * caller's list.
     */
    private List<AddApplyRunBean.DataDTO.ListDTO> mData;
    /**
     * Uses the empty-list callback type declared in MyFocusAdapter.
     */
    private MyFocusAdapter.ShowNoDataListener showNoDataListener;
    private DoCheckListener doCheckListener;

    public AddApplyRunAdapter(Context context, List<AddApplyRunBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_apply_run, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The click lambdas below capture this bind-time position, which is why removeData rebinds
        // the rows after a removal.
        AddApplyRunBean.DataDTO.ListDTO listDTO = mData.get(position);
        holder.tv_name.setText(DataUtil.deleteNull(listDTO.getUsername()));
        holder.tv_remark.setText(DataUtil.deleteNull(listDTO.getRemark()));
        holder.tv_time.setText(DataUtil.deleteNull(listDTO.getCreateTime()));
        //头像
        Glide.with(context)
                .load(DataUtil.deleteNull(listDTO.getUserFace()))
                .apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon))
                .circleCrop()
                .into(holder.img_head);
        //同意
        holder.tv_agree.setOnClickListener(view ->
                doCheckListener.doCheckClick(DataUtil.deleteNull(listDTO.getUserUuid()), 1, position));
        //拒绝
        holder.tv_refuse.setOnClickListener(view ->
                doCheckListener.doCheckClick(DataUtil.deleteNull(listDTO.getUserUuid()), 2, position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Copies the rows of list into the kept list, so the argument itself is not retained.
     */
    public void refresh(List<AddApplyRunBean.DataDTO.ListDTO> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void loadMore(List<AddApplyRunBean.DataDTO.ListDTO> list) {
        // Adds the rows at the end. For example, with 10 rows and a page of 5, the new items take
        // indices 10 to 14, and then the whole list is redrawn.
        int lastPosition = mData.size();
        mData.addAll(lastPosition, list);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    //移除一个对象
    public void removeData(int position) {
        // List.remove(int) throws IndexOutOfBoundsException for a position outside 0 to size-1.
        mData.remove(position);
        notifyItemRemoved(position);
        // The rows below are rebound so that their captured positions move up by one.
        if (position != mData.size()) {
            // Example: with 5 rows, removing position 1 leaves 4, so rows 1 to 3 are rebound.
            // Removing position 4, the last row, makes position equal the new size, so nothing
            // below needs rebinding.
            notifyItemRangeChanged(position, mData.size() - position);
        }
        // Checked after the notifications, so the empty callback sees the adapter already at zero
        // rows.
        if (mData.size() == 0) {
            showNoDataListener.showNoDataClick();
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tv_name;
        TextView tv_remark;
        TextView tv_time;
        TextView tv_agree;
        TextView tv_refuse;

        public ItemViewHolder(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_remark = itemView.findViewById(R.id.tv_remark);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_agree = itemView.findViewById(R.id.tv_agree);
            tv_refuse = itemView.findViewById(R.id.tv_refuse);
        }
    }

    public void setShowNoDataListener(MyFocusAdapter.ShowNoDataListener showNoDataListener) {
        this.showNoDataListener = showNoDataListener;
    }

    public void setDoCheckListener(DoCheckListener doCheckListener) {
        this.doCheckListener = doCheckListener;
    }

    public interface DoCheckListener {
        /**
         * The buttons send status 1 to accept and 2 to reject. id carries the row position, not a
         * record id.
         */
        void doCheckClick(String uuid, int status, int id);
    }
}
