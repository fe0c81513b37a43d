/*
 * Lists the user's certificates as rows with a name, a formatted time, a round certificate image
 * and a status label; tapping a row opens LookCertActivity with the certificate's uuid under the
 * key "uuid". The adapter holds the caller's list and changes it in place: refresh replaces its
 * contents, loadMore appends a page and clearData empties it, each followed by a full
 * notifyDataSetChanged.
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
import com.elrarix.whatspb.activity.my.LookCertActivity;
import com.elrarix.whatspb.bean.MyCertBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class MyCertAdapter extends RecyclerView.Adapter<MyCertAdapter.ItemViewHolder> {

    private Context context;
    private List<MyCertBean.DataDTO> mData;

    public MyCertAdapter(Context context, List<MyCertBean.DataDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_my_cert, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        MyCertBean.DataDTO listDTO = mData.get(position);
        holder.tv_name.setText(DataUtil.deleteNull(listDTO.getName()));
        // The time view is filled from the grades field, formatted by DataUtil.timeFormat.
        holder.tv_time.setText(DataUtil.timeFormat(listDTO.getGrades()));

        // The certificate image uses the head icon as placeholder and error image and is cropped
        // to a circle.
        Glide.with(context)
                .load(DataUtil.deleteNull(listDTO.getCertificate()))
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.head_icon)
                        .error(R.mipmap.head_icon)
                        .circleCrop())
                .into(holder.image);
        // Status 1, 2 and 3 map to the verification, approved and rejected labels; any other value
        // leaves tv_status unchanged, so a reused holder keeps the label of the row it showed
        // before.
        if (listDTO.getStatus() == 1){
            holder.tv_status.setText(context.getResources().getString(R.string.require_verification));
        }else if (listDTO.getStatus() == 2){
            holder.tv_status.setText(context.getResources().getString(R.string.approved));
        }else if (listDTO.getStatus() == 3){
            holder.tv_status.setText(context.getResources().getString(R.string.rejected));
        }
        // The listener captures this bind's item, so the activity receives the uuid of the
        // certificate the row currently shows.
        holder.lin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LookCertActivity.class);
                intent.putExtra("uuid",listDTO.getUuid());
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
        ImageView image;
        TextView tv_name, tv_time, tv_status;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            image = itemView.findViewById(R.id.image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }

    /**
     * Replaces the held list's contents in place, so the caller's list changes too, then redraws
     * every row.
     */
    public void refresh(List<MyCertBean.DataDTO> date) {
        mData.clear();
        mData.addAll(date);
        notifyDataSetChanged();

    }

    /**
     * Appends the page after the last current item, for example 5 items plus 5 new ones fill
     * positions 5 to 9.
     */
    public void loadMore(List<MyCertBean.DataDTO> date) {
        int recyclerMsgIndex = mData.size();
        mData.addAll(recyclerMsgIndex, date);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

}
