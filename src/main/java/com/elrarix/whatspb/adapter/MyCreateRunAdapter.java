/*
 * Shows the user's own running groups in a RecyclerView, with one inflated item_my_create_run row
 * per ListDTO. onCreateViewHolder inflates a row, and ItemViewHolder looks up its views once.
 * onBindViewHolder then fills those views from the entry at the given position and attaches click
 * handlers that start other activities with the group's uuid. The adapter keeps the list passed to
 * its constructor rather than a copy, so refresh, loadMore and clearData change the caller's list
 * in place before asking the RecyclerView to redraw every row.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.community.RunDetailActivity;
import com.elrarix.whatspb.activity.my.ApplyRunActivity;
import com.elrarix.whatspb.bean.MyRunBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class MyCreateRunAdapter extends RecyclerView.Adapter<MyCreateRunAdapter.ItemViewHolder> {
    private Context context;
    /**
     * This is the same list object the caller passed in, and every read in onBindViewHolder and
     * getItemCount goes through it.
     */
    private List<MyRunBean.DataDTO.ListDTO> mData;

    public MyCreateRunAdapter(Context context, List<MyRunBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_create_run, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    /**
     * Builds the pending-approval label from the join_group_ready_handle string followed by the
     * waiting count in parentheses, so a count of 3 ends in "(3)". The logo is loaded with Glide
     * and cropped to a circle, and head_icon is shown while it loads and if it fails.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        MyRunBean.DataDTO.ListDTO listDTO = mData.get(position);
        // A null member count is shown as 0 instead of being put into the string.
        Integer memberNum  = 0;
        if (listDTO.getMemberNum() != null){
            memberNum = listDTO.getMemberNum();
        }

        holder.tv_title.setText(DataUtil.deleteNull(listDTO.getName()));
        // The label and the count are separated by three spaces, so a count of 12 shows the member
        // string followed by "   12".
        holder.tv_num.setText(context.getResources().getString(R.string.member) + "   " + memberNum);
        holder.tv_detail.setText(DataUtil.deleteNull(listDTO.getInfo()));
        //等待审核人数
        holder.tv_apply.setText(context.getResources().getString(R.string.join_group_ready_handle) + "(" + listDTO.getWatitingForApproved()  + ")");
        //图标
        Glide.with(context)
                .load(DataUtil.deleteNull(listDTO.getLogo()))
                .apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon))
                .circleCrop()
                .into(holder.image_head);
        holder.lin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The title and the logo both open RunDetailActivity with the group's uuid under the
        // "uuid" extra, so either tap leads to the same detail screen.
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RunDetailActivity.class);
                intent.putExtra("uuid", DataUtil.deleteNull(listDTO.getUuid()));
                context.startActivity(intent);
            }
        });
        holder.image_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RunDetailActivity.class);
                intent.putExtra("uuid", DataUtil.deleteNull(listDTO.getUuid()));
                context.startActivity(intent);
            }
        });

        //审核
        holder.rel_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The review entry opens ApplyRunActivity with the group's uuid under
                // "runningGroupUuid", plus a fixed "number" extra of 1.
                Intent intent = new Intent(context, ApplyRunActivity.class);
                intent.putExtra("runningGroupUuid", DataUtil.deleteNull(listDTO.getUuid()));
                intent.putExtra("number", 1);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size() ;
    }
    /**
     * Clears first and then adds, so the held list ends up equal to the given page and nothing
     * from earlier pages is left behind.
     */
    public void refresh(List<MyRunBean.DataDTO.ListDTO> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void loadMore(List<MyRunBean.DataDTO.ListDTO> list) {
        // Inserting at the current size is the same as appending to the end, and a full redraw
        // follows instead of a range insert.
        int lastPosition = mData.size();
        mData.addAll(lastPosition, list);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the row's view references so that binding does not search the layout each time.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_layout;
        ImageView image_head;
        TextView tv_title;
        TextView tv_num;
        TextView tv_detail;
        TextView tv_apply;
        RelativeLayout rel_apply;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            image_head = itemView.findViewById(R.id.image_head);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            tv_apply = itemView.findViewById(R.id.tv_apply);
            rel_apply = itemView.findViewById(R.id.rel_apply);
        }
    }

}
