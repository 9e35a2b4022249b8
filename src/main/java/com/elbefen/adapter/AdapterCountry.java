/*
 * Shows country names from a list of ModelCountryList.Datum, one row_country row per entry. A tap
 * on a row's main layout reports that row's position to the OnItemClickListener. The list is held
 * by reference, so a reported position indexes the same list the caller passed in.
 */
package com.elbefen.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbefen.R;
import com.elbefen.databinding.RowCountryBinding;
import com.elbefen.models.ModelCountryList;

import java.util.ArrayList;

public class AdapterCountry extends RecyclerView.Adapter<AdapterCountry.ViewHolder> {
    private RowCountryBinding mBinding;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private boolean isViaAddress;
    private ArrayList<ModelCountryList.Datum> countryList = new ArrayList<>();

    public AdapterCountry(Context mcontext, OnItemClickListener mOnItemClickListener, ArrayList<ModelCountryList.Datum> countryList) {
        //initialize variable first
        this.context = mcontext;
        this.onItemClickListener = mOnItemClickListener;
        this.countryList = countryList;

    }

    @Override
    public AdapterCountry.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.row_country, parent, false);
        return new ViewHolder(mBinding, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The name is set with no null check, so every rebind of a recycled row replaces the
        // previous country's text.
        holder.mBinding.rowCountryTvCountry.setText(countryList.get(position).getName());
        holder.mBinding.rowCountryLlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound. It matches the list index as
                // long as the list is not changed without notifying the adapter.
                onItemClickListener.onItemClicked(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return countryList.size();
    }

    public interface OnItemClickListener {
        public void onItemClicked(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RowCountryBinding mBinding;
        private final ViewGroup parent;

        public ViewHolder(RowCountryBinding binding, ViewGroup parent) {
            super(binding.getRoot());
            this.parent = parent;
            mBinding = binding;
        }
    }
}
