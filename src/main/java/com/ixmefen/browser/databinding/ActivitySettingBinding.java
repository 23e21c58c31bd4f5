/*
 * Abstract base for activity_setting, holding 23 final handles. They are eleven ConstraintLayout
 * containers, four CustomSwitchView toggles, five TextViews, an ImageView, a plain View and the
 * included title-bar binding. The protected constructor takes them in one fixed order, which the
 * subclass must match argument by argument. The static inflate and bind overloads all lead into
 * ViewDataBinding with R.layout.activity_setting, taking the component from DataBindingUtil when
 * none is given.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.view.widget.CustomSwitchView;
import com.melmezo.core.databinding.CommonTitleBarLayoutBinding;

/**
 * Typed handles to the views in activity_setting. All fields are set once in the constructor.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  /**
   * One container per cl* id follows; the binding attaches no listeners, so any click handling is
   * wired by callers.
   */
  @NonNull
  public final ConstraintLayout clAbout;

  @NonNull
  public final ConstraintLayout clCheckUpdate;

  @NonNull
  public final ConstraintLayout clClearCache;

  @NonNull
  public final ConstraintLayout clContactUs;

  @NonNull
  public final ConstraintLayout clDefault;

  @NonNull
  public final ConstraintLayout clInfo;

  @NonNull
  public final ConstraintLayout clPrivacy;

  @NonNull
  public final ConstraintLayout clSearchEngine;

  @NonNull
  public final ConstraintLayout clService;

  @NonNull
  public final ConstraintLayout clTheme;

  @NonNull
  public final ConstraintLayout clUserAgent;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * The four sv* fields are CustomSwitchView instances from the app's widget package; their state
   * is not bound here, so callers must read and set it.
   */
  @NonNull
  public final CustomSwitchView svPureMode;

  @NonNull
  public final CustomSwitchView svReadClean;

  @NonNull
  public final CustomSwitchView svTtsAuto;

  @NonNull
  public final CustomSwitchView svWebsRank;

  /**
   * This is not a view but the binding of the included title bar, whose widgets are reached
   * through its own fields.
   */
  @NonNull
  public final CommonTitleBarLayoutBinding toolBar;

  @NonNull
  public final TextView tvLoginHint;

  @NonNull
  public final TextView tvSearchEngine;

  @NonNull
  public final TextView tvTheme;

  @NonNull
  public final TextView tvUserAgent;

  @NonNull
  public final TextView tvUsername;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewDot;

  /**
   * Parameters arrive in alphabetical order and are assigned in that order. Inserting a view
   * shifts every later argument, so the subclass's casts must change with it.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clAbout, ConstraintLayout clCheckUpdate, ConstraintLayout clClearCache, ConstraintLayout clContactUs, ConstraintLayout clDefault, ConstraintLayout clInfo, ConstraintLayout clPrivacy, ConstraintLayout clSearchEngine, ConstraintLayout clService, ConstraintLayout clTheme, ConstraintLayout clUserAgent, ImageView ivAvatar, CustomSwitchView svPureMode, CustomSwitchView svReadClean, CustomSwitchView svTtsAuto, CustomSwitchView svWebsRank, CommonTitleBarLayoutBinding toolBar, TextView tvLoginHint, TextView tvSearchEngine, TextView tvTheme, TextView tvUserAgent, TextView tvUsername, View viewDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clAbout = clAbout;
    this.clCheckUpdate = clCheckUpdate;
    this.clClearCache = clClearCache;
    this.clContactUs = clContactUs;
    this.clDefault = clDefault;
    this.clInfo = clInfo;
    this.clPrivacy = clPrivacy;
    this.clSearchEngine = clSearchEngine;
    this.clService = clService;
    this.clTheme = clTheme;
    this.clUserAgent = clUserAgent;
    this.ivAvatar = ivAvatar;
    this.svPureMode = svPureMode;
    this.svReadClean = svReadClean;
    this.svTtsAuto = svTtsAuto;
    this.svWebsRank = svWebsRank;
    this.toolBar = toolBar;
    this.tvLoginHint = tvLoginHint;
    this.tvSearchEngine = tvSearchEngine;
    this.tvTheme = tvTheme;
    this.tvUserAgent = tvUserAgent;
    this.tvUsername = tvUsername;
    this.viewDot = viewDot;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; a null root leaves the root's XML layout
    // params unapplied.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the caller must add the returned root view.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of an activity_setting tree.
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
