/*
 * Typed holder for the timer chooser dialog that gives direct access to its list and its two text
 * views. Inflation and binding all run through ViewDataBinding's static helpers with
 * R.layout.dialog_choose_timer. The overloads differ only in whether a parent, an attach flag and
 * a component are given, and DataBindingUtil's default component fills any missing component.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;

public abstract class DialogChooseTimerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTimer;

  /**
   * The concrete subclass locates the three views and passes them in once; they are final and
   * never reassigned.
   */
  protected DialogChooseTimerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView tvStart, TextView tvTimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvStart = tvStart;
    this.tvTimer = tvTimer;
  }

  @NonNull
  public static DialogChooseTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and passes the parent and the attach flag on unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_choose_timer, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogChooseTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChooseTimerBinding>inflateInternal(inflater, R.layout.dialog_choose_timer, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChooseTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToRoot set to false, so the caller attaches
    // the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_choose_timer, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogChooseTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChooseTimerBinding>inflateInternal(inflater, R.layout.dialog_choose_timer, null, false, component);
  }

  public static DialogChooseTimerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DialogChooseTimerBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind for an existing dialog_choose_timer view tree.
    return (DialogChooseTimerBinding)bind(component, view, R.layout.dialog_choose_timer);
  }
}
