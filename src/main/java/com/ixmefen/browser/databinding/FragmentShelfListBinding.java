/*
 * Declares the binding for the fragment_shelf_list layout: a folder row with its name label, a
 * refresh container and a list view, each stored as a final field. Instances come only from the
 * static inflate and bind methods, which hand the layout id to ViewDataBinding and cast the
 * binding it returns. The overloads that take no component fall back to
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class FragmentShelfListBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout llFolder;
    @NonNull
    public final com.drake.brv.PageRefreshLayout pageRefresh;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView tvFolderName;
    /**
     * Stores the views as found by the concrete subclass; _localFieldCount is the number of
     * observable slots that subclass registers.
     */
    protected FragmentShelfListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout llFolder
        , com.drake.brv.PageRefreshLayout pageRefresh
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView tvFolderName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llFolder = llFolder;
        this.pageRefresh = pageRefresh;
        this.recyclerView = recyclerView;
        this.tvFolderName = tvFolderName;
    }
    /**
     * Inflates into root and attaches to it only when attachToRoot is true, using the default
     * component.
     */
    @NonNull
    public static FragmentShelfListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentShelfListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentShelfListBinding>inflateInternal(inflater, R.layout.fragment_shelf_list, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent, passing null as root and false for attaching, so the caller must
     * add the returned root view itself.
     */
    @NonNull
    public static FragmentShelfListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentShelfListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentShelfListBinding>inflateInternal(inflater, R.layout.fragment_shelf_list, null, false, component);
    }
    /**
     * Binds a view that is already inflated instead of inflating a new one; the cast requires that
     * the view came from fragment_shelf_list.
     */
    @NonNull
    public static FragmentShelfListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentShelfListBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentShelfListBinding)bind(component, view, R.layout.fragment_shelf_list);
    }
}
