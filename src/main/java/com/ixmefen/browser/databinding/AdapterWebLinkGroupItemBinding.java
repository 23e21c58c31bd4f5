/*
 * Declares the typed views of the web link group row together with one bindable WebLinkGroup
 * variable. Callers set the group through setM, which a subclass must implement, and read it back
 * with getM. Every inflate overload ends in inflateInternal with
 * R.layout.adapter_web_link_group_item, and the overloads without a component use
 * DataBindingUtil's default one. bind wraps a view that was already inflated from that layout. The
 * views are an image, two text views and the ConstraintLayout named item.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class AdapterWebLinkGroupItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout item;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;
    @Bindable
    protected com.ixmefen.browser.bean.WebLinkGroup mM;

    /**
     * Only stores the four views, so mM stays null until setM runs.
     */
    protected AdapterWebLinkGroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView, androidx.constraintlayout.widget.ConstraintLayout item, TextView textView
        , TextView textView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.item = item;
        this.textView = textView;
        this.textView2 = textView2;
    }
    /**
     * An implementation must store the group in mM and schedule a rebind so the views see the
     * change.
     */
    public abstract void setM(@Nullable com.ixmefen.browser.bean.WebLinkGroup M);
    @Nullable
    public com.ixmefen.browser.bean.WebLinkGroup getM() {
        // Returns the stored group without touching the views, and returns null before any setM.
        return mM;
    }

    @NonNull
    public static AdapterWebLinkGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; with a null root, attachToRoot is ignored.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AdapterWebLinkGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The type argument makes inflateInternal return this binding for the fixed layout id.
        return ViewDataBinding.<AdapterWebLinkGroupItemBinding>inflateInternal(inflater, R.layout.adapter_web_link_group_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterWebLinkGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AdapterWebLinkGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with false leaves the caller to attach the returned root view.
        return ViewDataBinding.<AdapterWebLinkGroupItemBinding>inflateInternal(inflater, R.layout.adapter_web_link_group_item, null, false, bindingComponent);
    }
    public static AdapterWebLinkGroupItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AdapterWebLinkGroupItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view was inflated from adapter_web_link_group_item.
        return (AdapterWebLinkGroupItemBinding)bind(bindingComponent, view, R.layout.adapter_web_link_group_item);
    }
}
