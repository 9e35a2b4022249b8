/*
 * Country row binding: the constructor finds the name text and the row container by id under root.
 * Callers set the text and attach the click to the container. bind wraps an inflated view in a new
 * instance.
 */
package com.elbefen.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;
import com.elbefen.R;
import com.elbefen.widget.CustomTextView;

public class RowCountryBinding extends BaseBinding {
    public final CustomTextView rowCountryTvCountry;
    public final LinearLayout rowCountryLlMain;

    public RowCountryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        rowCountryTvCountry = (CustomTextView) root.findViewById(R.id.row_country_tvCountry);
        rowCountryLlMain = (LinearLayout) root.findViewById(R.id.row_country_llMain);
    }

    public static RowCountryBinding bind(View view, DataBindingComponent bindingComponent) {
        return new RowCountryBinding(bindingComponent, view);
    }
}
