/*
 * Declares the view references and the model slot for the adapter_web_book_chapter layout: a
 * ConstraintLayout root, an ImageView, a Space and three TextViews. The static inflate and bind
 * methods create or attach a binding for that layout through the data binding library, using the
 * default component when none is passed. A subclass supplies the views and implements setM to
 * store a WebBookChapter. Callers use the public view fields and read the model back with getM.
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
import com.ixmefen.browser.bean.WebBookChapter;

public abstract class AdapterWebBookChapterBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout item;
    @NonNull
    public final android.widget.ImageView ivMore;
    @NonNull
    public final android.widget.Space space;
    @NonNull
    public final android.widget.TextView tvChapterName;
    @NonNull
    public final android.widget.TextView tvLastRead;
    @NonNull
    public final android.widget.TextView tvLink;
    /**
     * Holds the current model, which starts as null; getM returns this same reference.
     */
    @Bindable
    protected WebBookChapter mM;

    /**
     * _localFieldCount is the number of observable slots the base class reserves; the views are
     * stored as given.
     */
    protected AdapterWebBookChapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.constraintlayout.widget.ConstraintLayout item, android.widget.ImageView ivMore,
        android.widget.Space space, android.widget.TextView tvChapterName,
        android.widget.TextView tvLastRead, android.widget.TextView tvLink) {
        super(_bindingComponent, _root, _localFieldCount);
        this.item = item;
        this.ivMore = ivMore;
        this.space = space;
        this.tvChapterName = tvChapterName;
        this.tvLastRead = tvLastRead;
        this.tvLink = tvLink;
    }

    /**
     * Declared nullable, so implementations must accept a null model.
     */
    public abstract void setM(@Nullable com.ixmefen.browser.bean.WebBookChapter M);

    @Nullable
    public com.ixmefen.browser.bean.WebBookChapter getM() {
        return mM;
    }

    /**
     * With attachToRoot true, the inflated view is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static AdapterWebBookChapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * component may be null; the result is cast to this layout's binding type.
     */
    @NonNull
    @Deprecated
    public static AdapterWebBookChapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<AdapterWebBookChapterBinding>inflateInternal(inflater, R.layout.adapter_web_book_chapter, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent and leaves the view unattached.
     */
    @NonNull
    public static AdapterWebBookChapterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AdapterWebBookChapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<AdapterWebBookChapterBinding>inflateInternal(inflater, R.layout.adapter_web_book_chapter, null, false, component);
    }
    /**
     * Returns the binding for a view already inflated from adapter_web_book_chapter, using the
     * default component.
     */
    @NonNull
    public static AdapterWebBookChapterBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts the result of the base bind lookup for this layout's resource id.
     */
    @Deprecated
    @NonNull
    public static AdapterWebBookChapterBinding bind(@NonNull View view, @Nullable Object component) {
        return (AdapterWebBookChapterBinding)bind(component, view, R.layout.adapter_web_book_chapter);
    }
}
