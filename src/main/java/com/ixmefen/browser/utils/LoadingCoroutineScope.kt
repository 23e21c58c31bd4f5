/*
 * Runs network coroutine work behind a loading popup bound to an activity. start builds the popup
 * on the UI thread and posts its display 300 ms later. finally_ removes that pending display and
 * dismisses the popup, and previewFinish dismisses it earlier after a successful preview when
 * previewBreakLoading is set. Dismissing the popup, for example by back press, cancels the scope
 * through the popup callback.
 */
package com.ixmefen.browser.utils

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.drake.net.scope.NetCoroutineScope
import com.melmezo.core.App
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * cancelable only decides whether back press can dismiss the popup; touches outside never dismiss
 * it.
 */
class LoadingCoroutineScope(
  val activity: FragmentActivity,
  val cancelable: Boolean = true,
  dispatcher: CoroutineDispatcher = Dispatchers.Main
) : NetCoroutineScope(dispatcher = dispatcher), LifecycleObserver {

  private var loading: LoadingPopupView? = null
  private val handle = Handler(Looper.getMainLooper())
  private val runnable = Runnable {
    loading?.show()
  }

  init {
    activity.lifecycle.addObserver(object : LifecycleEventObserver {
      override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
          Lifecycle.Event.ON_DESTROY -> {
            loading?.dismiss()
          }
          else -> {}
        }
      }
    })
  }

  override fun start() {
    activity.runOnUiThread {
      loading = XPopup.Builder(activity)
        .isDarkTheme(App.isNightMode())
        .hasShadowBg(false)
        .dismissOnBackPressed(cancelable)
        .dismissOnTouchOutside(false)
        .setPopupCallback(object : SimpleCallback() {
          override fun onDismiss(popupView: BasePopupView) {
            // This resolves to the scope's own cancel, so closing the popup stops the running
            // work.
            cancel()
          }
        })
        .asLoading()

      // Show the loading popup only if the request takes longer than 300ms
      if (!activity.isFinishing) {
        handle.postDelayed(runnable, 300)
      }
    }
  }

  override fun previewFinish(succeed: Boolean) {
    super.previewFinish(succeed)
    if (succeed && previewBreakLoading) {
      loading?.dismiss()
    }
  }

  override fun finally_(e: Throwable?) {
    super.finally_(e)
    // Removing the delayed show before dismissing keeps a popup from appearing after the work has
    // already ended.
    handle.removeCallbacks(runnable)
    loading?.dismiss()
    handle.removeCallbacksAndMessages(null)
  }
}
