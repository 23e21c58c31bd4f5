/*
 * Exposes the loading status view and the list of the book-chapter fragment layout as public final
 * fields, with static inflate and bind entry points for that layout. All inflate variants end in
 * inflateInternal with R.layout.fragment_book_chapter. bind wraps a view already inflated from
 * that layout.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;
import com.ixmefen.browser.view.widget.LoadingStatusView;

public abstract class FragmentBookChapterBinding extends ViewDataBinding {

     /**
      * Typed with the app's LoadingStatusView, so the layout element with this id must be that
      * class or a subclass.
      */
     public final LoadingStatusView loadingView;
     public final RecyclerView recyclerView;

    protected FragmentBookChapterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LoadingStatusView loadingView, RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FragmentBookChapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component, which is null if none was registered, then defers to the
        // deprecated four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBookChapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentBookChapterBinding>inflateInternal(inflater, R.layout.fragment_book_chapter, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentBookChapterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBookChapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attachment, the returned root stays detached until a caller adds
        // it.
        return ViewDataBinding.<FragmentBookChapterBinding>inflateInternal(inflater, R.layout.fragment_book_chapter, null, false, component);
    }
    @NonNull
    public static FragmentBookChapterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBookChapterBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of a fragment_book_chapter layout for this cast to hold.
        return (FragmentBookChapterBinding)bind(component, view, R.layout.fragment_book_chapter);
    }
}
