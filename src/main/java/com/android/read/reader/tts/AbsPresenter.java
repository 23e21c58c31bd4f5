/*
 * Base presenter that binds to a view, which must be an Activity or a Fragment, and keeps the
 * Activity that owns it. A flag guards the loading indicator, so repeated showLoading calls reach
 * the view only once until hideLoading runs. Subclasses call attachView before using activity or
 * view, check isAttatched() before acting, and call detachView to drop both references.
 */
package com.android.read.reader.tts;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public abstract class AbsPresenter implements IPresenter {
   /**
    * xunf
    */
   public static final int TTS_TYPE_XUNFEI = 1;
   /**
    * baidu
    */
   public static final int TTS_TYPE_BAIDU = 2;
   /**
     * ali
     */
   public static final int TTS_TYPE_ALI = 3;
   /**
    * 本地讯飞
    */
   public static final int TTS_TYPE_LOCAL_XUNFEI = 4;
   /**
    * 在线讯飞
    */
   public static final int TTS_TYPE_ONLINE_XUNFEI = 5;
   /**
    * 系统TTS
    */
   public static final int TTS_TYPE_LOCAL = 6;

   /**
    * 上下文
    */
   protected Activity activity;
   /**
    * 代理的view
    */
   protected IViewController view;
   /**
    * 是否依附了view
    */
   private boolean isAttatched = false;
   /**
    * 是否需要显示loading
    */
   private boolean isShowLoading = false;

   public String TAG = getClass().getSimpleName();


   /**
    * view and the attached flag are assigned before the type check, so they stay set when the
    * RuntimeException is thrown. For a Fragment, activity is whatever getActivity returns, which
    * is null if the fragment is not attached to an Activity.
    */
   @Override
   public void attachView(IViewController view) {
      this.view = view;
      isAttatched = true;
      if (view instanceof Activity) {
         activity = (Activity) view;
      } else if (view instanceof Fragment) {
         activity = ((Fragment) view).getActivity();
      } else {
         throw new RuntimeException("Unsupported view viewType");
      }
   }


   protected void showToast(String msg) {

   }

   /**
    * 显示loading
    */
   protected void showLoading() {
      if (view != null && !isShowLoading) {
         view.showLoading();
         isShowLoading = true;
      }
   }

   /**
    * 隐藏loading
    */
   protected void hideLoading() {
      // Unlike showLoading, this forwards to the view even when no loading is shown, then clears
      // the flag.
      if (view != null) {
         view.hideLoading();
         isShowLoading = false;
      }
   }

   public boolean isShowLoading() {
      return isShowLoading;
   }

   public void setShowLoading(boolean showLoading) {
      isShowLoading = showLoading;
   }

   protected boolean isAttatched() {
      // Turns false as soon as the Activity starts finishing, even before detachView is called.
      return isAttatched && activity != null && !activity.isFinishing() && view != null;
   }

   @Override
   public void detachView() {
      activity = null;
      view = null;
      isAttatched = false;
   }

   @Override
   public void loadData() {

   }

}
