/*
 * Lists activities the user created as rows with a title, a status label from a code from 1 to 7,
 * a sign-up count and the first banner image. The item's enable flag controls both an overlay
 * image and whether the row reacts to taps; an enabled row opens ActDetailActivity with the
 * activity's uuid under the key "activeUuid". The adapter holds the caller's list and changes it
 * in place: refresh replaces its contents, loadMore appends a page and clearData empties it, each
 * followed by a full notifyDataSetChanged.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.community.ActDetailActivity;
import com.elrarix.whatspb.bean.MyActBean;
import com.elrarix.whatspb.utils.CircularImageView;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class MyCreateActAdapter extends RecyclerView.Adapter<MyCreateActAdapter.ItemViewHolder> {
    private Context context;
    private List<MyActBean.DataDTO.ListDTO> mData;

    public MyCreateActAdapter(Context context, List<MyActBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_my_create_act,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        MyActBean.DataDTO.ListDTO listDTO = mData.get(position);
        holder.tv_title.setText(DataUtil.deleteNull(listDTO.getName()));
        // Starting from an empty string means a code outside 1 to 7 shows no status text instead
        // of the previous row's label.
        String status = "";
        switch (listDTO.getStatus()){
            case 1:
                status = context.getResources().getString(R.string.require_verification);
                break;
            case 2:
                status = context.getResources().getString(R.string.in_progress);
                break;
            case 3:
                status = context.getResources().getString(R.string.finished);
                break;
            case 4:
                status = context.getResources().getString(R.string.rejected);
                break;
            case 5:
                status = context.getResources().getString(R.string.no_start);
                break;
            case 6:
                status = context.getResources().getString(R.string.registration_open);
                break;
            case 7:
                status = context.getResources().getString(R.string.create_act_activity_sign_up_end_time);
                break;
        }
        holder.tv_status.setText(status);
        // Appending "" turns the count into text; TextView.setText with a bare int would treat the
        // number as a string resource id.
        holder.tv_people.setText(listDTO.getSignUpNum()+"");
        // Enable 1 hides the overlay and enables the row; any other value shows the overlay and
        // disables the row, and a disabled view does not run its click listener, so that row does
        // not open the detail screen.
        if (listDTO.getEnable() == 1){
            holder.iv_enable.setVisibility(View.GONE);
            holder.lin_layout.setEnabled(true);
        }else{
            holder.iv_enable.setVisibility(View.VISIBLE);
            holder.lin_layout.setEnabled(false);
        }
        // Banners are stored as one comma-separated string and only the first entry is loaded, for
        // example "a.jpg,b.jpg" loads "a.jpg"; split returns at least one element, so index 0
        // exists, and with no comma the whole string is used.
        String banner = DataUtil.deleteNull(listDTO.getBanners());
        String[] split = banner.split(",");
        // The banner is loaded without cropping, with banner_error_img as placeholder and error
        // image.
        Glide.with(context)
                .load(split[0])
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.banner_error_img)
                        .error(R.mipmap.banner_error_img))
                .into(holder.image);


        // The listener captures this bind's item, so a tap opens the activity the row currently
        // shows.
        holder.lin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActDetailActivity.class);
                intent.putExtra("activeUuid", DataUtil.deleteNull(listDTO.getUuid()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lin_layout;
        CircularImageView image;
        TextView tv_title, tv_status, tv_people;
        ImageView iv_enable;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_people = itemView.findViewById(R.id.tv_people);
            iv_enable = itemView.findViewById(R.id.iv_enable);
        }
    }

    /**
     * Replaces the held list's contents in place, so the caller's list changes too, then redraws
     * every row.
     */
    public void refresh(List<MyActBean.DataDTO.ListDTO> date) {
        mData.clear();
        mData.addAll(date);
        notifyDataSetChanged();

    }

    /**
     * Appends after the last current item, for example 10 items plus 10 new ones fill positions 10
     * to 19.
     */
    public void loadMore(List<MyActBean.DataDTO.ListDTO> date) {
        int recyclerMsgIndex = mData.size();
        mData.addAll(recyclerMsgIndex, date);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

}
