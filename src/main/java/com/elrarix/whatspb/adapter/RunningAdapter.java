/*
 * Lists run communities with a name, a member count, a description, a logo and a join button. The
 * button depends on role: -1 shows "join", 0 shows the "require verification" text, and 1 or 2
 * hide it. Tapping the row opens RunDetailActivity. Tapping the button reports the community's id
 * and position to AddRunListener, but only while the role is -1. The caller can then call
 * changeButton to set that row's role to 0, and the row redraws with the verification text.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.community.RunDetailActivity;
import com.elrarix.whatspb.bean.RunningBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

public class RunningAdapter extends RecyclerView.Adapter<RunningAdapter.ItemViewHolder>{

    private Context context;
    private List<RunningBean.DataDTO.ListDTO> mData;

    public RunningAdapter(Context context, List<RunningBean.DataDTO.ListDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_run_community, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        RunningBean.DataDTO.ListDTO item = mData.get(position);
        holder.tv_name.setText(DataUtil.deleteNull(item.getName()));
        // Builds the count as the member string, then a full-width colon, then the number, so a
        // value of 12 reads as the member label followed by "：12".
        holder.tv_num.setText(context.getResources().getString(R.string.member)+"：" +item.getMemberNum());
        holder.tv_detail.setText(DataUtil.deleteNull(item.getInfo()));
        if (item.getRole()==-1){
            holder.btn_add.setVisibility(View.VISIBLE);
            holder.btn_add.setText(context.getResources().getString(R.string.run_community_join));
        }else if (item.getRole()==0){
            holder.btn_add.setVisibility(View.VISIBLE);
            holder.btn_add.setText(context.getResources().getString(R.string.require_verification));
        }else if (item.getRole()==1||item.getRole()==2){
            // Roles 1 and 2 both hide the button, so members and creators see no action on it.
            holder.btn_add.setVisibility(View.GONE);
            holder.btn_add.setText(context.getResources().getString(R.string.joined));

        }
        // The logo is cropped to a circle, and banner_error_img stands in while it loads and when
        // it fails.
        Glide.with(context).load(DataUtil.deleteNull(item.getLogo())).apply(new RequestOptions().placeholder(R.mipmap.banner_error_img).error(R.mipmap.banner_error_img).circleCrop()).into(holder.image);
        holder.lin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The community's id goes to the detail screen under the key "uuid".
                Intent intent = new Intent(context, RunDetailActivity.class);
                intent.putExtra("uuid",DataUtil.deleteNull(item.getUuid()));
                context.startActivity(intent);
            }
        });
        // The role is read when the button is clicked, not when the row is bound. After
        // changeButton sets it to 0, further taps do nothing even before the row redraws.
        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getRole()==-1){
                    // The position comes from the bind, and the listener can pass it back to
                    // changeButton to update this row.
                    addRunListener.addRunClick(DataUtil.deleteNull(item.getUuid()),position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_layout;
        ImageView image;
        TextView tv_name;
        TextView tv_num;
        TextView tv_detail;
        Button btn_add;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            image = itemView.findViewById(R.id.image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            btn_add = itemView.findViewById(R.id.btn_add);
        }
    }
    public void refresh(List<RunningBean.DataDTO.ListDTO> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void loadMore(List<RunningBean.DataDTO.ListDTO> data) {
        int start = mData.size();
        mData.addAll(start, data);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets the role to 0 and redraws only this row, so its button shows the verification text and
     * no longer reacts to taps.
     */
    public void changeButton(int position) {
        mData.get(position).setRole(0);
        notifyItemChanged(position);
    }


    /**
     * The callback for a join tap. It receives the community's id and the row's adapter position.
     */
    public interface AddRunListener{
        void addRunClick(String uuid, int position);
    }
    /**
     * Must be set before any row with role -1 can be tapped, because the button handler calls it
     * directly.
     */
    private AddRunListener addRunListener;
    public void setAddRunListener(AddRunListener addRunListener){
        this.addRunListener = addRunListener;
    }
}
