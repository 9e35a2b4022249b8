/*
 * Root-only binding: no views are looked up, so callers get nothing but the root and BaseBinding's
 * do-nothing execute and invalidate methods.
 */
package com.elbefen.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class FrgInternetBinding extends BaseBinding {
    public FrgInternetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static FrgInternetBinding bind(View view, DataBindingComponent bindingComponent) {
        return new FrgInternetBinding(bindingComponent, view);
    }
}
