/*
 * Shows each saved contestant's name, document and mobile number as a row. Tapping the row
 * forwards its position to OnAreaSelectedClickListener. The edit button starts AddMatchActivity
 * directly, with the row's record, type 2 and the record id as extras. The list given to the
 * constructor is shared and is rewritten in place by refresh and clearData.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.community.AddMatchActivity;
import com.elrarix.whatspb.bean.JoinMatchBean;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.List;

/**
 * Lists the user's saved contestants. Tapping a row reports its position through
 * OnAreaSelectedClickListener; the edit action opens AddMatchActivity in edit mode (type 2).
 */
public class JoinMatchAdapter extends RecyclerView.Adapter<JoinMatchAdapter.ItemViewHolder> {
    private Context context;
    private List<JoinMatchBean.DataDTO> mData;
    private OnAreaSelectedClickListener onAreaSelectedClickListener;

    public JoinMatchAdapter(Context context, List<JoinMatchBean.DataDTO> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_join_match, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        JoinMatchBean.DataDTO dto = mData.get(position);
        holder.tv_name.setText(DataUtil.deleteNull(dto.getName()));
        // 证件类型；1为身份证，2为护照
        String idType = "";
        // Document types other than 1 and 2 get no label, so only the code is shown.
        if (dto.getDocumentType() == 1) {
            // The two trailing spaces separate the label from the document code that follows it.
            idType = context.getResources().getString(R.string.name_auth_id_number) + "  ";
        } else if (dto.getDocumentType() == 2) {
            idType = context.getResources().getString(R.string.passport) + "  ";
        }
        holder.tv_document.setText(idType + DataUtil.deleteNull(dto.getDocumentCode()));
        holder.tv_mobile.setText(DataUtil.deleteNull(dto.getMobile()));

        holder.lin_layout.setOnClickListener(view -> onAreaSelectedClickListener.areaSelectedClick(position));
        //修改参赛人
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddMatchActivity.class);
                intent.putExtra("type", 2);
                // This compiles only because DataDTO fits one of Intent's putExtra overloads, such
                // as Serializable or Parcelable, so the bean must keep that interface.
                intent.putExtra("data", dto);
                intent.putExtra("joinMemberId", dto.getId());
                // context must be an Activity context here. On Android, starting an activity from
                // a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_layout;
        TextView tv_name;
        TextView tv_document;
        TextView tv_mobile;
        TextView tv_edit;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lin_layout = itemView.findViewById(R.id.lin_layout);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_document = itemView.findViewById(R.id.tv_document);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            tv_edit = itemView.findViewById(R.id.tv_edit);
        }
    }

    /**
     * Copies list into the shared list object, so the caller's reference sees the new rows. The
     * argument itself is not kept.
     */
    public void refresh(List<JoinMatchBean.DataDTO> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setOnAreaSelectedClickListener(OnAreaSelectedClickListener onAreaSelectedClickListener) {
        this.onAreaSelectedClickListener = onAreaSelectedClickListener;
    }

    public interface OnAreaSelectedClickListener {
        void areaSelectedClick(int position);
    }
}
