/*
 * Data binding for the dialog_font_list layout, exposing its RecyclerView and the done TextView as
 * fields. Every inflate and bind overload ends in a ViewDataBinding call that carries
 * R.layout.dialog_font_list. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;

public abstract class DialogFontListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final TextView tvDone;

    /**
     * The two view references come from the caller, and the root view and local field count are
     * handed to ViewDataBinding.
     */
    protected DialogFontListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, TextView tvDone) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.tvDone = tvDone;
    }

    public static DialogFontListBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogFontListBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout into root and returns the binding cast to this type;
        // attachToRoot decides whether the view is added to root.
        return ViewDataBinding.<DialogFontListBinding>inflateInternal(inflater, R.layout.dialog_font_list, root, attachToRoot, component);
    }

    public static DialogFontListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogFontListBinding inflate(LayoutInflater inflater,
            Object component) {
        // With a null parent and attachToRoot false, the inflated view is returned detached, so
        // the caller must add it to a container.
        return ViewDataBinding.<DialogFontListBinding>inflateInternal(inflater, R.layout.dialog_font_list, null, false, component);
    }

    public static DialogFontListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogFontListBinding bind(View view, Object component) {
        // The generic bind returns a ViewDataBinding, which is cast because the layout id fixes
        // the binding type.
        return (DialogFontListBinding)bind(component, view, R.layout.dialog_font_list);
    }
}
