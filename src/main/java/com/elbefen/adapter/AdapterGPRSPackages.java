/*
 * Lists data packages from a list of ModelGPRSPackages.Datum in row_gprs_package rows, showing
 * price, name and a data/duration line. Activation takes two taps: tapping the row reveals its
 * Activate view, and tapping that view reports the row's position through onItemActivateClicked.
 * Each bind hides Activate again, so it stays visible only until the row is rebound.
 */
package com.elbefen.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbefen.R;
import com.elbefen.databinding.RowGprsPackageBinding;
import com.elbefen.models.ModelGPRSPackages;

import java.util.ArrayList;

public class AdapterGPRSPackages extends RecyclerView.Adapter<AdapterGPRSPackages.ViewHolder> {
    private RowGprsPackageBinding mBinding;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private boolean isViaAddress;
    private ArrayList<ModelGPRSPackages.Datum> packageList = new ArrayList<>();

    public AdapterGPRSPackages(Context mcontext, OnItemClickListener mOnItemClickListener, ArrayList<ModelGPRSPackages.Datum> packageList) {
        //initialize variable first
        this.context = mcontext;
        this.onItemClickListener = mOnItemClickListener;
        this.packageList = packageList;
    }

    @Override
    public AdapterGPRSPackages.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.row_gprs_package, parent, false);
        return new ViewHolder(mBinding, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each field is checked separately, and a null value leaves that TextView's text
        // untouched.
        if (packageList.get(position).getPrice() != null) {
            // The price gets a fixed " EURO" suffix, so a price of 5 displays as "5 EURO".
            holder.mBinding.rowGprsTvPrice.setText(packageList.get(position).getPrice() + " EURO");
        }
        if (packageList.get(position).getName() != null) {
            holder.mBinding.rowGprsTvPackageName.setText(packageList.get(position).getName());
        }
        // The validity line needs both values. For data 500 and duration 30 it reads
        // "500MB/30Days", with no spaces added.
        if ((packageList.get(position).getData() != null) && (packageList.get(position).getDuration() != null)) {
            holder.mBinding.rowGprsTvValidity.setText(packageList.get(position).getData() + "MB/" + packageList.get(position).getDuration() + "Days");
        }
        // A recycled holder may still show Activate for the package it held before.
        holder.mBinding.rowGprsTvActivate.setVisibility(View.GONE);

        holder.mBinding.rowGprsPkgLlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this row's Activate view is shown. Other rows tapped earlier keep theirs
                // visible until they are rebound.
                holder.mBinding.rowGprsTvActivate.setVisibility(View.VISIBLE);

            }
        });

        holder.mBinding.rowGprsTvActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                onItemClickListener.onItemActivateClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return packageList.size();
    }

    public interface OnItemClickListener {
        public void onItemActivateClicked(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RowGprsPackageBinding mBinding;
        private final ViewGroup parent;

        public ViewHolder(RowGprsPackageBinding binding, ViewGroup parent) {
            super(binding.getRoot());
            this.parent = parent;
            mBinding = binding;
        }
    }
}
