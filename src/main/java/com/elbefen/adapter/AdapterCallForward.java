/*
 * Supplies a RecyclerView with ten rows inflated from row_call_forward, and no data list backs
 * them. Binding only attaches a tap handler to each row's main layout. The handler reports the row
 * index to the OnItemClickListener given at construction, so the caller decides what each index
 * means.
 */
package com.elbefen.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbefen.R;
import com.elbefen.databinding.RowCallForwardBinding;

public class AdapterCallForward extends RecyclerView.Adapter<AdapterCallForward.ViewHolder> {
    /**
     * Holds the binding of the most recently created row. Each row keeps its own binding in its
     * ViewHolder, and that is the one onBindViewHolder uses.
     */
    private RowCallForwardBinding mBinding;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private boolean isViaAddress;

    public AdapterCallForward(Context mcontext, OnItemClickListener mOnItemClickListener) {
        //initialize variable first
        this.context = mcontext;
        this.onItemClickListener = mOnItemClickListener;
    }

    @Override
    public AdapterCallForward.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.row_call_forward, parent, false);
        return new ViewHolder(mBinding, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mBinding.rowCallFrowardLlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index passed is the one the row had when it was bound, 0 through 9 given the
                // fixed count.
                onItemClickListener.onItemClicked(position);
            }
        });

    }

    // fixed number of rows
    @Override
    public int getItemCount() {
        return 10;
    }

    public interface OnItemClickListener {
        public void onItemClicked(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RowCallForwardBinding mBinding;
        private final ViewGroup parent;

        public ViewHolder(RowCallForwardBinding binding, ViewGroup parent) {
            super(binding.getRoot());
            this.parent = parent;
            mBinding = binding;
        }
    }
}
