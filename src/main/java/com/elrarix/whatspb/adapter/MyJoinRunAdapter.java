/*
 * Feeds a RecyclerView with one row per MyRunBean list entry, showing the name, the member count,
 * the info text and a circular logo. Tapping the logo, the title or the info text opens
 * RunDetailActivity with the entry's uuid. The adapter keeps the caller's list by reference.
 * refresh, loadMore and clearData edit that same list in place and then call notifyDataSetChanged,
 * so getItemCount and every bound row read from one list.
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
import com.elrarix.whatspb.activity.community.RunDetailActivity;
import com.elrarix.whatspb.bean.MyRunBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class MyJoinRunAdapter extends RecyclerView.Adapter<MyJoinRunAdapter.ItemViewHolder> {
    private Context context;
    /**
     * This is the same List object the constructor received, and it is not copied, so edits made
     * here and edits made by the caller reach each other.
     */
    private List<MyRunBean.DataDTO.ListDTO> mData;

    public MyJoinRunAdapter(Context context, List<MyRunBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the
        // parent's layout params still size it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_join_run, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The entry is final so the click listeners below can capture it. Each bind installs new
        // listeners, so a recycled holder opens the run it now shows, not the run it showed
        // before.
        final MyRunBean.DataDTO.ListDTO dto = mData.get(position);
        holder.tv_title.setText(DataUtil.deleteNull(dto.getName()));
        // The label and the count are joined with three spaces, for example the member string,
        // then "   ", then 12.
        holder.tv_num.setText(context.getResources().getString(R.string.member) + "   " + dto.getMemberNum());
        holder.tv_detail.setText(DataUtil.deleteNull(dto.getInfo()));

        // circleCrop crops the logo to a circle, and head_icon shows both while loading and when
        // the load fails.
        Glide.with(context).load(DataUtil.deleteNull(dto.getLogo()))
                .apply(new RequestOptions().placeholder(R.mipmap.head_icon)
                        .error(R.mipmap.head_icon)).circleCrop()
                .into(holder.image_head);

        // Logo, title and detail each build the same Intent with the extra "uuid". Keep that key
        // in step with the key RunDetailActivity looks up.
        holder.image_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RunDetailActivity.class);
                intent.putExtra("uuid", DataUtil.deleteNull(dto.getUuid()));
                context.startActivity(intent);
            }
        });

        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RunDetailActivity.class);
                intent.putExtra("uuid", DataUtil.deleteNull(dto.getUuid()));
                context.startActivity(intent);
            }
        });

        holder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RunDetailActivity.class);
                intent.putExtra("uuid", DataUtil.deleteNull(dto.getUuid()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_num;
        TextView tv_detail;
        ImageView image_head;
        LinearLayout lin_layout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            image_head = itemView.findViewById(R.id.image_head);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_detail = itemView.findViewById(R.id.tv_detail);
        }
    }


    /**
     * Empties the shared list, copies in the new entries, then redraws every row. Passing the
     * adapter's own list here would leave it empty, because clear runs before addAll.
     */
    public void refresh(List<MyRunBean.DataDTO.ListDTO> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inserting at index size is the same as appending at the end. notifyDataSetChanged redraws
     * all rows, not only the new ones, and an empty list still triggers a redraw.
     */
    public void loadMore(List<MyRunBean.DataDTO.ListDTO> list) {
        int size = mData.size();
        mData.addAll(size, list);
        notifyDataSetChanged();
    }

    /**
     * Drops every entry, and the redraw then shows an empty list.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }
}
