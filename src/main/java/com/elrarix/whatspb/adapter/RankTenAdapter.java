/*
 * Shows ranking rows in item_rank, numbered from 4, so the first entry of this list carries rank
 * 4. Each row shows the distance when the entry has no time and otherwise shows its formatted
 * time. A tap opens TheyHomeActivity with the user's id. The caller's list is kept by reference
 * and changed in place by refresh, loadMore and clearData, and each of these redraws every row.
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
import com.elrarix.whatspb.bean.RankBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class RankTenAdapter extends RecyclerView.Adapter<RankTenAdapter.ItemViewHolder>{

    private Context context;
    private List<RankBean.DataDTO > mData;

    public RankTenAdapter(Context context, List<RankBean.DataDTO > mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rank, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        RankBean.DataDTO  item = mData.get(position);
        holder.tv_name.setText(DataUtil.deleteNull(item.getUserName()));
        // The rank label is the position plus 4, so position 0 shows "4" and position 6 shows
        // "10".
        holder.tv_num.setText(String.valueOf(position+4));
        // The choice is made per entry rather than by a flag. A null time falls back to the
        // kilometre value followed by "KM" with no space.
        if (item.getUseTime()==null){
            holder.tv_time.setText(item.getKilometre()+"KM");
        }else {
            holder.tv_time.setText(DataUtil.timeFormat(item.getUseTime()));
        }
        // Loads the avatar as a circle, with head_icon as both the placeholder and the error
        // image.
        Glide.with(context).load(DataUtil.deleteNull(item.getUserFace())).apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop()).into(holder.image_head);
        // The listener is rebound on each bind so that a recycled row opens the user it now shows.
        holder.lin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TheyHomeActivity.class);
                intent.putExtra("uuid",item.getUserUuid());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field holds a RelativeLayout, taken from the R.id.lin_layout view, and it is the
         * row's click target.
         */
        RelativeLayout lin_layout;
        ImageView image_head;
        TextView tv_name;
        TextView tv_num;
        TextView tv_time;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image_head = itemView.findViewById(R.id.image_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
    /**
     * Clears and refills the list shared with the caller, then redraws all rows.
     */
    public void refresh(List<RankBean.DataDTO > data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page at the end of the list and redraws the whole set.
     */
    public void loadMore(List<RankBean.DataDTO > data) {
        int start = mData.size();
        mData.addAll(start, data);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list and redraws, which leaves zero rows.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

}
