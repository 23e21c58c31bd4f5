/*
 * Holds typed references to the thirteen views of the web-book-loading layout and provides the
 * static ways to create it. Every inflate overload ends in inflateInternal with
 * R.layout.adapter_web_book_loading, and the overloads without a component use DataBindingUtil's
 * default one. bind wraps a view that was already inflated from that layout. The protected
 * constructor only stores the views it is given, so the subclass decides which mapped view fills
 * each field. No data variable is declared, so callers set content through the public fields.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class AdapterWebBookLoadingBinding extends ViewDataBinding {
    /**
     * Every view field is final and is assigned exactly once, in the constructor.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clLink;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final LinearLayout llAuthorNameCover;
    @NonNull
    public final LinearLayout llCover;
    /**
     * Despite its prefix, tvAllLink is typed as an ImageView.
     */
    @NonNull
    public final ImageView tvAllLink;
    @NonNull
    public final TextView tvAuthor;
    @NonNull
    public final TextView tvBookName;
    @NonNull
    public final TextView tvChapters;
    @NonNull
    public final TextView tvEndDesc;
    @NonNull
    public final TextView tvLink;
    @NonNull
    public final TextView tvLinks;
    @NonNull
    public final TextView tvSelect;
    @NonNull
    public final TextView tvTitle;

    /**
     * _localFieldCount tells ViewDataBinding how many observed slots to reserve, and the subclass
     * in this document passes 0. The parameters must arrive in this order, because each one is
     * copied straight into the field with the same name.
     */
    protected AdapterWebBookLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clLink, ImageView ivCover, LinearLayout llAuthorNameCover
        , LinearLayout llCover, ImageView tvAllLink, TextView tvAuthor, TextView tvBookName
        , TextView tvChapters, TextView tvEndDesc, TextView tvLink, TextView tvLinks
        , TextView tvSelect, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clLink = clLink;
        this.ivCover = ivCover;
        this.llAuthorNameCover = llAuthorNameCover;
        this.llCover = llCover;
        this.tvAllLink = tvAllLink;
        this.tvAuthor = tvAuthor;
        this.tvBookName = tvBookName;
        this.tvChapters = tvChapters;
        this.tvEndDesc = tvEndDesc;
        this.tvLink = tvLink;
        this.tvLinks = tvLinks;
        this.tvSelect = tvSelect;
        this.tvTitle = tvTitle;
    }

    /**
     * When root is null, attachToRoot has no effect and no layout parameters come from a parent.
     */
    @NonNull
    public static AdapterWebBookLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AdapterWebBookLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The type argument makes inflateInternal return this binding type for the fixed layout
        // id.
        return ViewDataBinding.<AdapterWebBookLoadingBinding>inflateInternal(inflater, R.layout.adapter_web_book_loading, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterWebBookLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the returned root view is left detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AdapterWebBookLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null root with attachToRoot set to false leaves the caller to add binding.getRoot() to
        // a parent.
        return ViewDataBinding.<AdapterWebBookLoadingBinding>inflateInternal(inflater, R.layout.adapter_web_book_loading, null, false, bindingComponent);
    }
    public static AdapterWebBookLoadingBinding bind(@NonNull View view) {
        // Uses DataBindingUtil's default component, the same one the inflate overloads use.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AdapterWebBookLoadingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view was inflated from adapter_web_book_loading.
        return (AdapterWebBookLoadingBinding)bind(bindingComponent, view, R.layout.adapter_web_book_loading);
    }
}
