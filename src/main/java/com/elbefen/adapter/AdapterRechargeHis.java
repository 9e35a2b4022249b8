/*
 * Lists either recharge records or internet usage records in row_recharge_history rows, each
 * showing a date and an amount. The four-argument constructor stores the type it is given and the
 * recharge list. The three-argument one keeps the default type "internet" and the internet list.
 * onBindViewHolder picks its source by testing type for "reload", len (fixed at construction) sets
 * the row count, and any row tap reports its position through onRechargeItemClicked.
 */
package com.elbefen.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbefen.R;
import com.elbefen.databinding.RowRechargeHistoryBinding;
import com.elbefen.models.internetHistory.Call;
import com.elbefen.models.rechargeHistory.Record;

import java.util.ArrayList;

public class AdapterRechargeHis extends RecyclerView.Adapter<AdapterRechargeHis.ViewHolder> {
    private RowRechargeHistoryBinding mBinding;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * The internet-history constructor does not assign type, so its adapter keeps this default and
     * its rows take the else branch in onBindViewHolder.
     */
    private String type = "internet";
    private ArrayList<Record> rechargeList = new ArrayList<>();
    private ArrayList<com.elbefen.models.internetHistory.Call> internetList = new ArrayList<>();
    /**
     * Size of the supplied list at construction. Later changes to that list do not change the row
     * count.
     */
    private int len = 0;

    public AdapterRechargeHis(Context mcontext, OnItemClickListener mOnItemClickListener, String type, ArrayList<Record> rechargeList) {
        //initialize variable first
        this.context = mcontext;
        this.onItemClickListener = mOnItemClickListener;
        this.rechargeList = rechargeList;
        this.type = type;
        len = rechargeList.size();
    }

    public AdapterRechargeHis(Context mcontext, OnItemClickListener mOnItemClickListener, ArrayList<com.elbefen.models.internetHistory.Call> internetList) {
        //initialize variable first
        this.context = mcontext;
        this.onItemClickListener = mOnItemClickListener;
        this.internetList = internetList;

        len = internetList.size();
    }

    @Override
    public AdapterRechargeHis.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.row_recharge_history, parent, false);
        return new ViewHolder(mBinding, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Example: an adapter built with type "reload" and three records shows each Record's added
        // value as the date and its amount as the cost. One built from internet calls uses
        // calldate and cost instead.
        if (type.equals("reload")) {
            if (rechargeList.get(position).getAdded() != null) {
                // toString turns the record's value into text. A null value leaves the view's
                // current text.
                holder.mBinding.rowRechargeHisTvDate.setText(rechargeList.get(position).getAdded().toString());
            }
            if (rechargeList.get(position).getAmount() != null) {
                holder.mBinding.rowRechargeHisTvCost.setText(rechargeList.get(position).getAmount().toString());
            }
        } else {
            if (internetList.get(position).getCalldate() != null) {
                holder.mBinding.rowRechargeHisTvDate.setText(internetList.get(position).getCalldate().toString());
            }
            if (internetList.get(position).getCost() != null) {
                holder.mBinding.rowRechargeHisTvCost.setText(internetList.get(position).getCost().toString());
            }
        }
        holder.mBinding.rowRechargeHisLlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both record kinds report through the same callback, so the receiver must know
                // which list the position refers to.
                onItemClickListener.onRechargeItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return len;
    }

    public interface OnItemClickListener {
        public void onRechargeItemClicked(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RowRechargeHistoryBinding mBinding;
        private final ViewGroup parent;

        public ViewHolder(RowRechargeHistoryBinding binding, ViewGroup parent) {
            super(binding.getRoot());
            this.parent = parent;
            mBinding = binding;
        }
    }
}
