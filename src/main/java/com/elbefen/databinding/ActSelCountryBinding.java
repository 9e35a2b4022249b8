/*
 * Binding with no view fields. bind simply wraps the given root, and every binding hook comes from
 * BaseBinding, where none of them does any work.
 */
package com.elbefen.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ActSelCountryBinding extends BaseBinding {
    public ActSelCountryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ActSelCountryBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActSelCountryBinding(bindingComponent, view);
    }
}
