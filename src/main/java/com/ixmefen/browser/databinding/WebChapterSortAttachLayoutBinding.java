/*
 * Declares the typed binding for a layout holding one RecyclerView and offers factory methods that
 * inflate or bind it. Each inflate overload ends in ViewDataBinding.inflateInternal with this
 * layout's resource id. Both bind overloads end in ViewDataBinding.bind. The concrete binding
 * object is therefore produced by the data binding library from the layout id.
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

/**
 * Typed handles to the views in web_chapter_sort_attach_layout. All fields are set once in the constructor.
 */
public abstract class WebChapterSortAttachLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Subclasses pass the view already found in the inflated tree. _localFieldCount tells the base
   * class how many observable fields to track.
   */
  protected WebChapterSortAttachLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static WebChapterSortAttachLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WebChapterSortAttachLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WebChapterSortAttachLayoutBinding>inflateInternal(inflater, R.layout.web_chapter_sort_attach_layout, root, attachToRoot, component);
  }

  @NonNull
  public static WebChapterSortAttachLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WebChapterSortAttachLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the view is inflated detached, and the caller adds
    // binding.getRoot() itself.
    return ViewDataBinding.<WebChapterSortAttachLayoutBinding>inflateInternal(inflater, R.layout.web_chapter_sort_attach_layout, null, false, component);
  }

  public static WebChapterSortAttachLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebChapterSortAttachLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from web_chapter_sort_attach_layout. The layout id
    // lets the library pick the matching binding.
    return (WebChapterSortAttachLayoutBinding)bind(component, view, R.layout.web_chapter_sort_attach_layout);
  }
}
