/*
 * Declares the typed view handles for the link-filter dialog layout and the static ways to obtain
 * them. The inflate overloads all end in inflateInternal with R.layout.dialog_web_link_filter and
 * differ only in parent, attach flag and binding component. The bind overloads wrap a view already
 * inflated from that layout. A subclass fills the six public final fields once, through the
 * protected constructor.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;

public abstract class DialogWebLinkFilterBinding extends ViewDataBinding {

     public final EditText etFilter;
     public final EditText etReserve;
     public final ImageView ivClose;
     public final RecyclerView recyclerView;
     public final TextView tvConfirm;
     public final TextView tvReset;

    /**
     * Views reach fields by argument position: etFilter and etReserve are both EditText, as are
     * tvConfirm and tvReset, so a swapped argument still compiles but points the field at the
     * wrong view.
     */
    protected DialogWebLinkFilterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText etFilter, EditText etReserve, ImageView ivClose, RecyclerView recyclerView
        , TextView tvConfirm, TextView tvReset
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etFilter = etFilter;
        this.etReserve = etReserve;
        this.ivClose = ivClose;
        this.recyclerView = recyclerView;
        this.tvConfirm = tvConfirm;
        this.tvReset = tvReset;
    }

    @NonNull
    public static DialogWebLinkFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the process-wide default component, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogWebLinkFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogWebLinkFilterBinding>inflateInternal(inflater, R.layout.dialog_web_link_filter, root, attachToRoot, component);
    }
    @NonNull
    public static DialogWebLinkFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogWebLinkFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attach false, the new view has no parent; the caller must add
        // binding.getRoot() to a container itself.
        return ViewDataBinding.<DialogWebLinkFilterBinding>inflateInternal(inflater, R.layout.dialog_web_link_filter, null, false, component);
    }
    @NonNull
    public static DialogWebLinkFilterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogWebLinkFilterBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of a dialog_web_link_filter layout.
        return (DialogWebLinkFilterBinding)bind(component, view, R.layout.dialog_web_link_filter);
    }
}
