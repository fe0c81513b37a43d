/*
 * Shows a list of activities, one card per ActListBean list item, with the title, the address, a
 * status label, the date part of the activity time and the first banner image. The adapter keeps
 * the list it was given and changes that same list in refresh, loadMore and clearData, each of
 * which ends with a full notifyDataSetChanged. Tapping a card opens ActDetailActivity for that
 * activity's uuid.
 */
package com.elrarix.whatspb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.community.ActDetailActivity;
import com.elrarix.whatspb.bean.ActListBean;
import com.elrarix.whatspb.utils.CircularImageView;
import com.elrarix.whatspb.utils.DataUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ActAdapter extends RecyclerView.Adapter<ActAdapter.ItemViewHolder>{

    private Context context;
    private List<ActListBean.DataDTO.ListDTO> mData;

    /**
     * The list is stored by reference, so the caller and this adapter share it, and the mutating
     * methods below change the caller's list too.
     */
    public ActAdapter(Context context,List<ActListBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ActAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_activity,parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ActAdapter.ItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ActListBean.DataDTO.ListDTO listDTO = mData.get(position);
        holder.tv_title.setText(DataUtil.deleteNull(listDTO.getName()));
        holder.tv_place.setText(DataUtil.deleteNull(listDTO.getActiveAddresss()));
        String satusStr = "";
        // Status codes 1 to 8 map to string resources; any other code leaves the label empty.
        switch (listDTO.getStatus()) {
            case 1://待审核
                satusStr = context.getResources().getString(R.string.require_verification);
                break;
            case 2://进行中
                satusStr = context.getResources().getString(R.string.in_progress);
                break;
            case 3://已结束
                satusStr = context.getResources().getString(R.string.finished);
                break;
            case 4://驳回
                satusStr = context.getResources().getString(R.string.rejected);
                break;
            case 5://未开始
                satusStr = context.getResources().getString(R.string.no_start);
                break;
            case 6://报名中
                satusStr = context.getResources().getString(R.string.registration_open);
                break;
            case 7://已报名结束
                satusStr = context.getResources().getString(R.string.create_act_activity_sign_up_end_time);
                break;
            case 8://取消
                satusStr = context.getResources().getString(R.string.cancelled);
                break;
            default:
                break;
        }
        holder.tv_status.setText(satusStr);

        //yyyy-MM-dd HH:mm:ss to yyyy-MM-dd
        String dateFormat = "yyyy-MM-dd";
        // Parsing the full timestamp and formatting it with the date-only pattern drops the hours,
        // minutes and seconds.
        SimpleDateFormat outFormat = new SimpleDateFormat(dateFormat);
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null activeTime becomes an empty string, which parse rejects with a ParseException
        // that is caught here.
        try {
            holder.tv_time.setText(DataUtil.deleteNull(outFormat.format(inputFormat.parse(DataUtil.deleteNull(listDTO.getActiveTime())))));
        } catch (ParseException e) {
            // When parsing fails, this bind doesn't set the time view.
            e.printStackTrace();
        }

        // Banners arrive as one comma-separated string and only the first entry is loaded; the
        // error image serves as the placeholder and as the fallback when loading fails.
        String bannerListStr = DataUtil.deleteNull(listDTO.getBanners());
        String bannerList[] = bannerListStr.split(",");
        Glide.with(context)
                .load(bannerList[0])
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.banner_error_img)
                        .error(R.mipmap.banner_error_img))
                .into(holder.image);
        holder.lin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActDetailActivity.class);
                // The detail screen receives the uuid under the activeUuid key.
                intent.putExtra("activeUuid",DataUtil.deleteNull(listDTO.getUuid()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }



    //刷新
    public void refresh(List<ActListBean.DataDTO.ListDTO> datas){
        // Clearing and then adding all of datas replaces every row.
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    //加载更多
    public void loadMore(List<ActListBean.DataDTO.ListDTO> datas){
        // Inserting at index size() appends datas after the current rows; with 10 rows and 5 new
        // items, the new items take positions 10 to 14.
        int start=mData.size();
        mData.addAll(start,datas);
        notifyDataSetChanged();
    }

    //清空数据
    public void clearData(){
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Each holder looks up the card's views once, so a bind only sets content.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        CircularImageView image;
        LinearLayout lin_layout;
        TextView tv_title,tv_place,tv_time,tv_status;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_place = itemView.findViewById(R.id.tv_place);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }
}
