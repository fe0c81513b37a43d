/*
 * Shows blocked users as rows with a name, a fans count followed by a label and a round avatar.
 * Only the release text in each row is clickable; a tap passes the row's position to the
 * OnDetailClickListener, which has to be set through setOnDetailClickListener first because it is
 * called without a check. The adapter has no method that changes its list, so a caller who removes
 * an entry edits the list it passed in and notifies the adapter itself.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.BlackListData;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class MyBlackListAdapter extends RecyclerView.Adapter<MyBlackListAdapter.ItemViewHolder> {

    private Context context;
    private List<BlackListData> mData;
    private OnDetailClickListener onDetailClickListener;

    public MyBlackListAdapter(Context context, List<BlackListData> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        BlackListData data = mData.get(position);
        holder.tv_name.setText(data.getBlockUsername());
        // Example: a fans count of 12 shows as "12 <label>".
        holder.tv_num.setText(data.getFansNum() + " "+context.getResources().getString(R.string.my_home_fouce));
        // The avatar uses the head icon while loading and on failure, and is cropped to a circle.
        Glide.with(context)
                .load(DataUtil.deleteNull(data.getBlockUserFace()))
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.head_icon)
                        .error(R.mipmap.head_icon)
                        .circleCrop())
                .into(holder.img_head);
        // The position is captured when the row is bound, so the listener receives the index the
        // row had at its last bind.
        holder.tv_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDetailClickListener.detailClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_head;
        private TextView tv_name;
        private TextView tv_num;
        private TextView tv_release;


        public ItemViewHolder(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_release = itemView.findViewById(R.id.tv_release);
        }
    }

    /**
     * Implemented by the caller to act on a tap of a row's release text.
     */
    public interface OnDetailClickListener {
        void detailClick(int position);
    }

    public void setOnDetailClickListener(MyBlackListAdapter.OnDetailClickListener onDetailClickListener) {
        this.onDetailClickListener = onDetailClickListener;
    }

}
