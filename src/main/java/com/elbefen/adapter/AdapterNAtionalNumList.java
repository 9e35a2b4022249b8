/*
 * Lists national numbers from a list of ModelNationalnum, reusing the row_card layout that
 * AdapterCard uses. Each bound row hides the status view and shows the number. Only the delete
 * icon is wired, and it reports the row's position through onItemDeleteClicked.
 */
package com.elbefen.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbefen.R;
import com.elbefen.databinding.RowCardBinding;
import com.elbefen.models.ModelNationalnum;

import java.util.ArrayList;

public class AdapterNAtionalNumList extends RecyclerView.Adapter<AdapterNAtionalNumList.ViewHolder> {
    private RowCardBinding mBinding;
    private Context context;
    private ArrayList<ModelNationalnum> cardList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public AdapterNAtionalNumList(Context mcontext, OnItemClickListener mOnItemClickListener, ArrayList<ModelNationalnum> cardList) {
        //initialize variable first
        this.context = mcontext;
        this.onItemClickListener = mOnItemClickListener;
        this.cardList = cardList;
    }

    @Override
    public AdapterNAtionalNumList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.row_card, parent, false);
        return new ViewHolder(mBinding, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The status view belongs to the shared card layout. It is hidden on every bind, so
        // recycled rows never show it.
        holder.mBinding.rowCardTvStutus.setVisibility(View.GONE);
        if (cardList.get(position).getNumber() != null) {
            // toString converts whatever type getNumber returns. A null number leaves the previous
            // text in place.
            holder.mBinding.rowCardTvNum.setText(cardList.get(position).getNumber().toString());
        }
        holder.mBinding.rowCardIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. It indexes the caller's list only while
                // that list is unchanged or the adapter has been notified of changes.
                onItemClickListener.onItemDeleteClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    public interface OnItemClickListener {
        public void onItemClicked(int position);

        public void onItemDeleteClicked(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RowCardBinding mBinding;
        private final ViewGroup parent;

        public ViewHolder(RowCardBinding binding, ViewGroup parent) {
            super(binding.getRoot());
            this.parent = parent;
            mBinding = binding;
        }
    }
}
