/*
 * Shows thumbnails of images and marks the one whose selected flag is 1 with a colored background
 * behind the picture. The adapter never changes its list itself. Taps on the image and on the
 * delete icon only forward the bound position, each to its own listener, and both listeners must
 * be set before the first tap. After the caller edits the list or the selected flags, it must
 * notify this adapter so that rows are rebound with the new positions and highlights.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.ImageSelectedBean;

import java.util.List;

/**
 * Thumbnails of the chosen banner images; the selected one (selected == 1) is framed. A tap on a
 * thumbnail or on its delete icon reports the position; the caller changes the list.
 */
public class ImageSelectedAdapter extends RecyclerView.Adapter<ImageSelectedAdapter.ItemViewHolder> {
    private Context context;
    private List<ImageSelectedBean> mData;
    private OnImageClickListener onImageClickListener;
    private OnImageDeleteClickListener onImageDeleteClickListener;

    public ImageSelectedAdapter(Context context, List<ImageSelectedBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_selected, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ImageSelectedBean imageSelectedBean = mData.get(position);
        // The frame is the background color showing around the image. Any selected value other
        // than 1 gets a transparent background, so unselected rows and unknown values look the
        // same.
        holder.iv_image.setBackgroundColor(context.getResources().getColor(
                imageSelectedBean.getSelected() == 1 ? R.color.loginBtn : android.R.color.transparent));
        Glide.with(context)
                .load(imageSelectedBean.getImage())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.banner_error_img)
                        .error(R.mipmap.banner_error_img))
                .into(holder.iv_image);
        holder.iv_image.setOnClickListener(view -> onImageClickListener.onImageClicked(position));
        // Delete and select report through different interfaces, so the caller can tell which of
        // the two was tapped at the same position.
        holder.iv_delete.setOnClickListener(view -> onImageDeleteClickListener.onImageDeleteClicked(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        ImageView iv_delete;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }

    public void setOnImageListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public interface OnImageClickListener {
        void onImageClicked(int position);
    }

    public void setOnImageDeleteListener(OnImageDeleteClickListener onImageDeleteClickListener) {
        this.onImageDeleteClickListener = onImageDeleteClickListener;
    }

    public interface OnImageDeleteClickListener {
        void onImageDeleteClicked(int position);
    }
}
