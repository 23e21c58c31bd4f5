/*
 * Typed holder for the history book row, keeping final references to its cover view,
 * ConstraintLayout item and three text views. Static inflate and bind methods return this type.
 * Every inflate overload ends in inflateInternal with R.layout.adapter_history_book, and both bind
 * overloads go through the component-aware bind with the same layout id. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). Use inflate to create a new row
 * and bind for a view already inflated from this layout.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.view.widget.BookCoverView;

public abstract class AdapterHistoryBookBinding extends ViewDataBinding {
  @NonNull
  public final BookCoverView bookCoverView;

  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final TextView tvChapter;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * Subclasses pass views already cast from the located bindings; this parameter order, not the
   * layout order, decides which view lands in which field.
   */
  protected AdapterHistoryBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BookCoverView bookCoverView, ConstraintLayout item, TextView tvChapter, TextView tvName,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookCoverView = bookCoverView;
    this.item = item;
    this.tvChapter = tvChapter;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @NonNull
  public static AdapterHistoryBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHistoryBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<AdapterHistoryBookBinding>inflateInternal(inflater, R.layout.adapter_history_book, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterHistoryBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHistoryBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the row is detached until a caller adds it
    // somewhere.
    return ViewDataBinding.<AdapterHistoryBookBinding>inflateInternal(inflater, R.layout.adapter_history_book, null, false, component);
  }

  public static AdapterHistoryBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterHistoryBookBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view came from adapter_history_book; the layout id tells the base
    // bind which binding to create.
    return (AdapterHistoryBookBinding)bind(component, view, R.layout.adapter_history_book);
  }
}
