/*
 * Lists matches from MyMatchBean entries in a RecyclerView. Each row shows the match name, a
 * status label picked from the numeric status, the address and the association logo. Tapping a row
 * opens MatchDetailActivity with the match uuid under the key "matchUuid". refresh, loadMore and
 * clearData edit the caller's list in place, each followed by notifyDataSetChanged, so the row
 * count and the bound rows always come from that list.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.community.MatchDetailActivity;
import com.elrarix.whatspb.bean.MyMatchBean;
import com.elrarix.whatspb.utils.CircularImageView;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class MyMatchAdapter extends RecyclerView.Adapter<MyMatchAdapter.ItemViewHolder> {
    private Context context;
    private List<MyMatchBean.DataDTO.ListDTO> mData;

    public MyMatchAdapter(Context context, List<MyMatchBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row itself while the parent still
        // supplies its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_match, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The entry is final so the row listener can capture the entry bound at this position.
        final MyMatchBean.DataDTO.ListDTO dto = mData.get(position);
        holder.tv_title.setText(DataUtil.deleteNull(dto.getName()));
        // Status codes 1 to 5 each choose a string resource for tv_status. Every branch hides
        // tv_time and shows tv_place filled with the address, so only the label differs, for
        // example status 3 gives the in_progress text. A status outside 1 to 5 touches none of
        // these views, so a recycled holder keeps the label, visibility and address of the row it
        // showed before.
        if (dto.getStatus() == 1) {
            holder.tv_status.setText(context.getResources().getString(R.string.no_start));
            holder.tv_time.setVisibility(View.GONE);
            holder.tv_place.setVisibility(View.VISIBLE);
            holder.tv_place.setText(DataUtil.deleteNull(dto.getAddress()));
        } else if (dto.getStatus() == 2) {
            holder.tv_status.setText(context.getResources().getString(R.string.registration_open));
            holder.tv_time.setVisibility(View.GONE);
            holder.tv_place.setVisibility(View.VISIBLE);
            holder.tv_place.setText(DataUtil.deleteNull(dto.getAddress()));
        } else if (dto.getStatus() == 3) {
            holder.tv_status.setText(context.getResources().getString(R.string.in_progress));
            holder.tv_time.setVisibility(View.GONE);
            holder.tv_place.setVisibility(View.VISIBLE);
            holder.tv_place.setText(DataUtil.deleteNull(dto.getAddress()));
        } else if (dto.getStatus() == 4) {
            holder.tv_status.setText(context.getResources().getString(R.string.finished));
            holder.tv_time.setVisibility(View.GONE);
            holder.tv_place.setVisibility(View.VISIBLE);
            holder.tv_place.setText(DataUtil.deleteNull(dto.getAddress()));
        } else if (dto.getStatus() == 5) {
            holder.tv_status.setText(context.getResources().getString(R.string.act_detail_sign_up_end_time));
            holder.tv_time.setVisibility(View.GONE);
            holder.tv_place.setVisibility(View.VISIBLE);
            holder.tv_place.setText(DataUtil.deleteNull(dto.getAddress()));
        }
        // banner_error_img serves as both the placeholder and the image shown when the load fails.
        String image = DataUtil.deleteNull(dto.getAssociationLogo());

        Glide.with(context).load(image)
                .apply(new RequestOptions().placeholder(R.mipmap.banner_error_img).error(R.mipmap.banner_error_img))
                .into(holder.image);

        // The whole row, lin_layout, is the tap target. The uuid goes into the extra as returned,
        // without passing through DataUtil.deleteNull.
        holder.lin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MatchDetailActivity.class);
                intent.putExtra("matchUuid",dto.getUuid());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_place;
        CircularImageView image;
        TextView tv_status;
        LinearLayout lin_layout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_place = itemView.findViewById(R.id.tv_place);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }


    /**
     * Clears the shared list and refills it from the argument before a full redraw. Passing the
     * adapter's own list would end empty.
     */
    public void refresh(List<MyMatchBean.DataDTO.ListDTO> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the new entries after the current last one, then redraws every row.
     */
    public void loadMore(List<MyMatchBean.DataDTO.ListDTO> list) {
        int size = mData.size();
        mData.addAll(size, list);
        notifyDataSetChanged();
    }

    /**
     * Removes all entries, and the next layout shows no rows.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }
}
