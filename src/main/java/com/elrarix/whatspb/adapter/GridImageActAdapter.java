package com.elrarix.whatspb.adapter;

import android.content.Context;

/**
 * The activity form's copy of GridImageAdapter (CreateActActivity); the grid behaves the same.
 */
public class GridImageActAdapter extends GridImageAdapter {

    /**
     * Adds no behaviour of its own: picture limit, add tile and delete all come from
     * GridImageAdapter.
     */
    public GridImageActAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        super(context, mOnAddPicClickListener);
    }
}
