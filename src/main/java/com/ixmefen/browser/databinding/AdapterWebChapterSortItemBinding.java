/*
 * Gives typed access to the chapter-sort row: the item LinearLayout, the ivSelect image and the
 * text view. Every inflate overload ends in inflateInternal with
 * R.layout.adapter_web_chapter_sort_item, and the overloads without a component use
 * DataBindingUtil's default one. bind wraps a view that was already inflated from that layout. No
 * data variable is declared, so callers set the text and the selection image directly.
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

public abstract class AdapterWebChapterSortItemBinding extends ViewDataBinding {
    /**
     * These fields are final and are assigned once, in the constructor, in the order of its
     * parameters.
     */
    @NonNull
    public final LinearLayout item;
    @NonNull
    public final ImageView ivSelect;
    @NonNull
    public final TextView textView;

    /**
     * The subclass chooses which mapped view goes into each parameter and how many fields are
     * observed.
     */
    protected AdapterWebChapterSortItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout item, ImageView ivSelect, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.item = item;
        this.ivSelect = ivSelect;
        this.textView = textView;
    }

    @NonNull
    public static AdapterWebChapterSortItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; with a null root, attachToRoot is ignored.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AdapterWebChapterSortItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The type argument makes inflateInternal return this binding for the fixed layout id.
        return ViewDataBinding.<AdapterWebChapterSortItemBinding>inflateInternal(inflater, R.layout.adapter_web_chapter_sort_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterWebChapterSortItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AdapterWebChapterSortItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with false leaves the caller to attach the root view.
        return ViewDataBinding.<AdapterWebChapterSortItemBinding>inflateInternal(inflater, R.layout.adapter_web_chapter_sort_item, null, false, bindingComponent);
    }
    public static AdapterWebChapterSortItemBinding bind(@NonNull View view) {
        // Uses the same default component as the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AdapterWebChapterSortItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view was inflated from adapter_web_chapter_sort_item.
        return (AdapterWebChapterSortItemBinding)bind(bindingComponent, view, R.layout.adapter_web_chapter_sort_item);
    }
}
