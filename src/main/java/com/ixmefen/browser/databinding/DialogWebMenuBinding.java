/*
 * Gives typed access to the single RecyclerView of the web-menu dialog layout, along with the
 * static inflate and bind entry points for that layout. The overloads that are not deprecated add
 * DataBindingUtil's default component and forward to the deprecated ones. Those call
 * inflateInternal or bind with R.layout.dialog_web_menu.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;

public abstract class DialogWebMenuBinding extends ViewDataBinding {

     public final RecyclerView recyclerView;

    /**
     * The subclass supplies the list view; the field is final, so it cannot be replaced after
     * construction.
     */
    protected DialogWebMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static DialogWebMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot has an effect only when root is non-null; with a null root the view is
        // returned unattached.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogWebMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogWebMenuBinding>inflateInternal(inflater, R.layout.dialog_web_menu, root, attachToRoot, component);
    }
    @NonNull
    public static DialogWebMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogWebMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogWebMenuBinding>inflateInternal(inflater, R.layout.dialog_web_menu, null, false, component);
    }
    @NonNull
    public static DialogWebMenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogWebMenuBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from dialog_web_menu.
        return (DialogWebMenuBinding)bind(component, view, R.layout.dialog_web_menu);
    }
}
