/*
 * Feeds a list of image URLs to a youth banner, one full-size, center-cropped ImageView per page,
 * each loaded through Glide with a fallback image when a load fails.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.elrarix.whatspb.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ActDetailImageAdapter extends BannerAdapter<String, ActDetailImageAdapter.BannerViewHolder> {

    private Context context;

    public ActDetailImageAdapter(Context context, List<String> datas) {
        //The datas passed down here are copied into BannerAdapter's mDatas.
        super(datas);
        this.context = context;
    }

    //Create a ViewHolder holding a full-size ImageView
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The ImageView is built in code rather than inflated, so banner items have no layout
        // resource.
        ImageView imageView = new ImageView(parent.getContext());
        //The image fills the whole banner item
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    //Binding data
    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int size) {
        // Each URL is logged before Glide loads it into the holder's view; only an error image is
        // set, with no placeholder while loading.
        Log.e("onBindView",data);
        ((RequestBuilder) Glide.with(context)
                .load(data)
                .error(R.mipmap.banner_error_img))
                .into(holder.imageView);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
