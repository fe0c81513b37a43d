/*
 * Shows a ranked list of users in item_rank_hundred rows. Each row's rank is its position plus
 * one, and the top three rows get a medal image in place of a number. The public flag decides
 * whether each row's trailing value is a distance or a formatted time. Tapping a row opens
 * TheyHomeActivity for that user. The constructor keeps the caller's list itself, and refresh,
 * loadMore and clearData change that same list in place and then redraw every row.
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

public class RankHundredAdapter extends RecyclerView.Adapter<RankHundredAdapter.ItemViewHolder>{

    private Context context;
    private List<RankBean.DataDTO > mData;
    /**
     * Read on every bind to pick distance or time, so it must be assigned before the RecyclerView
     * binds any row.
     */
    public Integer flag;

    public RankHundredAdapter(Context context, List<RankBean.DataDTO > mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rank_hundred, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        RankBean.DataDTO item = mData.get(position);
        holder.tv_name.setText(DataUtil.deleteNull(item.getUserName()));
        // Each branch sets the visibility of both the number and the medal because holders are
        // recycled. A holder last used for the first row can come back for row 5, and it must then
        // hide its medal and show the number again.
        if (position==0){
            holder.tv_num.setVisibility(View.GONE);
            holder.image_grade.setVisibility(View.VISIBLE);
            holder.image_grade.setImageDrawable(context.getResources().getDrawable(R.mipmap.one_icon));
        }else if (position==1){
            holder.tv_num.setVisibility(View.GONE);
            holder.image_grade.setVisibility(View.VISIBLE);
            holder.image_grade.setImageDrawable(context.getResources().getDrawable(R.mipmap.two_icon));
        }else if (position==2){
            holder.tv_num.setVisibility(View.GONE);
            holder.image_grade.setVisibility(View.VISIBLE);
            holder.image_grade.setImageDrawable(context.getResources().getDrawable(R.mipmap.three_icon));
        }else {
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.image_grade.setVisibility(View.GONE);
            // Rows from position 3 on show their rank as text, so position 3 displays "4".
            holder.tv_num.setText(String.valueOf(position+1));
        }
        // flag 3 shows distance, anything else shows time
        if (flag==3){
            holder.tv_time.setText(item.getKilometre()+" KM");
        }else {
            holder.tv_time.setText(DataUtil.timeFormat(item.getUseTime()));
        }
        // Loads the avatar as a circle, and head_icon shows both while loading and when the load
        // fails.
        Glide.with(context).load(DataUtil.deleteNull(item.getUserFace())).apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop()).into(holder.image_head);
        // The listener is set again on each bind so that it captures this position's item. A
        // recycled row therefore opens the user it is now showing, not the one it showed before.
        holder.rel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TheyHomeActivity.class);
                // The target screen receives the user's id under the key "uuid".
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
        RelativeLayout rel_layout;
        ImageView image_head;
        ImageView image_grade;
        TextView tv_name;
        TextView tv_num;
        TextView tv_time;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image_grade = itemView.findViewById(R.id.image_grade);
            image_head = itemView.findViewById(R.id.image_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);
            rel_layout = itemView.findViewById(R.id.rel_layout);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
    /**
     * Replaces the contents of the list shared with the caller and then redraws all rows.
     */
    public void refresh(List<RankBean.DataDTO > data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Inserting at index size() appends the new page to the end. The whole set is then redrawn,
     * not only the added range.
     */
    public void loadMore(List<RankBean.DataDTO > data) {
        int start = mData.size();
        mData.addAll(start, data);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list, so getItemCount returns 0 until new data is added.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

}
