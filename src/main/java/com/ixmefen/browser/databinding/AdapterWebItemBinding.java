/*
 * Declares the typed views of the web item row together with one bindable WebItem variable.
 * Callers set the item through setM, which the subclass must implement, and read it back with
 * getM. Every inflate overload ends in inflateInternal with R.layout.adapter_web_item, and the
 * overloads without a component use DataBindingUtil's default one. bind wraps a view that was
 * already inflated from that layout.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class AdapterWebItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout item;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvRank;
    @NonNull
    public final TextView tvRankTotal;
    @NonNull
    public final TextView tvUrl;
    @Bindable
    protected com.ixmefen.browser.bean.WebItem mM;

    /**
     * Only stores the views. mM stays null until setM is called.
     */
    protected AdapterWebItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout item, TextView tvName, TextView tvRank, TextView tvRankTotal
        , TextView tvUrl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.item = item;
        this.tvName = tvName;
        this.tvRank = tvRank;
        this.tvRankTotal = tvRankTotal;
        this.tvUrl = tvUrl;
    }
    /**
     * An implementation must store the item in mM and schedule a rebind so the views pick up the
     * change.
     */
    public abstract void setM(@Nullable com.ixmefen.browser.bean.WebItem M);
    @Nullable
    public com.ixmefen.browser.bean.WebItem getM() {
        // Returns the stored item without reading the views, and returns null before any setM.
        return mM;
    }

    @NonNull
    public static AdapterWebItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; with a null root, attachToRoot is ignored.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AdapterWebItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The type argument makes inflateInternal return this binding for the fixed layout id.
        return ViewDataBinding.<AdapterWebItemBinding>inflateInternal(inflater, R.layout.adapter_web_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterWebItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AdapterWebItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with false leaves the caller to attach the root view.
        return ViewDataBinding.<AdapterWebItemBinding>inflateInternal(inflater, R.layout.adapter_web_item, null, false, bindingComponent);
    }
    public static AdapterWebItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AdapterWebItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view was inflated from adapter_web_item.
        return (AdapterWebItemBinding)bind(bindingComponent, view, R.layout.adapter_web_item);
    }
}
