/*
 * Gives typed access to the image, the LinearLayout named item and the text view of the
 * add_source_search_engine_item layout. Static factories inflate that layout or bind an existing
 * view from it through ViewDataBinding using its resource id. This type has no bindable variable,
 * so callers fill the views directly through the public fields.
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

public abstract class AddSourceSearchEngineItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final TextView textView;

  protected AddSourceSearchEngineItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageView, LinearLayout item, TextView textView) {
    // The three views are stored as final fields once here, and stay fixed for the life of the
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.item = item;
    this.textView = textView;
  }

  @NonNull
  public static AddSourceSearchEngineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddSourceSearchEngineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated item to root; false keeps it detached and uses root only
    // for layout params.
    return ViewDataBinding.<AddSourceSearchEngineItemBinding>inflateInternal(inflater, R.layout.add_source_search_engine_item, root, attachToRoot, component);
  }

  @NonNull
  public static AddSourceSearchEngineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddSourceSearchEngineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is unattached and its layout params are not
    // resolved.
    return ViewDataBinding.<AddSourceSearchEngineItemBinding>inflateInternal(inflater, R.layout.add_source_search_engine_item, null, false, component);
  }

  public static AddSourceSearchEngineItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddSourceSearchEngineItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casting is correct only when view came from add_source_search_engine_item, because bind
    // resolves the binding type from that layout id.
    return (AddSourceSearchEngineItemBinding)bind(component, view, R.layout.add_source_search_engine_item);
  }
}
