/*
 * Declares the binding for the fragment_web_input layout and exposes seventeen of its views as
 * final fields: six ImageViews, three TextViews, two LinearLayouts, two ConstraintLayout-based
 * views, an EditText, a FrameLayout, a RecyclerView and a WebIconView. The constructor only stores
 * the views a concrete subclass finds and passes on, and none of them is bound to data here. The
 * static inflate and bind methods pass R.layout.fragment_web_input to ViewDataBinding and cast
 * what it returns. Wherever no component is given, they use DataBindingUtil.getDefaultComponent().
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

public abstract class FragmentWebInputBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clCurrUrl;
    @NonNull
    public final android.widget.EditText etContent;
    @NonNull
    public final android.widget.FrameLayout flKeyword;
    @NonNull
    public final androidx.constraintlayout.helper.widget.Flow flow;
    @NonNull
    public final android.widget.ImageView ivClear;
    @NonNull
    public final android.widget.ImageView ivClearText;
    @NonNull
    public final android.widget.ImageView ivCopy;
    @NonNull
    public final android.widget.ImageView ivEdit;
    @NonNull
    public final android.widget.ImageView ivSearchIcon;
    @NonNull
    public final android.widget.ImageView ivShare;
    @NonNull
    public final android.widget.LinearLayout llHistory;
    @NonNull
    public final android.widget.LinearLayout llSearchEngine;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvHistory;
    @NonNull
    public final android.widget.TextView tvCancel;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvUrl;
    @NonNull
    public final com.ixmefen.browser.view.widget.WebIconView webIconView;
    /**
     * The parameter order must match the order in which the subclass passes its views. Each view
     * is stored in the field of the same name, and _localFieldCount tells the base class how many
     * observable slots to reserve.
     */
    protected FragmentWebInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clCurrUrl
        , android.widget.EditText etContent
        , android.widget.FrameLayout flKeyword
        , androidx.constraintlayout.helper.widget.Flow flow
        , android.widget.ImageView ivClear
        , android.widget.ImageView ivClearText
        , android.widget.ImageView ivCopy
        , android.widget.ImageView ivEdit
        , android.widget.ImageView ivSearchIcon
        , android.widget.ImageView ivShare
        , android.widget.LinearLayout llHistory
        , android.widget.LinearLayout llSearchEngine
        , androidx.recyclerview.widget.RecyclerView rvHistory
        , android.widget.TextView tvCancel
        , android.widget.TextView tvTitle
        , android.widget.TextView tvUrl
        , com.ixmefen.browser.view.widget.WebIconView webIconView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clCurrUrl = clCurrUrl;
        this.etContent = etContent;
        this.flKeyword = flKeyword;
        this.flow = flow;
        this.ivClear = ivClear;
        this.ivClearText = ivClearText;
        this.ivCopy = ivCopy;
        this.ivEdit = ivEdit;
        this.ivSearchIcon = ivSearchIcon;
        this.ivShare = ivShare;
        this.llHistory = llHistory;
        this.llSearchEngine = llSearchEngine;
        this.rvHistory = rvHistory;
        this.tvCancel = tvCancel;
        this.tvTitle = tvTitle;
        this.tvUrl = tvUrl;
        this.webIconView = webIconView;
    }
    /**
     * Inflates the layout into root and attaches it only when attachToRoot is true, using the
     * default component.
     */
    @NonNull
    public static FragmentWebInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component-taking overloads do the real inflation; the overloads without a component call
     * into them.
     */
    @Deprecated
    @NonNull
    public static FragmentWebInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentWebInputBinding>inflateInternal(inflater, R.layout.fragment_web_input, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent: root is null and attaching is false, so the caller places the
     * returned root view.
     */
    @NonNull
    public static FragmentWebInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentWebInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentWebInputBinding>inflateInternal(inflater, R.layout.fragment_web_input, null, false, component);
    }
    /**
     * Wraps a view that is already inflated instead of creating a new one, using the default
     * component.
     */
    @NonNull
    public static FragmentWebInputBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast requires that the view came from fragment_web_input.
     */
    @Deprecated
    @NonNull
    public static FragmentWebInputBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentWebInputBinding)bind(component, view, R.layout.fragment_web_input);
    }
}
