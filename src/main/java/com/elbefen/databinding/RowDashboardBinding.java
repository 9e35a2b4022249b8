/*
 * Gives a dashboard row's container, icon, and the five texts for type, cost, date, from and to.
 * It also gives an ExpandableLayout from the net.cachapa library, whose content can be opened and
 * closed inside the row. Every view is found once by id in the constructor, so later access is a
 * field read rather than a search of the view tree.
 */
package com.elbefen.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.elbefen.R;
import com.elbefen.widget.CustomTextView;
import net.cachapa.expandablelayout.ExpandableLayout;

public class RowDashboardBinding extends BaseBinding {
    public final LinearLayout rowDashboardLlMain;
    public final ImageView rowDashboardIvIcon;
    public final CustomTextView rowDashboardTvType;
    public final CustomTextView rowDashboardTvCost;
    public final CustomTextView rowDashboardTvDate;
    public final CustomTextView rowDashboardTvFrom;
    public final CustomTextView rowDashboardTvTo;
    public final ExpandableLayout expandableLayout;

    public RowDashboardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        rowDashboardLlMain = (LinearLayout) root.findViewById(R.id.row_dashboard_llMain);
        rowDashboardIvIcon = (ImageView) root.findViewById(R.id.row_dashboard_ivIcon);
        rowDashboardTvType = (CustomTextView) root.findViewById(R.id.row_dashboard_tvType);
        rowDashboardTvCost = (CustomTextView) root.findViewById(R.id.row_dashboard_tvCost);
        rowDashboardTvDate = (CustomTextView) root.findViewById(R.id.row_dashboard_tvDate);
        rowDashboardTvFrom = (CustomTextView) root.findViewById(R.id.row_dashboard_tvFrom);
        rowDashboardTvTo = (CustomTextView) root.findViewById(R.id.row_dashboard_tvTo);
        // This id has no row_dashboard_ prefix, so it is looked up by the bare name
        // expandableLayout.
        expandableLayout = (ExpandableLayout) root.findViewById(R.id.expandableLayout);
    }

    public static RowDashboardBinding bind(View view, DataBindingComponent bindingComponent) {
        return new RowDashboardBinding(bindingComponent, view);
    }
}
