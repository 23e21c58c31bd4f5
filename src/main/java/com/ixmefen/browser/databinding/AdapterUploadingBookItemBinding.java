/*
 * Declares the view references and the model slot for the adapter_uploading_book_item layout: a
 * FrameLayout root, three ImageViews, a LinearLayout and five TextViews. The static inflate and
 * bind methods create or attach a binding for that layout through the data binding library,
 * falling back to the default component. A subclass supplies the views and implements setM to
 * store an UploadingBook and schedule a rebind. Callers reach the views through the public fields
 * and read the model with getM.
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
import com.ixmefen.browser.bean.UploadingBook;

public abstract class AdapterUploadingBookItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout item;
    @NonNull
    public final android.widget.ImageView ivBg;
    @NonNull
    public final android.widget.ImageView ivCover;
    @NonNull
    public final android.widget.ImageView ivSelect;
    @NonNull
    public final android.widget.LinearLayout llSpeed;
    @NonNull
    public final android.widget.TextView tvFailedInfo;
    @NonNull
    public final android.widget.TextView tvFilename;
    @NonNull
    public final android.widget.TextView tvSize;
    @NonNull
    public final android.widget.TextView tvSpeed;
    @NonNull
    public final android.widget.TextView tvType;
    /**
     * Holds the current model, which starts as null; getM returns it as stored.
     */
    @Bindable
    protected UploadingBook mM;

    /**
     * _localFieldCount tells the base class how many observable slots to reserve; each view
     * argument is stored as given.
     */
    protected AdapterUploadingBookItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.FrameLayout item, android.widget.ImageView ivBg, android.widget.ImageView ivCover,
        android.widget.ImageView ivSelect, android.widget.LinearLayout llSpeed,
        android.widget.TextView tvFailedInfo, android.widget.TextView tvFilename,
        android.widget.TextView tvSize, android.widget.TextView tvSpeed, android.widget.TextView tvType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.item = item;
        this.ivBg = ivBg;
        this.ivCover = ivCover;
        this.ivSelect = ivSelect;
        this.llSpeed = llSpeed;
        this.tvFailedInfo = tvFailedInfo;
        this.tvFilename = tvFilename;
        this.tvSize = tvSize;
        this.tvSpeed = tvSpeed;
        this.tvType = tvType;
    }

    public abstract void setM(@Nullable com.ixmefen.browser.bean.UploadingBook M);

    @Nullable
    public com.ixmefen.browser.bean.UploadingBook getM() {
        return mM;
    }

    /**
     * With attachToRoot true, the inflated view is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static AdapterUploadingBookItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * component is passed to the library as the binding component and may be null; the result is
     * cast to this layout's binding type.
     */
    @NonNull
    @Deprecated
    public static AdapterUploadingBookItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<AdapterUploadingBookItemBinding>inflateInternal(inflater, R.layout.adapter_uploading_book_item, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and does not attach the result.
     */
    @NonNull
    public static AdapterUploadingBookItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AdapterUploadingBookItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<AdapterUploadingBookItemBinding>inflateInternal(inflater, R.layout.adapter_uploading_book_item, null, false, component);
    }
    /**
     * Returns the binding for a view already inflated from adapter_uploading_book_item, using the
     * default component.
     */
    @NonNull
    public static AdapterUploadingBookItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts the result of the base bind lookup for this layout's resource id.
     */
    @Deprecated
    @NonNull
    public static AdapterUploadingBookItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (AdapterUploadingBookItemBinding)bind(component, view, R.layout.adapter_uploading_book_item);
    }
}
