/*
 * Binds a list of SignPeopleBean.DataDTO entries to RecyclerView rows. Each row shows a username,
 * a round avatar loaded through Glide, and a status line chosen from getSignIn. The adapter keeps
 * the very list the caller passed in, not a copy. refresh, loadMore and clearData change that list
 * in place and then call notifyDataSetChanged, so every visible row is rebound after any of them.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.SignPeopleBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class SignPeopleAdapter extends RecyclerView.Adapter<SignPeopleAdapter.ItemViewHolder> {

    private List<SignPeopleBean.DataDTO> mData;

    private Context context;

    /**
     * The list must be mutable, because clear and addAll are called on it later. Lists such as
     * Collections.emptyList() throw UnsupportedOperationException there.
     */
    public SignPeopleAdapter(Context context, List<SignPeopleBean.DataDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_sign_people, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int i) {
        // RecyclerView passes positions from 0 to getItemCount() - 1. get(i) stays in range as
        // long as every change to the shared list is followed by a notify call.
        final  SignPeopleBean.DataDTO bean = mData.get(i);
        holder.tv_name.setText(DataUtil.deleteNull(bean.getUsername()));
        // The placeholder shows while the image loads, and the same head_icon replaces it if
        // loading fails. circleCrop makes the avatar round.
        Glide.with(context).load(DataUtil.deleteNull(bean.getUserFace())).apply(new RequestOptions()
                .placeholder(R.mipmap.head_icon)
                .error(R.mipmap.head_icon).circleCrop()).into(holder.img_head);
        // Null and 1 both show no_sign_in in blackInput. Any other value, for example 2, shows
        // activity_signed_in in loginBtn. Every branch sets both text and color because holders
        // are recycled, and a row last bound as signed in would otherwise keep the loginBtn color.
        if (bean.getSignIn() == null){
            holder.tv_status.setText(context.getResources().getString(R.string.no_sign_in));
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.blackInput));
        }else {
            if (bean.getSignIn() == 1){
                holder.tv_status.setText(context.getResources().getString(R.string.no_sign_in));
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.blackInput));
            }else {
                holder.tv_status.setText(context.getResources().getString(R.string.activity_signed_in));
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.loginBtn));
            }
        }
        holder.lin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * If datas is the same object as mData, clear empties it first and addAll then adds nothing,
     * leaving the list empty. A null datas throws from addAll after the list has already been
     * cleared.
     */
    public void refresh(List<SignPeopleBean.DataDTO> datas) {
        mData.clear();
        mData.addAll(datas);
        this.notifyDataSetChanged();
    }

    /**
     * position equals the current size, so new items go after the existing ones. With 20 rows
     * loaded and 10 more passed in, they land at indexes 20 to 29.
     */
    public void loadMore(List<SignPeopleBean.DataDTO> datas) {
        int position = mData.size();
        mData.addAll(position, datas);
        this.notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Looks up the four views once per inflated row, so binding only sets values.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout lin_layout;
        ImageView img_head;
        TextView tv_name;
        TextView tv_status;
        public ItemViewHolder(View view) {
            super(view);
            lin_layout = view.findViewById(R.id.lin_layout);
            img_head = view.findViewById(R.id.img_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_status = view.findViewById(R.id.tv_status);
        }
    }

}
