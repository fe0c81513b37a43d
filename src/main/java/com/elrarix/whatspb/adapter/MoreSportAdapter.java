/*
 * Lists past workouts as rows with a type label and creation time, distance, duration, a thumbnail
 * and a like icon chosen by the item's like flag. Tapping a row opens OutdoorDetailActivity with
 * the workout's uuid under the key "sportid". The adapter holds the caller's list and changes it
 * in place: refresh replaces its contents, loadMore appends a page and clearData empties it, each
 * followed by a full notifyDataSetChanged.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.elrarix.whatspb.activity.run.OutdoorDetailActivity;
import com.elrarix.whatspb.bean.MoreSportBean;
import com.elrarix.whatspb.utils.CircularTwoImageView;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class MoreSportAdapter extends RecyclerView.Adapter<MoreSportAdapter.ItemViewHolder> {

    private Context context;
    private List<MoreSportBean.DataDTO.ListDTO> mData;

    public MoreSportAdapter(Context context, List<MoreSportBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_more_sport, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        MoreSportBean.DataDTO.ListDTO listDTO = mData.get(position);
        // Type 1 uses the outdoor label, 2 the indoor label and any other value the "other" label;
        // each is followed by two spaces and the creation time, for example type 2 gives "<indoor
        // label>  <createTime>".
        if (listDTO.getType() == 1) {
            holder.tv_name.setText(context.getResources().getString(R.string.fragment_run_outdoor)+"  "+DataUtil.deleteNull(listDTO.getCreateTime()));
        } else if (listDTO.getType() == 2) {
            holder.tv_name.setText(context.getResources().getString(R.string.fragment_run_indoor)+"  "+DataUtil.deleteNull(listDTO.getCreateTime()));
        } else {
            holder.tv_name.setText(context.getResources().getString(R.string.other)+"  "+DataUtil.deleteNull(listDTO.getCreateTime()));
        }
        // The distance line is built from the label, a full-width colon, the kilometre value and
        // the km unit, for example "<distance label>：5.2<km>" when the kilometre value is 5.2.
        holder.tv_distance.setText(context.getResources().getString(R.string.run_distance)+"："+listDTO.getKilometre()+context.getResources().getString(R.string.km));
        // The duration text comes from DataUtil.timeLongFormat applied to the item's use time.
        holder.tv_time.setText(context.getResources().getString(R.string.sport_time_long)+"："+DataUtil.timeLongFormat(listDTO.getUseTime()));

        // The thumbnail is loaded without cropping and shows map_icon while loading and when
        // loading fails.
        Glide.with(context)
                .load(DataUtil.deleteNull(listDTO.getThumbnail()))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.map_icon)
                        .error(R.drawable.map_icon))
                .into(holder.image);

        // 0 shows the empty like icon and any other value the filled one; both branches set the
        // image so a reused holder does not keep the previous row's icon.
        if (listDTO.getIsLove() == 0) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.zan_no_icon);
            holder.image_zan.setImageDrawable(drawable);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.zan_icon);
            holder.image_zan.setImageDrawable(drawable);
        }
        // The listener captures this bind's item, so a tap opens the workout the row currently
        // shows.
        holder.soprt_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OutdoorDetailActivity.class);
                intent.putExtra("sportid",listDTO.getUuid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        CircularTwoImageView image;
        TextView tv_name, tv_distance, tv_time, tv_zanNum;
        ImageView image_zan;
        LinearLayout soprt_item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            soprt_item = itemView.findViewById(R.id.soprt_item);
            image = itemView.findViewById(R.id.image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            tv_time = itemView.findViewById(R.id.tv_time);
            image_zan = itemView.findViewById(R.id.image_zan);
            tv_zanNum = itemView.findViewById(R.id.tv_zanNum);

        }
    }

    /**
     * Replaces the held list's contents in place, so the caller's list changes too; the whole list
     * is then redrawn.
     */
    public void refresh(List<MoreSportBean.DataDTO.ListDTO> date) {
        mData.clear();
        mData.addAll(date);
        notifyDataSetChanged();

    }

    /**
     * Appends after the current last item, for example 20 existing items plus 10 new ones fill
     * positions 20 to 29.
     */
    public void loadMore(List<MoreSportBean.DataDTO.ListDTO> date) {
        int recyclerMsgIndex = mData.size();
        mData.addAll(recyclerMsgIndex, date);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

}
