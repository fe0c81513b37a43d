/*
 * Supplies the pages of a youth banner carousel from NewsBannerBean entries. Each page is a
 * full-size ImageView built in code that shows the banner image, or the plain image when the
 * banner is empty. Tapping a page opens NewsDetailActivity. The data list goes to the
 * BannerAdapter base class, which calls onCreateHolder and onBindView for each page.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.information.NewsDetailActivity;
import com.elrarix.whatspb.bean.NewsBannerBean;
import com.elrarix.whatspb.utils.DataUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;

public class NewsBannerAdapter extends BannerAdapter<NewsBannerBean.DataDTO, NewsBannerAdapter.BannerViewHolder> {

    private Context context;

    public NewsBannerAdapter(Context context, ArrayList<NewsBannerBean.DataDTO> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // There is no layout file: MATCH_PARENT on both axes fills the banner area, and
        // CENTER_CROP trims any overflow while keeping the aspect ratio.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, NewsBannerBean.DataDTO data, final int position, int size) {

        // The code falls back to getImage only when the banner is exactly the empty string.
        String image = data.getBanner();
        if ("".equals(image)) {
            image = data.getImage();
        }
        // banner_error_img replaces the page image only when the load fails, and no placeholder is
        // set.
        Glide.with(context).load(image).error(R.mipmap.banner_error_img)
                .into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages whose uuid comes back empty from DataUtil.deleteNull ignore taps. Other
                // pages pass "id" and "uuid" to NewsDetailActivity.
                if (!"".equals(DataUtil.deleteNull(data.getUuid()))) {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("id", data.getId());
                    intent.putExtra("uuid", DataUtil.deleteNull(data.getUuid()));
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * The holder wraps the bare ImageView created in onCreateHolder, so no findViewById is needed.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}
