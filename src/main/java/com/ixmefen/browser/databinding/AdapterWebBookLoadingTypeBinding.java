/*
 * Gives typed access to the four views of the adapter_web_book_loading_type layout: one name
 * TextView and three plain Views. Every inflate overload ends in inflateInternal with that layout,
 * and the overloads without a component use DataBindingUtil's default one. bind wraps a view that
 * already exists. No data variable is declared, so callers fill tvName themselves.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class AdapterWebBookLoadingTypeBinding extends ViewDataBinding {
    /**
     * bottomLine, topLine and view are typed only as View, so any widget-specific call needs a
     * cast.
     */
    @NonNull
    public final View bottomLine;
    @NonNull
    public final View topLine;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final View view;

    /**
     * Only stores the views it is given, so the subclass supplies both the mapping and the
     * observed-field count.
     */
    protected AdapterWebBookLoadingTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View bottomLine, View topLine, TextView tvName, View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLine = bottomLine;
        this.topLine = topLine;
        this.tvName = tvName;
        this.view = view;
    }

    @NonNull
    public static AdapterWebBookLoadingTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; with a null root, attachToRoot is ignored.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AdapterWebBookLoadingTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The type argument makes inflateInternal return this binding for the fixed layout id.
        return ViewDataBinding.<AdapterWebBookLoadingTypeBinding>inflateInternal(inflater, R.layout.adapter_web_book_loading_type, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterWebBookLoadingTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AdapterWebBookLoadingTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and false, so the caller must attach the returned root view.
        return ViewDataBinding.<AdapterWebBookLoadingTypeBinding>inflateInternal(inflater, R.layout.adapter_web_book_loading_type, null, false, bindingComponent);
    }
    public static AdapterWebBookLoadingTypeBinding bind(@NonNull View view) {
        // Uses the same default component as the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AdapterWebBookLoadingTypeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view was inflated from adapter_web_book_loading_type.
        return (AdapterWebBookLoadingTypeBinding)bind(bindingComponent, view, R.layout.adapter_web_book_loading_type);
    }
}
