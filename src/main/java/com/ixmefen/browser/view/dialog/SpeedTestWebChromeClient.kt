/*
 * Measures how long a web page takes to reach 80% loading progress for one book source and records
 * a speed rating on that source's row in the chooser dialog. Each client is tied to one WebView
 * and one BookSource. At the first qualifying progress callback it finds the source in the
 * dialog's adapter by id, destroys the WebView, grades the time elapsed since the source's
 * startTestTime and refreshes the row. Unless single is set, it then pops the next source from the
 * dialog's testSpeedStack and tests it, so sources are measured one after another. When the stack
 * is empty, or single is set, it clears testingSpeed instead.
 */
package com.ixmefen.browser.view.dialog

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.bindingAdapter
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.TestSpeedStatus
import com.ixmefen.browser.utils.WebContentUtils
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 设置WebChromeClient监听页面加载进度
class SpeedTestWebChromeClient(
    private val webView: WebView,
    private val dialog: ChooseSourceDialog,
    private val single: Boolean,
    private val bookSource: BookSource
) : WebChromeClient() {
        /**
         * Set once a result is recorded, so later callbacks at 80 or above neither grade the
         * source again nor pop another source from the stack.
         */
        private var finished = false

        override fun onProgressChanged(
            view: WebView?,
            newProgress: Int
        ) {
            super.onProgressChanged(view, newProgress)
            Log.d("onProgressChanged", webView.url + " " + newProgress.toString())
            // Progress below 80 is ignored, so the measurement ends at the first callback
            // reporting 80 or more.
            if (newProgress >= 80) {
                var find: Int = -1
                dialog.binding.recyclerView.bindingAdapter.models?.let {
                    for (i in 0 until it.size) {
                        val source = it[i]
                        if (source is BookSource) {
                            if (source.id == bookSource.id){
                                find = i
                                break
                            }
                        }
                    }
                }

                if (find != -1) {
                    val source = dialog.binding.recyclerView.bindingAdapter.models?.get(find) as BookSource
                    // Only a source whose testSpeedStatus is already non-null is graded.
                    if (source.testSpeedStatus != null && !finished) {
                        finished = true
                        Log.d("onProgressChanged", webView.url + " find " + newProgress.toString())

                        // The WebView is used once: it is stopped, taken out of flWebView and
                        // destroyed before the time is graded.
                        webView.stopLoading()
                        dialog.binding.flWebView.removeView(webView)
                        webView.destroy()
                        // Elapsed milliseconds are graded into bands, for example 800 gives
                        // SUPER_FAST, 1200 gives FAST, 1700 gives NOT_FAST, and 2000 or more gives
                        // SLOW.
                        val finishLoadingTime = System.currentTimeMillis() - source.startTestTime
                        if (finishLoadingTime < 1000){
                            source.testSpeedStatus = TestSpeedStatus.SUPER_FAST
                        } else if (finishLoadingTime < 1500){
                            source.testSpeedStatus = TestSpeedStatus.FAST
                        } else if (finishLoadingTime < 2000) {
                            source.testSpeedStatus = TestSpeedStatus.NOT_FAST
                        } else {
                            source.testSpeedStatus = TestSpeedStatus.SLOW
                        }

                        dialog.lifecycleScope.launch(Dispatchers.Main) {
                            dialog.binding.recyclerView.bindingAdapter.notifyItemChanged(find)
                        }

                        // 执行下一个压栈的内容
                        if (!dialog.testSpeedStack.isEmpty() && !single) {
                            dialog.testSpeed(dialog.testSpeedStack.pop())
                        } else {
                            dialog.testingSpeed = false

                            dialog.binding.recyclerView.bindingAdapter.notifyItemChanged(0)
                        }

                    }
                } else {
                    Log.d("onProgressChanged", "not find " + WebContentUtils.getRootDomain(webView.url))
                }

            }

        }
    }
