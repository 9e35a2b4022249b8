/*
 * Binding for a recharge history row: the constructor finds the clickable container and the date
 * and cost texts by id under root. bind wraps an already inflated view, and BaseBinding keeps all
 * binding hooks empty.
 */
package com.elbefen.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;
import com.elbefen.R;
import com.elbefen.widget.CustomTextView;

public class RowRechargeHistoryBinding extends BaseBinding {
    public final LinearLayout rowRechargeHisLlClick;
    public final CustomTextView rowRechargeHisTvDate;
    public final CustomTextView rowRechargeHisTvCost;

    public RowRechargeHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        rowRechargeHisLlClick = (LinearLayout) root.findViewById(R.id.row_recharge_his_llClick);
        rowRechargeHisTvDate = (CustomTextView) root.findViewById(R.id.row_recharge_his_tvDate);
        rowRechargeHisTvCost = (CustomTextView) root.findViewById(R.id.row_recharge_his_tvCost);
    }

    public static RowRechargeHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        return new RowRechargeHistoryBinding(bindingComponent, view);
    }
}
