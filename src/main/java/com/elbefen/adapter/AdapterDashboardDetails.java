/*
 * Lists either SMS or call records for a dashboard detail screen in expandable row_dashboard rows;
 * the constructor used and the detailsType string decide which. Binding fills the icon, type
 * label, cost, date and both numbers from the matching list, then sets the row's expanded state
 * from selPosition, the single selected index shared by all rows. A tap reports the position to
 * the listener and then toggles selection. Choosing a new row calls notifyDataSetChanged, so every
 * visible row is rebound and the old one collapses.
 */
package com.elbefen.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbefen.R;
import com.elbefen.databinding.RowDashboardBinding;
import com.elbefen.models.SMSCall.Call;
import com.elbefen.models.SMSCall.Sms;

import java.util.ArrayList;

public class AdapterDashboardDetails extends RecyclerView.Adapter<AdapterDashboardDetails.ViewHolder> {
    private RowDashboardBinding mBinding;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private boolean isViaAddress;
    private boolean isSelected;
    /**
     * Index of the one expanded row, or UNSELECTED (-1) when none is open. It lives in the adapter
     * rather than the holders so it survives view recycling.
     */
    private int selPosition = -1;
    private int UNSELECTED = -1;
    private String detailsType;
    private ArrayList<Sms> smsList = new ArrayList<>();
    private ArrayList<com.elbefen.models.SMSCall.Call> callList = new ArrayList<>();
    /**
     * Row count fixed at construction from whichever list was supplied. getItemCount returns this
     * value, not the list's live size.
     */
    private int len = 0;

    public AdapterDashboardDetails(Context mcontext, OnItemClickListener mOnItemClickListener, String detailsType, ArrayList<com.elbefen.models.SMSCall.Call> callList) {
        //initialize variable first
        this.context = mcontext;
        this.onItemClickListener = mOnItemClickListener;
        this.detailsType = detailsType;
        this.callList = callList;
        len = callList.size();
    }

    /**
     * The trailing boolean gives this overload a signature distinct from the call-list
     * constructor. Without it the two would clash, since both list parameters erase to ArrayList.
     */
    public AdapterDashboardDetails(Context mcontext, OnItemClickListener mOnItemClickListener, String detailsType, ArrayList<Sms> smsList, boolean sd) {
        //initialize variable first
        this.context = mcontext;
        this.onItemClickListener = mOnItemClickListener;
        this.detailsType = detailsType;
        this.smsList = smsList;

        len = smsList.size();
    }

    @Override
    public AdapterDashboardDetails.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.row_dashboard, parent, false);
        return new ViewHolder(mBinding, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // detailsType must be non-null here because equals is called on it. A value other than
        // "sms" or "call" leaves the icon and text fields unset.
        if (detailsType.equals("sms")) {
            holder.mBinding.rowDashboardIvIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_sms));
            holder.mBinding.rowDashboardTvType.setText(context.getResources().getString(R.string.txt_sms));

            if (smsList.get(position).getCcost() != null) {
                holder.mBinding.rowDashboardTvCost.setText(smsList.get(position).getCcost());
            }
            if (smsList.get(position).getCalldate() != null) {
                holder.mBinding.rowDashboardTvDate.setText(smsList.get(position).getCalldate());
            }
            if (smsList.get(position).getOnum() != null) {
                holder.mBinding.rowDashboardTvFrom.setText(smsList.get(position).getOnum());
            }
            if (smsList.get(position).getBnum() != null) {
                holder.mBinding.rowDashboardTvTo.setText(smsList.get(position).getBnum());
            }
        } else if (detailsType.equals("call")) {
            holder.mBinding.rowDashboardIvIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_call));
            holder.mBinding.rowDashboardTvType.setText(context.getResources().getString(R.string.txt_call));

            if (callList.get(position).getCcost() != null) {
                holder.mBinding.rowDashboardTvCost.setText(callList.get(position).getCcost());
            }
            if (callList.get(position).getCalldate() != null) {
                holder.mBinding.rowDashboardTvDate.setText(callList.get(position).getCalldate());
            }
            if (callList.get(position).getOnum() != null) {
                holder.mBinding.rowDashboardTvFrom.setText(callList.get(position).getOnum());
            }
            if (callList.get(position).getBnum() != null) {
                holder.mBinding.rowDashboardTvTo.setText(callList.get(position).getBnum());
            }
        }

        holder.mBinding.rowDashboardLlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, before the expanded state changes.
                onItemClickListener.onItemClicked(position);

                // toggle the tapped row; only one row stays expanded at a time
                if (detailsType != null && detailsType.equals("reload")) {
                    holder.mBinding.expandableLayout.setExpanded(false);
                } else {
                    // Example: with row 2 open, tapping row 2 again collapses it and clears
                    // selPosition. Tapping row 5 instead expands row 5 and sets selPosition to 5,
                    // and the full rebind collapses row 2 through the check below.
                    if (position == selPosition) {
                        holder.mBinding.expandableLayout.collapse();
                        selPosition = UNSELECTED;
                    } else {
                        holder.mBinding.expandableLayout.expand();
                        selPosition = position;
                        AdapterDashboardDetails.this.notifyDataSetChanged();
                    }
                }
            }
        });

        // This runs on every bind, so a recycled holder takes the state of its new position rather
        // than the state of the row it was last expanded for.
        if (position == selPosition) {
            holder.mBinding.expandableLayout.expand();
        } else {
            holder.mBinding.expandableLayout.collapse();
        }
    }

    @Override
    public int getItemCount() {
        return len;
    }

    public interface OnItemClickListener {
        public void onItemClicked(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RowDashboardBinding mBinding;
        private final ViewGroup parent;

        public ViewHolder(RowDashboardBinding binding, ViewGroup parent) {
            super(binding.getRoot());
            this.parent = parent;
            mBinding = binding;
        }
    }
}
