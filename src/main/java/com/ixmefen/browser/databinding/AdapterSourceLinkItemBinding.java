/*
 * Declares the view references and the model slot for the adapter_source_link_item layout, which
 * has a ConstraintLayout root and seven child views. The static inflate and bind methods create or
 * attach a binding for that layout through the data binding library, passing the default component
 * when none is given. A subclass fills the view fields from the mapped layout and implements setM
 * to store the BookSource and schedule a rebind. Callers read the views through the public fields
 * and read the model back with getM.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.BookSource;

public abstract class AdapterSourceLinkItemBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout item;
    @NonNull
    public final android.widget.ImageView ivSelect;
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final android.widget.TextView tvAdd;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvUpdateChapter;
    @NonNull
    public final android.widget.TextView tvUpdateTime;
    @NonNull
    public final android.widget.TextView tvUrl;
    /**
     * Holds the current model, which starts as null; getM returns it as stored.
     */
    @Bindable
    protected BookSource mM;

    /**
     * _localFieldCount is the number of observable slots the base class reserves for the subclass.
     * The view arguments are stored unchanged and must be the views of this layout.
     */
    protected AdapterSourceLinkItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.constraintlayout.widget.ConstraintLayout item, android.widget.ImageView ivSelect,
        android.widget.TextView textView, android.widget.TextView tvAdd, android.widget.TextView tvName,
        android.widget.TextView tvUpdateChapter, android.widget.TextView tvUpdateTime,
        android.widget.TextView tvUrl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.item = item;
        this.ivSelect = ivSelect;
        this.textView = textView;
        this.tvAdd = tvAdd;
        this.tvName = tvName;
        this.tvUpdateChapter = tvUpdateChapter;
        this.tvUpdateTime = tvUpdateTime;
        this.tvUrl = tvUrl;
    }

    public abstract void setM(@Nullable com.ixmefen.browser.bean.BookSource M);

    @Nullable
    public com.ixmefen.browser.bean.BookSource getM() {
        return mM;
    }

    /**
     * With attachToRoot true, the inflated view is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static AdapterSourceLinkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * component is handed to the library and may be null; the inflated binding is returned cast to
     * this layout's type.
     */
    @NonNull
    @Deprecated
    public static AdapterSourceLinkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<AdapterSourceLinkItemBinding>inflateInternal(inflater, R.layout.adapter_source_link_item, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent, so the view is not attached and gets no parent layout parameters.
     */
    @NonNull
    public static AdapterSourceLinkItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AdapterSourceLinkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<AdapterSourceLinkItemBinding>inflateInternal(inflater, R.layout.adapter_source_link_item, null, false, component);
    }
    /**
     * Returns the binding for a view already inflated from adapter_source_link_item, using the
     * default component.
     */
    @NonNull
    public static AdapterSourceLinkItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AdapterSourceLinkItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (AdapterSourceLinkItemBinding)bind(component, view, R.layout.adapter_source_link_item);
    }
}
