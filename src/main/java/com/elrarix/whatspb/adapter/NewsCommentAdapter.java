/*
 * Shows comments on a news item from NewsCommentBean entries, each row with the commenter's
 * nickname, the text from getRealContent, the creation time and a round avatar. Rows have no click
 * handling. refresh, loadMore and clearData change the caller's list in place and redraw through
 * notifyDataSetChanged, which keeps getItemCount in step with the rows.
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
import com.elrarix.whatspb.bean.NewsCommentBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class NewsCommentAdapter extends RecyclerView.Adapter<NewsCommentAdapter.ItemViewHolder> {
    private Context context;
    private List<NewsCommentBean.DataDTO.ListDTO> mData;

    public NewsCommentAdapter(Context context, List<NewsCommentBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the row itself and the parent's layout
        // params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_comment, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final NewsCommentBean.DataDTO.ListDTO dto = mData.get(position);
        holder.tv_name.setText(DataUtil.deleteNull(dto.getNickname()));
        // The shown text comes from getRealContent, and each field passes through
        // DataUtil.deleteNull before setText.
        holder.tv_comment.setText(DataUtil.deleteNull(dto.getRealContent()));
        holder.tv_time.setText(DataUtil.deleteNull(dto.getCreateTime()));
        // circleCrop comes before apply. The RequestOptions only add head_icon as the placeholder
        // and error image, so the avatar is still cropped to a circle.
        Glide.with(context).load(DataUtil.deleteNull(dto.getFace())).circleCrop()
                .apply(new RequestOptions().placeholder(R.mipmap.head_icon)
                        .error(R.mipmap.head_icon))
                .into(holder.image);


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_comment;
        TextView tv_time;
        ImageView image;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }


    /**
     * Clears the shared list, then refills it from the argument and redraws every row. Passing the
     * adapter's own list would leave it empty.
     */
    public void refresh(List<NewsCommentBean.DataDTO.ListDTO> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of comments after the last one, then redraws the whole list.
     */
    public void loadMore(List<NewsCommentBean.DataDTO.ListDTO> list) {
        int size = mData.size();
        mData.addAll(size, list);
        notifyDataSetChanged();
    }

    /**
     * Removes every comment, so the list shows no rows after the redraw.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

}
