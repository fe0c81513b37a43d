/*
 * Shows a list of device types as tiles, each with its icon resource and its name. The adapter
 * only reads the list given to its constructor and has no method that changes it. A tap on a
 * tile's layout passes the bound position to the OnDetailClickListener, and the caller maps that
 * position back to its own list. The listener has to be set before the first tap.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.DeviceType;

import java.util.List;

/**
 * Grid of device brands, icon above name. Tapping a tile reports its position through
 * OnDetailClickListener.
 */
public class DeviceTypeSelectAdapter extends RecyclerView.Adapter<DeviceTypeSelectAdapter.ItemViewHolder> {
    private Context context;
    private List<DeviceType> mData;
    private OnDetailClickListener onDetailClickListener;

    public DeviceTypeSelectAdapter(Context context, List<DeviceType> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_type, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        DeviceType deviceType = mData.get(position);
        // getIcon returns a drawable resource id, which is set on the view directly without an
        // image loading library.
        holder.iv_icon.setImageResource(deviceType.getIcon());
        holder.tv_name.setText(deviceType.getName());
        // The captured position stays correct as long as the list does not change, and this
        // adapter itself never inserts or removes rows.
        holder.lin_layout.setOnClickListener(view ->
                onDetailClickListener.detailClick(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_layout;
        ImageView iv_icon;
        TextView tv_name;
        public ItemViewHolder(View itemView) {
            super(itemView);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnDetailClickListener(OnDetailClickListener onDetailClickListener) {
        this.onDetailClickListener = onDetailClickListener;
    }

    public interface OnDetailClickListener{
        /**
         * position indexes the list that was passed to the constructor.
         */
        void detailClick(int position);
    }
}
