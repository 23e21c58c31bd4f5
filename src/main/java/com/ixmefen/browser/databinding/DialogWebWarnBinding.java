/*
 * Holds typed handles to the views of the web-warning dialog layout, set once by a subclass
 * through the protected constructor. The static inflate overloads create the view tree from
 * R.layout.dialog_web_warn through inflateInternal, and the bind overloads attach to a tree that
 * already exists. The overloads without a component forward to the deprecated ones with
 * DataBindingUtil's default component.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class DialogWebWarnBinding extends ViewDataBinding {

     public final ImageView ivClose;
     public final TextView tvCancel;
     public final TextView tvConfirm;
     public final TextView tvDesc;
     public final TextView tvLink;

    /**
     * ivClose is the only ImageView; the four TextView arguments tvCancel, tvConfirm, tvDesc and
     * tvLink are assigned by position, so reordering them changes which view each field refers to.
     */
    protected DialogWebWarnBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivClose, TextView tvCancel, TextView tvConfirm, TextView tvDesc
        , TextView tvLink
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvDesc = tvDesc;
        this.tvLink = tvLink;
    }

    @NonNull
    public static DialogWebWarnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogWebWarnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogWebWarnBinding>inflateInternal(inflater, R.layout.dialog_web_warn, root, attachToRoot, component);
    }
    @NonNull
    public static DialogWebWarnBinding inflate(@NonNull LayoutInflater inflater) {
        // Routes through the two-argument form, which inflates with no parent and does not attach.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogWebWarnBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogWebWarnBinding>inflateInternal(inflater, R.layout.dialog_web_warn, null, false, component);
    }
    @NonNull
    public static DialogWebWarnBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogWebWarnBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the shared bind result for the dialog_web_warn layout.
        return (DialogWebWarnBinding)bind(component, view, R.layout.dialog_web_warn);
    }
}
