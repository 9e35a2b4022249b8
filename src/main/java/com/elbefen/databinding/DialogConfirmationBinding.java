/*
 * Exposes no views of its layout. The constructor only passes the root to BaseBinding, and bind
 * builds a new instance around that view.
 */
package com.elbefen.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class DialogConfirmationBinding extends BaseBinding {
    public DialogConfirmationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static DialogConfirmationBinding bind(View view, DataBindingComponent bindingComponent) {
        return new DialogConfirmationBinding(bindingComponent, view);
    }
}
