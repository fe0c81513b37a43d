/*
 * Lists the members of a run in item_run_people rows, each with a name, an avatar and a role
 * label. Only role 2 gets the "creator" string as its label. Tapping a row opens TheyHomeActivity
 * for that member. refresh, loadMore and clearData change the caller's list in place and redraw
 * every row.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.TheyHomeActivity;
import com.elrarix.whatspb.bean.RunPeopleBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class RunPeopleAdapter extends RecyclerView.Adapter<RunPeopleAdapter.ItemViewHolder>{

    private Context context;
    private List<RunPeopleBean.DataDTO.ListDTO> mData;

    public RunPeopleAdapter(Context context, List<RunPeopleBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_run_people, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        RunPeopleBean.DataDTO.ListDTO item = mData.get(position);
        // The label starts empty and is always written, so a recycled holder that last showed a
        // creator does not carry that text over to an ordinary member.
        String role = "";
        // Role 2 is the only value that gets a label, and every other role shows an empty string.
        if (item.getRole()==2){
            role = context.getResources().getString(R.string.creator);
        }
        holder.tv_name.setText(DataUtil.deleteNull(item.getUsername()));
        holder.tv_role.setText(role);
        // Loads the avatar cropped to a circle, with head_icon as both the placeholder and the
        // error image.
        Glide.with(context).load(DataUtil.deleteNull(item.getUserFace())).apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop()).into(holder.image_head);
        // The listener is set on each bind so that it captures the member currently shown in this
        // row.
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
        LinearLayout lin_layout;
        ImageView image_head;
        TextView tv_name;
        TextView tv_role;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            image_head = itemView.findViewById(R.id.image_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_role = itemView.findViewById(R.id.tv_role);
        }
    }
    /**
     * Replaces the shared list's contents with the new data and redraws all rows.
     */
    public void refresh(List<RunPeopleBean.DataDTO.ListDTO> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the end of the list, because the insert index equals the current size, and
     * then redraws everything.
     */
    public void loadMore(List<RunPeopleBean.DataDTO.ListDTO> data) {
        int start = mData.size();
        mData.addAll(start, data);
        notifyDataSetChanged();
    }

    /**
     * Removes every member from the shared list and redraws.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

}
