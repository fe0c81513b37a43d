/*
 * Shows a list of image urls as plain image cells loaded with Glide. It has no click handling and
 * no method that changes the list, so it shows whatever list the constructor received.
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

import java.util.List;

/**
 * Grid of the pictures attached to a feedback entry, one url per cell.
 */
public class FeedbackImageAdapter extends RecyclerView.Adapter<FeedbackImageAdapter.ItemViewHolder> {

    private Context context;
    private List<String> mData;

    public FeedbackImageAdapter(Context context, List<String> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the image cell layout of the activity detail screen, which supplies the ImageView
        // with id iv_image.
        View view = LayoutInflater.from(context).inflate(R.layout.item_activity_active_detail_image, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Glide shows banner_error_img while the picture loads and also when the url fails to
        // load.
        Glide.with(context)
                .load(mData.get(position))
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.banner_error_img)
                        .error(R.mipmap.banner_error_img))
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
        }
    }
}
