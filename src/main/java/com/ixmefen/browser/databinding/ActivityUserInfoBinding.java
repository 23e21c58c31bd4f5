/*
 * Gives callers typed access to the user-info layout: three FrameLayout rows, the avatar image and
 * its container, three text views, and the included title bar as its own binding. The static
 * inflate overloads all end in inflateInternal with the user-info layout id, and the bind
 * overloads cast the base bind result to this type. The fields are fixed when construction ends,
 * so callers read them directly, for example to set listeners or text.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.melmezo.core.databinding.CommonTitleBarLayoutBinding;

/**
 * Typed handles to the views in activity_user_info. All fields are set once in the constructor.
 */
public abstract class ActivityUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flChangePsw;

  @NonNull
  public final FrameLayout flDeleteAccount;

  @NonNull
  public final FrameLayout flNotification;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llAvatar;

  /**
   * A nested binding, not a view: the title bar's own views are reached through its fields, and
   * its root is one child of this layout.
   */
  @NonNull
  public final CommonTitleBarLayoutBinding toolBar;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvSignOut;

  @NonNull
  public final TextView tvUsername;

  /**
   * Receives the views already located, in slot order 1 to 9, and stores each one.
   * _localFieldCount goes to the base class to size its tracking of observed fields.
   */
  protected ActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flChangePsw, FrameLayout flDeleteAccount, FrameLayout flNotification, ImageView ivAvatar, LinearLayout llAvatar, CommonTitleBarLayoutBinding toolBar, TextView tvEmail, TextView tvSignOut, TextView tvUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flChangePsw = flChangePsw;
    this.flDeleteAccount = flDeleteAccount;
    this.flNotification = flNotification;
    this.ivAvatar = ivAvatar;
    this.llAvatar = llAvatar;
    this.toolBar = toolBar;
    this.tvEmail = tvEmail;
    this.tvSignOut = tvSignOut;
    this.tvUsername = tvUsername;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the tree is added to root; when it is false, root only supplies
    // layout parameters. root may be null.
    return ViewDataBinding.<ActivityUserInfoBinding>inflateInternal(inflater, R.layout.activity_user_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: the caller adds the returned root to a view tree.
    return ViewDataBinding.<ActivityUserInfoBinding>inflateInternal(inflater, R.layout.activity_user_info, null, false, component);
  }

  public static ActivityUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of an activity_user_info tree; the base result is cast to
    // this type.
    return (ActivityUserInfoBinding)bind(component, view, R.layout.activity_user_info);
  }
}
