/*
 * Shows map search results from the AMap services SDK, one row per PoiItem, with its title and,
 * below it, its snippet in the address view. The list is only read here. Tapping a row forwards
 * the bound position to OnPoiItemClickListener, which must be set first.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

/**
 * Places found by a map search, title above address. Tapping a row reports its position through
 * OnPoiItemClickListener; the caller reads the PoiItem itself.
 */
public class MapSearchResultAdapter extends RecyclerView.Adapter<MapSearchResultAdapter.ItemViewHolder> {
    private Context context;
    /**
     * Kept by reference. The adapter has no method to replace or clear it, so updates go through
     * the caller's list followed by a notify call.
     */
    private List<PoiItem> mData;
    private OnPoiItemClickListener onPoiItemClickListener;

    public MapSearchResultAdapter(Context context, List<PoiItem> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_map_search_result, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        PoiItem poiItem = mData.get(position);
        holder.tv_title.setText(DataUtil.deleteNull(poiItem.getTitle()));
        holder.tv_address.setText(DataUtil.deleteNull(poiItem.getSnippet()));
        // Only the position is sent. To get the PoiItem, the listener must index the same list
        // object that was given to the constructor, so the caller has to keep that list and this
        // adapter in step.
        holder.lin_layout.setOnClickListener(view ->
                onPoiItemClickListener.poiItemClick(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_layout;
        TextView tv_title;
        TextView tv_address;
        public ItemViewHolder(View itemView) {
            super(itemView);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_address = itemView.findViewById(R.id.tv_address);
        }
    }

    public void setOnPoiItemClickListener(OnPoiItemClickListener onPoiItemClickListener) {
        this.onPoiItemClickListener = onPoiItemClickListener;
    }

    public interface OnPoiItemClickListener{
        /**
         * position is an index into the adapter's list at bind time.
         */
        void poiItemClick(int position);
    }
}
