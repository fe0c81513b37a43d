package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures picked with PictureSelector, followed by an "add" tile while fewer than
 * selectMax are picked. The add tile calls onAddPicClickListener, a picture reports taps through
 * OnItemClickListener, and its delete icon removes it from the list given to setList.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ItemViewHolder> {
    private Context context;
    private List<LocalMedia> mData = new ArrayList<>();
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list itself, so a delete here also removes the picture from it.
     */
    public void setList(List<LocalMedia> list) {
        this.mData = list;
    }

    public List<LocalMedia> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The position after the last picture is the add tile.
        if (position == mData.size()) {
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.iv_del.setVisibility(View.INVISIBLE);
            Glide.with(context).clear(holder.fiv);
            holder.itemView.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            return;
        }
        holder.tv_add.setVisibility(View.GONE);
        holder.iv_del.setVisibility(View.VISIBLE);
        LocalMedia media = mData.get(position);
        // The compressed or cropped copy is shown when there is one, else the original.
        String path = media.isCompressed() ? media.getCompressPath()
                : media.isCut() ? media.getCutPath() : media.getPath();
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.banner_error_img)
                        .error(R.mipmap.banner_error_img))
                .into(holder.fiv);
        holder.itemView.setOnClickListener(v ->
                mItemClickListener.onItemClick(v, holder.getAdapterPosition()));
        holder.iv_del.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < mData.size()) {
                mData.remove(index);
                notifyItemRemoved(index);
                // A full grid had no add tile; it comes back after the last picture.
                if (mData.size() == selectMax - 1) {
                    notifyItemInserted(mData.size());
                }
                notifyItemRangeChanged(index, mData.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size() < selectMax ? mData.size() + 1 : mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView fiv;
        ImageView iv_del;
        TextView tv_add;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            fiv = itemView.findViewById(R.id.fiv);
            iv_del = itemView.findViewById(R.id.iv_del);
            tv_add = itemView.findViewById(R.id.tv_add);
        }
    }
}
