/*
 * Holds typed references to the views of the web-links dialog layout and offers static ways to
 * create or attach them. Every inflate overload resolves to inflateInternal with
 * R.layout.dialog_web_links; the two-parameter overloads leave the view with no parent. bind wraps
 * an existing view from the same layout and casts the result. The ten public final fields are set
 * once, from the arguments a subclass passes to the protected constructor, and never change.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;
import com.ixmefen.browser.view.widget.LoadingStatusView;

public abstract class DialogWebLinksBinding extends ViewDataBinding {

     public final FrameLayout flWebView;
     public final ImageView ivBack;
     public final ImageView ivFilter;
     public final ImageView ivMore;
     /**
      * Typed with the app's own LoadingStatusView widget, so the layout element with this id must
      * be that class or a subclass.
      */
     public final LoadingStatusView loadingView;
     public final RecyclerView recyclerView;
     public final TextView tvAutoSkip;
     public final TextView tvDone;
     public final TextView tvLink;
     public final TextView tvSelectAll;

    /**
     * Argument order decides which view each field gets: ivBack, ivFilter and ivMore are all
     * ImageView and the four TextView arguments likewise, so a reordered call compiles yet wires
     * the wrong views.
     */
    protected DialogWebLinksBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout flWebView, ImageView ivBack, ImageView ivFilter, ImageView ivMore
        , LoadingStatusView loadingView, RecyclerView recyclerView, TextView tvAutoSkip
        , TextView tvDone, TextView tvLink, TextView tvSelectAll
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flWebView = flWebView;
        this.ivBack = ivBack;
        this.ivFilter = ivFilter;
        this.ivMore = ivMore;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.tvAutoSkip = tvAutoSkip;
        this.tvDone = tvDone;
        this.tvLink = tvLink;
        this.tvSelectAll = tvSelectAll;
    }

    @NonNull
    public static DialogWebLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogWebLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the new view is added to root; with false, root only supplies
        // layout parameters.
        return ViewDataBinding.<DialogWebLinksBinding>inflateInternal(inflater, R.layout.dialog_web_links, root, attachToRoot, component);
    }
    @NonNull
    public static DialogWebLinksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogWebLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogWebLinksBinding>inflateInternal(inflater, R.layout.dialog_web_links, null, false, component);
    }
    @NonNull
    public static DialogWebLinksBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogWebLinksBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogWebLinksBinding)bind(component, view, R.layout.dialog_web_links);
    }
}
