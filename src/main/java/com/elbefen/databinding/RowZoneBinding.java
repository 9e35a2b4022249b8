/*
 * Row binding used by FrgZone's adapter, which writes the zone name into the text and attaches the
 * selection click to the row container. Both views are found by id once, when the binding is
 * built.
 */
package com.elbefen.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;
import com.elbefen.R;
import com.elbefen.widget.CustomTextView;

public class RowZoneBinding extends BaseBinding {
    public final LinearLayout rowZoneLlMain;
    public final CustomTextView rowZoneTvName;

    public RowZoneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        rowZoneLlMain = (LinearLayout) root.findViewById(R.id.row_zone_llMain);
        rowZoneTvName = (CustomTextView) root.findViewById(R.id.row_zone_tvName);
    }

    public static RowZoneBinding bind(View view, DataBindingComponent bindingComponent) {
        return new RowZoneBinding(bindingComponent, view);
    }
}
