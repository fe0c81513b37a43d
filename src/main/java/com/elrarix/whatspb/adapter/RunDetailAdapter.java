/*
 * Shows a run's members as a row of circular avatars in item_detail_people, with no text and no
 * click handling. The adapter has no refresh methods. A caller that wants to change its contents
 * has to change the list it passed in and then notify the adapter itself, because the adapter
 * keeps that list by reference.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.RunningDetailBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class RunDetailAdapter extends RecyclerView.Adapter<RunDetailAdapter.ItemViewHolder>{

    private Context context;
    private List<RunningDetailBean.DataDTO.MembersDTO> mData;

    public RunDetailAdapter(Context context, List<RunningDetailBean.DataDTO.MembersDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_people, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        RunningDetailBean.DataDTO.MembersDTO item = mData.get(position);
        // Only the avatar is bound. head_icon shows while the image loads and when it fails, and
        // the image is cropped to a circle.
        Glide.with(context).load(DataUtil.deleteNull(item.getUserFace())).apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop()).into(holder.image_head);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_layout;
        ImageView image_head;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            image_head = itemView.findViewById(R.id.image_head);
        }
    }

}
