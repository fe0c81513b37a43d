/*
 * Lists the user's fans in item_my_focus rows and shows whether the user already follows each one
 * back. Binding reads isAttention to pick the button's label, background and text color. Tapping
 * the button reports the fan's uuid, the row position and that state to a FocusListener registered
 * through setFocusListener. changeButton is the path back in: it writes a new isAttention value
 * into the held list and rebinds that one row, which recomputes both the button's look and the
 * state the next tap will report. Tapping the rest of the row opens TheyHomeActivity for the fan.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.TheyHomeActivity;
import com.elrarix.whatspb.bean.MyFansBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class MyFansAdapter extends RecyclerView.Adapter<MyFansAdapter.ItemViewHolder> {
    private Context context;
    private List<MyFansBean.DataDTO.ListDTO> mData;
    /**
     * Set through setFocusListener, this listener receives every follow-button tap.
     */
    private FocusListener focusListener;
    public interface FocusListener{
        /**
         * state is 0 when the fan is not followed at tap time and 1 otherwise, so the receiver can
         * tell a follow from an unfollow.
         */
        void focusClick(String focusUuid , int position , int state);
    }

    public MyFansAdapter(Context context, List<MyFansBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_focus, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        MyFansBean.DataDTO.ListDTO listDTO = mData.get(position);
        holder.tv_name.setText(DataUtil.deleteNull(listDTO.getUsername()));
        // Shows the fan's attentionFansNum, then three spaces, then the my_home_fouce string.
        holder.tv_num.setText(listDTO.getAttentionFansNum() + "   "+ context.getResources().getString(R.string.my_home_fouce));

        // A null isAttention counts the same as 0, meaning not followed, and gives focus_no_bg
        // with white text. Any other value switches to the fouce_double label on focus_bg with
        // blackInput text.
        if (listDTO.getIsAttention() == null || listDTO.getIsAttention() == 0){
            holder.tv_focus.setText(context.getResources().getString(R.string.my_home_fouce));

            holder.tv_focus.setBackground(context.getResources().getDrawable(R.drawable.focus_no_bg));
            holder.tv_focus.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tv_focus.setText(context.getResources().getString(R.string.fouce_double));

            holder.tv_focus.setBackground(context.getResources().getDrawable(R.drawable.focus_bg));
            holder.tv_focus.setTextColor(context.getResources().getColor(R.color.blackInput));
        }
        //头像
        Glide.with(context)
                .load(DataUtil.deleteNull(listDTO.getUserFace()))
                .apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon))
                .circleCrop()
                .into(holder.img_head);

        holder.rel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TheyHomeActivity.class);
                // The profile screen is keyed by fansUuid, the same id the follow button reports.
                intent.putExtra("uuid",DataUtil.deleteNull(listDTO.getFansUuid()));
                context.startActivity(intent);
            }
        });

        //关注或取消关注
        holder.tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isAttention is read again at tap time, so once changeButton updates the entry
                // the reported state follows the new value. The same null-or-0 rule used for the
                // display applies here.
                if (listDTO.getIsAttention() == null || listDTO.getIsAttention() == 0){
                    focusListener.focusClick(listDTO.getFansUuid(), position , 0);
                }else {
                    focusListener.focusClick(listDTO.getFansUuid(), position , 1);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return mData.size() ;
    }
    /**
     * Clears and then adds, so the held list ends up equal to the given page.
     */
    public void refresh(List<MyFansBean.DataDTO.ListDTO> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void loadMore(List<MyFansBean.DataDTO.ListDTO> list) {
        int lastPosition = mData.size();
        mData.addAll(lastPosition, list);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }
    //用于更改关注按钮的状态
    public void changeButton(int position , int number){
        mData.get(position).setIsAttention(number);
        notifyItemChanged(position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_layout;
        ImageView img_head;
        TextView tv_name;
        TextView tv_num;
        TextView tv_focus;
        public ItemViewHolder(View itemView) {
            super(itemView);
            rel_layout = itemView.findViewById(R.id.rel_layout);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_focus = itemView.findViewById(R.id.tv_focus);
        }
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }
}
