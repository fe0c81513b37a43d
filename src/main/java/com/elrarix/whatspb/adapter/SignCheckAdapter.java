/*
 * Lists sign-ups for review in item_sign_check rows. The sign-up state decides each row's
 * controls. State 1 shows the approve and reject controls and hides the status text. State 2 hides
 * both controls and shows "approved" in the loginBtn colour. State 3 hides both controls and shows
 * "rejected" in redText. A tap on either control reports the activity id, the user id, the chosen
 * state and the position to CheckActListener. The caller can then call changeButton to store the
 * new state, and only that row redraws.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.SignCheckBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class SignCheckAdapter extends RecyclerView.Adapter<SignCheckAdapter.ItemViewHolder>{

    private Context context;
    private List<SignCheckBean.DataDTO> mData;

    public SignCheckAdapter(Context context, List<SignCheckBean.DataDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sign_check, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        SignCheckBean.DataDTO item = mData.get(position);
        holder.tv_name.setText(DataUtil.deleteNull(item.getUsername()));
        // The state is compared with equals, so a boxed value of 1 matches by value. A pending
        // sign-up shows both controls and hides the status.
        if(item.getSignUp().equals(1)){
            holder.lin_check_no.setVisibility(View.VISIBLE);
            holder.lin_check_yes.setVisibility(View.VISIBLE);
            holder.tv_status.setVisibility(View.GONE);
        }else {
            // Any state other than 1 makes the status text visible. The inner checks then pick its
            // text and colour.
            holder.tv_status.setVisibility(View.VISIBLE);
            if(item.getSignUp().equals(2)){
                holder.lin_check_no.setVisibility(View.GONE);
                holder.lin_check_yes.setVisibility(View.GONE);
                holder.tv_status.setText(context.getResources().getString(R.string.approved));
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.loginBtn));
            }else if (item.getSignUp().equals(3)){
                holder.lin_check_no.setVisibility(View.GONE);
                holder.lin_check_yes.setVisibility(View.GONE);
                holder.tv_status.setText(context.getResources().getString(R.string.rejected));
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.redText));
            }
        }
        // The avatar is loaded as a circle, with head_icon as both the placeholder and the error
        // image.
        Glide.with(context).load(DataUtil.deleteNull(item.getUserFace())).apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop()).into(holder.img_head);
        // The "no" control sends state 3 (rejected) and the "yes" control sends state 2
        // (approved). These are the codes the bind above reads back.
        holder.lin_check_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time lets the listener call changeButton(position,
                // 3) for this exact row.
                checkActListener.checkActClick(item.getActiveUuid(),item.getUserUuid(),3,position);
            }
        });
        holder.lin_check_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends state 2, so a later changeButton(position, 2) hides both controls and
                // shows "approved".
                checkActListener.checkActClick(item.getActiveUuid(),item.getUserUuid(),2,position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        LinearLayout lin_check_no;
        LinearLayout lin_check_yes;
        TextView tv_name;
        TextView tv_num;
        TextView tv_status;

        public ItemViewHolder(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);
            lin_check_no = itemView.findViewById(R.id.lin_check_no);
            lin_check_yes = itemView.findViewById(R.id.lin_check_yes);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }
    /**
     * Clears the list shared with the caller, refills it and redraws every row.
     */
    public void refresh(List<SignCheckBean.DataDTO> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds the new page at the end, since the index equals the current size, and then redraws all
     * rows.
     */
    public void loadMore(List<SignCheckBean.DataDTO> data) {
        int start = mData.size();
        mData.addAll(start, data);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list, which leaves no rows to show.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Stores the new state, for example 2, and redraws only this row. The bind then hides both
     * controls and shows the matching status text.
     */
    public void changeButton(int position,int state) {
        mData.get(position).setSignUp(state);
        notifyItemChanged(position);
    }


    /**
     * The callback for an approve or reject tap. state is 2 for approve and 3 for reject, and
     * position is the row's adapter position.
     */
    public interface CheckActListener{
        void checkActClick(String actUuid, String userUuid,int state,int position);
    }
    /**
     * Must be set before the user taps either control, because both click handlers call it
     * directly.
     */
    private CheckActListener checkActListener;
    public void setCheckActListener(CheckActListener checkActListener){
        this.checkActListener = checkActListener;
    }
}
