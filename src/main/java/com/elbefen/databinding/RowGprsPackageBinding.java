/*
 * Package row binding: it holds the row container plus the package name, price, validity and
 * activate texts, all looked up once by id under root. bind creates a new instance for a row view
 * that is already inflated.
 */
package com.elbefen.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;
import com.elbefen.R;
import com.elbefen.widget.CustomTextView;

public class RowGprsPackageBinding extends BaseBinding {
    public final LinearLayout rowGprsPkgLlMain;
    public final CustomTextView rowGprsTvPackageName;
    public final CustomTextView rowGprsTvPrice;
    public final CustomTextView rowGprsTvValidity;
    public final CustomTextView rowGprsTvActivate;

    public RowGprsPackageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The container's id uses the row_gprs_pkg_ prefix while the texts use row_gprs_, so the
        // two prefixes must be kept as they are.
        rowGprsPkgLlMain = (LinearLayout) root.findViewById(R.id.row_gprs_pkg_llMain);
        rowGprsTvPackageName = (CustomTextView) root.findViewById(R.id.row_gprs_tvPackageName);
        rowGprsTvPrice = (CustomTextView) root.findViewById(R.id.row_gprs_tvPrice);
        rowGprsTvValidity = (CustomTextView) root.findViewById(R.id.row_gprs_tvValidity);
        rowGprsTvActivate = (CustomTextView) root.findViewById(R.id.row_gprs_tvActivate);
    }

    public static RowGprsPackageBinding bind(View view, DataBindingComponent bindingComponent) {
        return new RowGprsPackageBinding(bindingComponent, view);
    }
}
