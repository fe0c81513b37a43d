/*
 * Binds NewsBean list entries into RecyclerView rows that show title, intro, creation time and an
 * image. Tapping a row opens NewsDetailActivity and passes both the entry's id and its uuid.
 * refresh, loadMore and clearData change the caller's list in place and call notifyDataSetChanged,
 * which lets a caller replace, extend or empty the shown items.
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
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.information.NewsDetailActivity;
import com.elrarix.whatspb.bean.NewsBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ItemViewHolder> {
    private Context context;
    private List<NewsBean.DataDTO.ListDTO> mData;

    public NewsAdapter(Context context, List<NewsBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The entry is final so the row listener captures the entry bound at this position, even
        // after the holder is recycled.
        final NewsBean.DataDTO.ListDTO dto = mData.get(position);
        holder.tv_title.setText(DataUtil.deleteNull(dto.getTitle()));
        // The intro is set as returned, while title and time pass through DataUtil.deleteNull.
        holder.tv_context.setText(dto.getIntro());
        holder.tv_time.setText(DataUtil.deleteNull(dto.getCreateTime()));
        // No placeholder or error image is given here, unlike the comment and run adapters.
        Glide.with(context).load(DataUtil.deleteNull(dto.getImage()))
                .into(holder.image);


        // Both extras are sent: "id" as returned and "uuid" through DataUtil.deleteNull. Their
        // keys must match the ones NewsDetailActivity reads.
        holder.lin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("id", dto.getId());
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
        TextView tv_context;
        TextView tv_time;
        ImageView image;
        LinearLayout lin_layout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_context = itemView.findViewById(R.id.tv_context);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }


    /**
     * Clears the shared list, copies in the new page of entries, then redraws every row.
     */
    public void refresh(List<NewsBean.DataDTO.ListDTO> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds the entries after the current last item. An empty list changes nothing but still
     * redraws.
     */
    public void loadMore(List<NewsBean.DataDTO.ListDTO> list) {
        int size = mData.size();
        mData.addAll(size, list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list so the RecyclerView shows no rows.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }
}
