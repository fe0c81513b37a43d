/*
 * Lists the accounts the user follows, reusing the item_my_focus row layout. Each row shows the
 * followed user's name, count and avatar. A tap on its button hands the user's uuid and row
 * position to a CancelFocusListener, and a tap on the rest of the row opens TheyHomeActivity for
 * that user. removeData drops one entry by position, rebinds the rows after it and reports through
 * ShowNoDataListener when the list becomes empty. Both listeners are supplied through setters.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.TheyHomeActivity;
import com.elrarix.whatspb.bean.MyFocusBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class MyFocusAdapter extends RecyclerView.Adapter<MyFocusAdapter.ItemViewHolder> {
    private Context context;
    private List<MyFocusBean.DataDTO.ListDTO> mData;
    private ShowNoDataListener showNoDataListener;
    private CancelFocusListener cancelFocusListener;

    public MyFocusAdapter(Context context, List<MyFocusBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_focus, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        MyFocusBean.DataDTO.ListDTO listDTO = mData.get(position);
        holder.tv_name.setText(DataUtil.deleteNull(listDTO.getUsername()));
        // Shows attentionFansNum, then three spaces, then the my_home_fouce string.
        holder.tv_num.setText(listDTO.getAttentionFansNum() + "   "+ context.getResources().getString(R.string.my_home_fouce));
        // A null or 0 isAttention shows the fouced label, and any other value shows fouce_double.
        // In both cases the background and the click behavior stay the same.
        if (listDTO.getIsAttention() == null || listDTO.getIsAttention() == 0){
            holder.tv_focus.setText(context.getResources().getString(R.string.fouced));
        } else {
            holder.tv_focus.setText(context.getResources().getString(R.string.fouce_double));
        }
        //头像
        Glide.with(context)
                .load(DataUtil.deleteNull(listDTO.getUserFace()))
                .apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon))
                .circleCrop()
                .into(holder.img_head);
        //取消关注
        holder.tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position passed here is the one captured at bind time, which is why
                // removeData rebinds the rows that follow a removal.
                cancelFocusListener.cancelClick(DataUtil.deleteNull(listDTO.getUserUuid()) , position );
            }
        });

        holder.rel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TheyHomeActivity.class);
                // The profile is keyed by userUuid, the same id the cancel button reports.
                intent.putExtra("uuid",DataUtil.deleteNull(listDTO.getUserUuid()));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size() ;
    }
    public void refresh(List<MyFocusBean.DataDTO.ListDTO> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void loadMore(List<MyFocusBean.DataDTO.ListDTO> list) {
        int lastPosition = mData.size();
        mData.addAll(lastPosition, list);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }
    //移除一个对象
    public void removeData(int position){
        mData.remove(position);
        notifyItemRemoved(position);
        if (position != mData.size()) {
            notifyItemRangeChanged(position, mData.size() - position);
        }
        // Once a removal leaves the list empty, the ShowNoDataListener is notified.
        if (mData.size() == 0){
            showNoDataListener.showNoDataClick();
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_layout;
        ImageView img_head;
        TextView tv_name;
        TextView tv_num;
        TextView tv_focus;
        public ItemViewHolder(View itemView) {
            super(itemView);
            rel_layout = itemView.findViewById(R.id.rel_layout);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_focus = itemView.findViewById(R.id.tv_focus);
        }
    }

    public void setShowNoDataListener(ShowNoDataListener showNoDataListener) {
        this.showNoDataListener = showNoDataListener;
    }

    /**
     * Only removeData calls this, and only when a removal leaves the list empty; clearData does
     * not call it.
     */
    public interface ShowNoDataListener{
        void showNoDataClick();
    }

    public void setCancelFocusListener(CancelFocusListener cancelFocusListener) {
        this.cancelFocusListener = cancelFocusListener;
    }

    /**
     * uuid is the followed user's userUuid, and position is the row index as removeData expects
     * it.
     */
    public interface CancelFocusListener{
        void cancelClick(String uuid , int position);
    }



}
