/*
 * Shows the banner picker of the create-activity screen as exactly two rows. Row 0 holds a nested
 * horizontal RecyclerView that lists the selected images through ImageSelectedAdapter. Row 1 is a
 * footer whose button calls openAlbum on the host CreateActActivity. Image taps and delete taps in
 * the nested list are passed on by position to the two listeners set on this adapter. mData goes
 * straight to the nested adapter, so both adapters work on the same list.
 */
package com.elrarix.whatspb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.community.CreateActActivity;
import com.elrarix.whatspb.bean.ImageSelectedBean;

import java.util.List;

public class ActiveCreateSelectBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ActiveCreateSelectBanne";
    private List<ImageSelectedBean> mData;
    private Context context;
    private final LayoutInflater mLayoutInflater;
    private final static int ITEM_TYPE_CONTENT = 0;
    private final static int ITEM_TYPE_FOOTER = 1;
    /**
     * Holds the type that getItemViewType computed last; a position other than 0 or 1 would return
     * that earlier value, but getItemCount limits positions to those two.
     */
    private int currentType;
    private OnImageClickListener onImageClickListener;
    private OnImageDeleteClickListener onImageDeleteClickListener;

    public interface OnImageClickListener{
        void onImageClicked(int position);
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image,iv_delete;
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }

    public void setOnImageListener(OnImageClickListener onImageClickListener){
        this.onImageClickListener = onImageClickListener;
    }

    public interface OnImageDeleteClickListener{
        void onImageDeleteClicked(int position);
    }

    public void setOnImageDeleteListener(OnImageDeleteClickListener onImageDeleteClicked){
        this.onImageDeleteClickListener = onImageDeleteClicked;
    }



    /**
     * The context must be a CreateActActivity, because the footer casts it to call openAlbum.
     */
    public ActiveCreateSelectBannerAdapter(Context context, List<ImageSelectedBean> imageSelectedBeans) {
        this.context = context;
        this.mData = imageSelectedBeans;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                currentType = ITEM_TYPE_CONTENT;
                break;
            case 1:
                currentType = ITEM_TYPE_FOOTER;
                break;
        }
        return currentType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Obtain the ViewHolder of different layouts according to ViewType
        if(viewType == ITEM_TYPE_CONTENT){
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_list, parent, false));
        }else if(viewType == ITEM_TYPE_FOOTER){
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_select, parent, false));
        }

        // Only reached for a view type that getItemViewType never returns.
        return null;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == ITEM_TYPE_CONTENT){
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Each bind of row 0 builds a new ImageSelectedAdapter, so notifying this adapter
            // rebuilds the image list from mData.
            itemHolder.setDatas(mData);
        }else if(getItemViewType(position) == ITEM_TYPE_FOOTER) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer button shows only with 1 to 4 images; with 0 images, or 5 or more, it is
            // hidden, so 5 selected images hide it.
            if (mData.size() != 0 && mData.size() < 5) {
                footerViewHolder.iv_delete.setVisibility(View.VISIBLE);
            } else {
                footerViewHolder.iv_delete.setVisibility(View.GONE);
            }
            // The tap casts context to CreateActActivity and opens the album; any other host
            // throws ClassCastException.
            footerViewHolder.iv_delete.setOnClickListener(view -> {
                ((CreateActActivity) context).openAlbum();
            });
        }
    }


    @Override
    public int getItemCount() {
        // There are always two rows whatever the number of selected images; the images themselves
        // live in the nested list.
        return 2;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rv_image;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rv_image = itemView.findViewById(R.id.rv_image);
        }
        public void setDatas(List<ImageSelectedBean> imageSelectedBeans) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_image.setLayoutManager(linearLayoutManager);
            ImageSelectedAdapter imageSelectedAdapter = new ImageSelectedAdapter(context,imageSelectedBeans);
            rv_image.setAdapter(imageSelectedAdapter);
            // The listener fields are read when a tap happens, so a tap whose listener was never
            // set throws NullPointerException.
            imageSelectedAdapter.setOnImageListener((position -> {
                onImageClickListener.onImageClicked(position);
            }));
            imageSelectedAdapter.setOnImageDeleteListener((position) -> {
                onImageDeleteClickListener.onImageDeleteClicked(position);
            });
        }
    }
}
