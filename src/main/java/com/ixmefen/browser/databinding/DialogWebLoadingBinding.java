/*
 * Exposes the views of the web-loading dialog layout as public final fields and provides the
 * static inflate and bind entry points for it. Each entry point without a component argument
 * passes DataBindingUtil's default component to its deprecated twin. That twin does the work
 * through inflateInternal or bind with R.layout.dialog_web_loading.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class DialogWebLoadingBinding extends ViewDataBinding {

     public final LinearLayout flError;
     public final ProgressBar progressBar;
     public final TextView tvCancelLoad;
     public final TextView tvLoading;
     public final TextView tvTry;
     public final TextView tvUrl;

    /**
     * The four TextView arguments are matched to tvCancelLoad, tvLoading, tvTry and tvUrl by
     * position only, so a caller must pass them in this order.
     */
    protected DialogWebLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout flError, ProgressBar progressBar, TextView tvCancelLoad
        , TextView tvLoading, TextView tvTry, TextView tvUrl
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flError = flError;
        this.progressBar = progressBar;
        this.tvCancelLoad = tvCancelLoad;
        this.tvLoading = tvLoading;
        this.tvTry = tvTry;
        this.tvUrl = tvUrl;
    }

    @NonNull
    public static DialogWebLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogWebLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogWebLoadingBinding>inflateInternal(inflater, R.layout.dialog_web_loading, root, attachToRoot, component);
    }
    @NonNull
    public static DialogWebLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogWebLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Because no parent is supplied, the root element's layout_ attributes are not turned into
        // layout parameters when it is inflated.
        return ViewDataBinding.<DialogWebLoadingBinding>inflateInternal(inflater, R.layout.dialog_web_loading, null, false, component);
    }
    @NonNull
    public static DialogWebLoadingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogWebLoadingBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the shared bind result; view must be the root of a dialog_web_loading layout.
        return (DialogWebLoadingBinding)bind(component, view, R.layout.dialog_web_loading);
    }
}
