/*
 * Lists matches in the item_my_match row layout, showing the name, a status label, the address and
 * the association logo. The shared list passed to the constructor is rewritten in place by
 * refresh, loadMore and clearData, and each is followed by a full notifyDataSetChanged. Tapping a
 * row starts MatchDetailActivity with only the match uuid as an extra.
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
import com.elrarix.whatspb.bean.MatchBean;
import com.elrarix.whatspb.utils.CircularImageView;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

/**
 * Lists all matches with a status label and address, like MyMatchAdapter; tapping a row opens
 * the match detail page.
 */
public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.ItemViewHolder> {
    private Context context;
    private List<MatchBean.DataDTO.ListDTO> mData;

    public MatchAdapter(Context context, List<MatchBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item_my_match layout has both a time view and a place view. Binding hides the time
        // and shows the place, so each row displays the address instead of a time.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_match, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final MatchBean.DataDTO.ListDTO dto = mData.get(position);
        holder.tv_title.setText(DataUtil.deleteNull(dto.getName()));
        // Statuses 1 to 5 each pick a label; any other status leaves the label empty.
        int status = 0;
        if (dto.getStatus() == 1) {
            status = R.string.no_start;
        } else if (dto.getStatus() == 2) {
            status = R.string.registration_open;
        } else if (dto.getStatus() == 3) {
            status = R.string.in_progress;
        } else if (dto.getStatus() == 4) {
            status = R.string.finished;
        } else if (dto.getStatus() == 5) {
            status = R.string.act_detail_sign_up_end_time;
        }
        // 0 marks "no label" because Android never assigns 0 as a resource id. For example, status
        // 6 leaves status at 0 and sets an empty string, while status 3 resolves to the
        // in_progress text.
        holder.tv_status.setText(status == 0 ? "" : context.getResources().getString(status));
        // Both visibilities are set on every bind, so a recycled view never keeps an older state.
        holder.tv_time.setVisibility(View.GONE);
        holder.tv_place.setVisibility(View.VISIBLE);
        holder.tv_place.setText(DataUtil.deleteNull(dto.getAddress()));

        // A missing or failing logo url shows banner_error_img instead.
        Glide.with(context).load(DataUtil.deleteNull(dto.getAssociationLogo()))
                .apply(new RequestOptions().placeholder(R.mipmap.banner_error_img).error(R.mipmap.banner_error_img))
                .into(holder.image);

        holder.lin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MatchDetailActivity.class);
                // Only the uuid is passed, under the key matchUuid, so the detail screen must read
                // that same key.
                intent.putExtra("matchUuid", dto.getUuid());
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

    public void refresh(List<MatchBean.DataDTO.ListDTO> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void loadMore(List<MatchBean.DataDTO.ListDTO> list) {
        // Adding at index size is the same as appending. For example, 20 rows plus a page of 10
        // puts the new rows at 20 to 29.
        int size = mData.size();
        mData.addAll(size, list);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }
}
