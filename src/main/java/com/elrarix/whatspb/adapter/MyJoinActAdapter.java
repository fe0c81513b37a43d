/*
 * Shows the activities the user has joined in item_my_join_act rows, one per MyActBean ListDTO.
 * Binding maps the numeric status to a label, fills in the place and sign-up count, and loads the
 * first banner image. It also uses the enable flag to decide whether the row can be tapped, and a
 * tappable row opens ActDetailActivity for that activity. refresh, loadMore and clearData change
 * the list the constructor received and then redraw every row.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.community.ActDetailActivity;
import com.elrarix.whatspb.bean.MyActBean;
import com.elrarix.whatspb.utils.CircularImageView;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class MyJoinActAdapter extends RecyclerView.Adapter<MyJoinActAdapter.ItemViewHolder> {
    private Context context;
    private List<MyActBean.DataDTO.ListDTO> mData;

    public MyJoinActAdapter(Context context, List<MyActBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_join_act, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        MyActBean.DataDTO.ListDTO listDTO = mData.get(position);
        holder.tv_title.setText(DataUtil.deleteNull(listDTO.getName()));

        // The time field is hidden on every row.
        holder.tv_time.setVisibility(View.GONE);

        //活动状态
        String statu_text = "";
        // Status codes map as follows: 1 gives require_verification, 3 gives finished, 6 gives
        // registration_open, and 2, 4, 5 and 7 all give in_progress. Any other code leaves the
        // label empty.
        switch (listDTO.getStatus()){
            case 1:
                statu_text = context.getResources().getString(R.string.require_verification);
                holder.tv_place.setVisibility(View.GONE);
                break;
            case 2:
                statu_text = context.getResources().getString(R.string.in_progress);
                break;
            case 3:
                statu_text = context.getResources().getString(R.string.finished);
                break;
            case 4 :
                statu_text = context.getResources().getString(R.string.in_progress);
                break;
            case 5 :
                statu_text = context.getResources().getString(R.string.in_progress);
                break;
            case 6 :
                statu_text = context.getResources().getString(R.string.registration_open);
                break;
            case 7 :
                statu_text = context.getResources().getString(R.string.in_progress);
                break;
        }
        holder.tv_status.setText(statu_text);
        holder.tv_place.setVisibility(View.VISIBLE);
        // The address comes from the activeAddresss field.
        holder.tv_place.setText(DataUtil.deleteNull(listDTO.getActiveAddresss()));
        // tv_people is checked because findViewById returns null when the inflated layout has no
        // view with that id.
        if (holder.tv_people !=null ){
            holder.tv_people.setText(listDTO.getSignUpNum() + "");
        }
        // banners holds a comma-separated list and only the first entry is loaded, so
        // "a.jpg,b.jpg" loads "a.jpg". With no comma, the whole string is used. banner_error_img
        // is shown while loading and if the load fails.
        String bannerUrl = DataUtil.deleteNull(listDTO.getBanners());
        String[] bannerUrlList = bannerUrl.split(",");
        Glide.with(context)
                .load(bannerUrlList[0])
                .apply(new RequestOptions().placeholder(R.mipmap.banner_error_img).error(R.mipmap.banner_error_img))
                .into(holder.image);
        holder.lin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActDetailActivity.class);
                // The detail screen receives the activity's uuid under the "activeUuid" extra.
                intent.putExtra("activeUuid" , DataUtil.deleteNull(listDTO.getUuid()));
                context.startActivity(intent);
            }
        });

        // Only an enable value of 1 gives a normal row. Any other value shows the iv_enable
        // overlay and disables lin_layout, and a disabled view does not deliver clicks, so the
        // detail screen cannot be opened from that row. Both branches set the state explicitly
        // because ViewHolders are reused across entries.
        if(listDTO.getEnable() == 1){

            holder.iv_enable.setVisibility(View.GONE);
            holder.lin_layout.setEnabled(true);
        } else {

            holder.iv_enable.setVisibility(View.VISIBLE);
            holder.lin_layout.setEnabled(false);
        }





    }

    @Override
    public int getItemCount() {
        return mData.size() ;
    }
    /**
     * Clears and then adds, so the held list ends up equal to the given page.
     */
    public void refresh(List<MyActBean.DataDTO.ListDTO> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void loadMore(List<MyActBean.DataDTO.ListDTO> list) {
        // The new entries go after the current last entry, and the whole list is then redrawn.
        int lastPosition = mData.size();
        mData.addAll(lastPosition, list);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the row's view references. image is the app's CircularImageView.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_layout;
        CircularImageView image;
        TextView tv_title;
        TextView tv_status;
        TextView tv_people;
        TextView tv_time;
        TextView tv_place;
        ImageView iv_enable;
        public ItemViewHolder(View itemView) {
            super(itemView);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_people = itemView.findViewById(R.id.tv_people);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_place = itemView.findViewById(R.id.tv_place);
            iv_enable = itemView.findViewById(R.id.iv_enable);

        }
    }

}
