/*
 * Binding that exposes no child views. bind only wraps the given root, and execution, invalidation
 * and variables all fall through to BaseBinding's empty versions.
 */
package com.elbefen.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ServiceMenuLoaderBinding extends BaseBinding {
    public ServiceMenuLoaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ServiceMenuLoaderBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ServiceMenuLoaderBinding(bindingComponent, view);
    }
}
