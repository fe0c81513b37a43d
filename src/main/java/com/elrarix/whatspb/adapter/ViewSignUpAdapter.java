/*
 * Shows SignCheckBean.DataDTO entries as RecyclerView rows built from item_sign_people_number.
 * Each row has the username and a round Glide avatar that falls back to head_icon while loading or
 * on error. The list passed to the constructor is kept by reference and read directly by
 * getItemCount and onBindViewHolder. No method here changes that list, so a caller that edits it
 * must notify the adapter itself.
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
import com.elrarix.whatspb.bean.SignCheckBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class ViewSignUpAdapter extends RecyclerView.Adapter<ViewSignUpAdapter.ItemViewHolder> {

    private List<SignCheckBean.DataDTO> mData;

    private Context context;

    /**
     * mData must not be null, since getItemCount calls size() on it whenever RecyclerView asks for
     * the count.
     */
    public ViewSignUpAdapter(Context context, List<SignCheckBean.DataDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_sign_people_number, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int i) {
        // RecyclerView calls this with i between 0 and getItemCount() - 1.
        final  SignCheckBean.DataDTO bean = mData.get(i);
        holder.tv_name.setText(DataUtil.deleteNull(bean.getUsername()));
        Glide.with(context).load(DataUtil.deleteNull(bean.getUserFace())).apply(new RequestOptions()
                .placeholder(R.mipmap.head_icon)
                .error(R.mipmap.head_icon).circleCrop()).into(holder.img_head);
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
     * Holds the row's views, looked up once at inflation. Each id must exist in
     * item_sign_people_number, or findViewById returns null and the later setText or Glide target
     * call fails.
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
