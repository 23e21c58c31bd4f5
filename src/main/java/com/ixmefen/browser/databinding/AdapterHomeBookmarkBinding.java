/*
 * Typed holder for the home bookmark row, with final references to its LinearLayout item, title
 * text view and WebIconView. It also holds one bindable variable, mM, of type CollectWeb;
 * subclasses must implement setM, and getM returns whatever was last stored. All inflate overloads
 * end in inflateInternal with R.layout.adapter_home_bookmark. The bind overloads attach to a view
 * already inflated from that layout, and the variants without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.CollectWeb;
import com.ixmefen.browser.view.widget.WebIconView;

public abstract class AdapterHomeBookmarkBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout item;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebIconView webIconView;

  @Bindable
  protected CollectWeb mM;

  protected AdapterHomeBookmarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout item, TextView tvTitle, WebIconView webIconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.tvTitle = tvTitle;
    this.webIconView = webIconView;
  }

  /**
   * Each subclass decides whether setting m marks the binding dirty or schedules a rebind.
   */
  public abstract void setM(@Nullable CollectWeb m);

  @Nullable
  public CollectWeb getM() {
    // Returns null until setM has stored a value.
    return mM;
  }

  @NonNull
  public static AdapterHomeBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHomeBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<AdapterHomeBookmarkBinding>inflateInternal(inflater, R.layout.adapter_home_bookmark, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterHomeBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHomeBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching.
    return ViewDataBinding.<AdapterHomeBookmarkBinding>inflateInternal(inflater, R.layout.adapter_home_bookmark, null, false, component);
  }

  public static AdapterHomeBookmarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterHomeBookmarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view came from adapter_home_bookmark, since that layout id picks the
    // binding class.
    return (AdapterHomeBookmarkBinding)bind(component, view, R.layout.adapter_home_bookmark);
  }
}
