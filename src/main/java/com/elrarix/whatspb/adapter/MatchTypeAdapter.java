/*
 * Renders each match type as a row showing its name, its price with a ¥ prefix and a "current/max"
 * count, styled as selected or unselected by the item's selection flag. The adapter keeps the list
 * it was given, so a caller who changes a selection flag in that list must notify the adapter
 * before the new style appears. Taps on a row pass its position to the listener set through
 * setOnSelectedItemListener; the tap handler calls that listener directly, so it must be set
 * before rows can be tapped.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.MatchDetailBean;

import java.util.List;

public class MatchTypeAdapter extends RecyclerView.Adapter<MatchTypeAdapter.ItemViewHolder> {

    private Context context;
    /**
     * The caller's list is held as-is, not copied; onBindViewHolder and getItemCount read it by
     * position.
     */
    private List<MatchDetailBean.DataDTO.MatchTypesDTO> mData;
    /**
     * Called on row taps; there is no default, so it stays null until setOnSelectedItemListener is
     * called.
     */
    private OnSelectedItemClickListener onItemClickListener;

    public MatchTypeAdapter(Context context, List<MatchDetailBean.DataDTO.MatchTypesDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_match_type, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        MatchDetailBean.DataDTO.MatchTypesDTO data = mData.get(position);
        String name = data.getName();
        // Float and Integer values are joined into strings below, so a null value shows as the
        // text "null".
        Float money = data.getMoney();
        Integer currentUum = data.getCurrentNum();
        Integer maxNum = data.getMaxNum();
        holder.match_type_name.setText(name);
        // Example: money 12.5 shows "¥12.5" and currentNum 3 with maxNum 10 shows "3/10".
        holder.match_type_money.setText("¥"+money);
        holder.match_type_report.setText(currentUum+"/"+maxNum);

        // 0 means unselected and any other value selected; both branches set the background and
        // all four text colors because holders are reused, and a row bound as selected would
        // otherwise keep its highlight.
        if (data.getIsSelected() == 0){
            holder.ll_item_view.setBackgroundColor(context.getColor(R.color.white));
            holder.match_type_name.setTextColor(context.getColor(R.color.black));
            holder.match_type_money.setTextColor(context.getColor(R.color.homeText));
            holder.match_type_report.setTextColor(context.getColor(R.color.homeText));
            holder.tv_sign_up_key.setTextColor(context.getColor(R.color.homeText));
        }else{
            holder.ll_item_view.setBackground(context.getDrawable(R.drawable.bg_item_match_type));
            holder.match_type_name.setTextColor(context.getColor(R.color.loginBtn));
            holder.match_type_money.setTextColor(context.getColor(R.color.loginBtn));
            holder.match_type_report.setTextColor(context.getColor(R.color.loginBtn));
            holder.tv_sign_up_key.setTextColor(context.getColor(R.color.loginBtn));
        }

        // The position is captured at bind time, so the listener receives the index this row had
        // when it was last bound.
        holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClicked(position));
    }

    public interface OnSelectedItemClickListener {
        void onItemClicked(int position);
    }

    public void setOnSelectedItemListener(OnSelectedItemClickListener onDetailClickListener) {
        this.onItemClickListener = onDetailClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the row's views once per inflated layout so each bind only sets their content.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_item_view;
        TextView match_type_name;
        TextView match_type_money;
        TextView match_type_report;
        TextView tv_sign_up_key;


        public ItemViewHolder(View itemView) {
            super(itemView);

            match_type_name = itemView.findViewById(R.id.match_type_name);
            match_type_money = itemView.findViewById(R.id.match_type_money);
            match_type_report = itemView.findViewById(R.id.match_type_report);
            tv_sign_up_key = itemView.findViewById(R.id.tv_sign_up_key);
            ll_item_view = itemView.findViewById(R.id.ll_item_view);

        }
    }

}
