/*
 * Holds only the row container of its layout, found once by id in the constructor; no other view
 * of the row is exposed. bind wraps an already inflated root in a new instance.
 */
package com.elbefen.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;
import com.elbefen.R;

public class RowCallForwardBinding extends BaseBinding {
    public final LinearLayout rowCallFrowardLlMain;

    public RowCallForwardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        rowCallFrowardLlMain = (LinearLayout) root.findViewById(R.id.row_call_froward_llMain);
    }

    public static RowCallForwardBinding bind(View view, DataBindingComponent bindingComponent) {
        return new RowCallForwardBinding(bindingComponent, view);
    }
}
