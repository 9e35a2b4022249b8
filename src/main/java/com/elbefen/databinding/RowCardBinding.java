/*
 * Gives a card row's number text, status text, delete icon and clickable container. Each is found
 * once by id under root when the binding is built, and bind creates a new binding for an already
 * inflated row view.
 */
package com.elbefen.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.elbefen.R;
import com.elbefen.widget.CustomTextView;

public class RowCardBinding extends BaseBinding {
    public final CustomTextView rowCardTvNum;
    public final LinearLayout llClick;
    public final ImageView rowCardIvDelete;
    public final CustomTextView rowCardTvStutus;

    public RowCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        rowCardTvNum = (CustomTextView) root.findViewById(R.id.row_card_tvNum);
        // Unlike the other fields, this id has no row_card_ prefix, so the lookup uses
        // R.id.llClick exactly as it stands.
        llClick = (LinearLayout) root.findViewById(R.id.llClick);
        rowCardIvDelete = (ImageView) root.findViewById(R.id.row_card_ivDelete);
        rowCardTvStutus = (CustomTextView) root.findViewById(R.id.row_card_tvStutus);
    }

    public static RowCardBinding bind(View view, DataBindingComponent bindingComponent) {
        return new RowCardBinding(bindingComponent, view);
    }
}
