/*
 * Shows messages as rows with a title, time, content, a round sender avatar and an indicator image
 * that is visible only for status 1; tapping a row opens MessageDetailActivity with the message
 * id. The adapter holds the caller's list and changes it in place through refresh, loadMore and
 * clearData, each of which redraws every row with notifyDataSetChanged. refresh replaces the
 * contents, loadMore appends a page after the current items, and clearData empties the list.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.MessageDetailActivity;
import com.elrarix.whatspb.bean.MessageBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ItemViewHolder> {

    private Context context;
    private List<MessageBean.DataDTO.ListDTO> mData;

    public MessageAdapter(Context context, List<MessageBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        MessageBean.DataDTO.ListDTO listDTO = mData.get(position);
        holder.tv_title.setText(DataUtil.deleteNull(listDTO.getTitle()));
        holder.tv_time.setText(DataUtil.deleteNull(listDTO.getCreateTime()));
        holder.tv_detail.setText(DataUtil.deleteNull(listDTO.getContent()));
        // Status 1 shows the indicator and any other value hides it; both branches are needed
        // because a reused holder keeps the visibility of the row it last showed.
        if (listDTO.getStatus() == 1) {
            holder.image_read.setVisibility(View.VISIBLE);
        } else {
            holder.image_read.setVisibility(View.GONE);
        }
        // Glide shows the head icon while loading and when loading fails, and crops the avatar to
        // a circle.
        Glide.with(context)
                .load(DataUtil.deleteNull(listDTO.getSenderFace()))
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.head_icon)
                        .error(R.mipmap.head_icon)
                        .circleCrop())
                .into(holder.image);

        // The listener captures this bind's item, and each rebind of a reused holder replaces it,
        // so a tap always opens the message currently shown.
        holder.lin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MessageDetailActivity.class);
                intent.putExtra("id", listDTO.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lin_layout;
        ImageView image, image_read;
        TextView tv_title, tv_time, tv_detail;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            image = itemView.findViewById(R.id.image);
            image_read = itemView.findViewById(R.id.image_read);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_detail = itemView.findViewById(R.id.tv_detail);
        }
    }

    /**
     * Clears and refills the held list, which is the same object the caller passed in; passing
     * that same list as date would empty it before addAll runs.
     */
    public void refresh(List<MessageBean.DataDTO.ListDTO> date) {
        mData.clear();
        mData.addAll(date);
        notifyDataSetChanged();

    }

    /**
     * Inserting at index size appends at the end: with 20 items and a page of 10, the new ones
     * take positions 20 to 29.
     */
    public void loadMore(List<MessageBean.DataDTO.ListDTO> date) {
        int recyclerMsgIndex = mData.size();
        mData.addAll(recyclerMsgIndex, date);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

}
