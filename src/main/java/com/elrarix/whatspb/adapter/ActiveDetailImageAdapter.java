/*
 * Binds a list of image URLs to rows of the item_activity_active_detail_image layout and loads
 * each URL into its row's ImageView with Glide. The banner error image serves both while loading
 * and when a load fails. The list is kept by reference, so changes to it show once the owner
 * notifies the adapter.
 */
package com.elrarix.whatspb.adapter;

import android.annotation.SuppressLint;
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

public class ActiveDetailImageAdapter extends RecyclerView.Adapter<ActiveDetailImageAdapter.ItemViewHolder>{

    private Context context;
    private List<String> mData;

    public ActiveDetailImageAdapter(Context context,List<String> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ActiveDetailImageAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_activity_active_detail_image,parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ActiveDetailImageAdapter.ItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Each position maps straight to one URL, and the row count equals the list size, so a
        // bind's position falls within the list.
        String bannerUrl = mData.get(position);


        Glide.with(context)
                .load(bannerUrl)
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
            // The row layout must contain iv_image, the view that each bind loads into.
            image = itemView.findViewById(R.id.iv_image);
        }
    }
}
