/*
 * Lists saved cards from a list of ModelCardList.Datum, one row_card row per entry. Each bound row
 * shows the card number and wires two taps, on the row area and on the delete icon, to separate
 * callbacks on the OnItemClickListener, both carrying the row's position. The list is kept by
 * reference, so getItemCount always reflects its current size. Rows only change on screen after
 * the adapter is notified.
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
import com.elbefen.models.ModelCardList;

import java.util.ArrayList;

public class AdapterCard extends RecyclerView.Adapter<AdapterCard.ViewHolder> {
    private RowCardBinding mBinding;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private ArrayList<ModelCardList.Datum> cardList = new ArrayList<>();

    public AdapterCard(Context mcontext, OnItemClickListener mOnItemClickListener, ArrayList<ModelCardList.Datum> cardList) {
        //initialize variable first
        this.context = mcontext;
        this.onItemClickListener = mOnItemClickListener;
        this.cardList = cardList;

    }

    @Override
    public AdapterCard.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.row_card, parent, false);
        return new ViewHolder(mBinding, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A card with no number leaves the number TextView as it was. Otherwise toString turns
        // whatever type getCardNumber returns into display text.
        if (cardList.get(position).getCardNumber() != null) {
            holder.mBinding.rowCardTvNum.setText(cardList.get(position).getCardNumber().toString());
        }

        holder.mBinding.llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClicked(position);
            }
        });
        holder.mBinding.rowCardIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete icon reports through its own callback, so removing the entry from the
                // shared list is left to the receiver.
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
