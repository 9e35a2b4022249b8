/*
 * Wraps an inflated layout root that exposes no view fields. bind builds the binding directly, and
 * BaseBinding supplies the empty binding behaviour.
 */
package com.elbefen.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ActMainBinding extends BaseBinding {
    public ActMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ActMainBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActMainBinding(bindingComponent, view);
    }
}
