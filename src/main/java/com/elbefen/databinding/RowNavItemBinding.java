/*
 * Row binding used by NavItemAdapter. It finds the container, icon and title by id under root. The
 * adapter sets the title and icon per item, colours the container for the selected row, and stores
 * the position as the container's tag for its click listener.
 */
package com.elbefen.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.elbefen.R;
import com.elbefen.widget.CustomTextView;

public class RowNavItemBinding extends BaseBinding {
    public final LinearLayout rowNavItemLlMain;
    public final ImageView rowNavItemIvIcon;
    public final CustomTextView rowNavItemTvTitle;

    public RowNavItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        rowNavItemLlMain = (LinearLayout) root.findViewById(R.id.row_nav_item_llMain);
        rowNavItemIvIcon = (ImageView) root.findViewById(R.id.row_nav_item_ivIcon);
        rowNavItemTvTitle = (CustomTextView) root.findViewById(R.id.row_nav_item_tvTitle);
    }

    public static RowNavItemBinding bind(View view, DataBindingComponent bindingComponent) {
        return new RowNavItemBinding(bindingComponent, view);
    }
}
