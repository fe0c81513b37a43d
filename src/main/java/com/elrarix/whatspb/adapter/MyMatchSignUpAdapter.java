/*
 * Shows match sign-up entries from MatchSignUpResponse in a RecyclerView, one row each with name,
 * mobile number, match type name and a sex icon. The list is the caller's own, kept by reference,
 * and no method here changes it. A caller that edits it must notify the adapter itself. A
 * detail-click callback can be stored through setOnDetailClickListener.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.MatchSignUpResponse;

import java.util.List;

public class MyMatchSignUpAdapter extends RecyclerView.Adapter<MyMatchSignUpAdapter.ItemViewHolder> {
    private Context context;
    private List<MatchSignUpResponse.MatchSignUp> mData;
    private OnDetailClickListener onDetailClickListener;

    public MyMatchSignUpAdapter(Context context, List<MatchSignUpResponse.MatchSignUp> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_match_sign_up, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Name, mobile number and match type are set straight from the bean, with no
        // DataUtil.deleteNull step as in the other adapters.
        MatchSignUpResponse.MatchSignUp matchSignUp=mData.get(position);
        holder.tv_name.setText(matchSignUp.getName());
        holder.tv_number.setText(matchSignUp.getMobile());
        holder.tv_match_type.setText(matchSignUp.getMatchTypeName());

        // Sex 1 shows boy_icon, and any other value, 0 or 2 for instance, shows girl_icon. Both
        // branches set an image, so a recycled row never keeps the previous row's icon.
        if (matchSignUp.getSex()==1){
            holder.iv_sex.setImageResource(R.mipmap.boy_icon);
        }else {
            holder.iv_sex.setImageResource(R.mipmap.girl_icon);
        }




    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_number;
        TextView tv_match_type;
        ImageView iv_sex;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_match_type = itemView.findViewById(R.id.tv_match_type);
            iv_sex = itemView.findViewById(R.id.iv_sex);

        }
    }



    /**
     * Callback that receives a row position as an int.
     */
    public interface OnDetailClickListener {
        void detailClick(int pos);
    }

    /**
     * Stores the callback and replaces any earlier one. Passing null clears it.
     */
    public void setOnDetailClickListener(OnDetailClickListener onDetailClickListener) {
        this.onDetailClickListener = onDetailClickListener;
    }

}
