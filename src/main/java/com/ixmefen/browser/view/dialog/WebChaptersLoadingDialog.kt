/*
 * Shows a centered dialog that loads a web page into an embedded view, keeps a scrolling progress
 * log, and on failure offers recovery buttons. newInstance stores url, bookId, sourceId and
 * sourceSid, and initData binds the log list and then calls WebContentUtils.getWebContent2 with a
 * success and a failure callback. On success the HTML is kept in currHtml, analyzed only when
 * sourceSid is non-blank, and handed to UploadHtmlCoroutine. On failure loadFailed reveals buttons
 * that depend on which listeners were set and on bookId. Callers should set the listeners before a
 * failure happens.
 */
package com.ixmefen.browser.view.dialog

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.melmezo.core.base.BaseBindingCenterDialogFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.databinding.DialogWebChaptersLoadingBinding
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.scopeLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//加载网页章节弹窗
class WebChaptersLoadingDialog :
    BaseBindingCenterDialogFragment<DialogWebChaptersLoadingBinding>(R.layout.dialog_web_chapters_loading) {

    /**
     * Both of these listeners are optional, and loadFailed shows tvBackOrigin or tvShowAllLink
     * only when the matching listener is non-null at that moment.
     */
    private var backOriginListener: DialogAction.ActionListener? = null
    private var showAllLinkListener: DialogAction.EditActionListener? = null
    private var showSourceListener: DialogAction.ActionListener? = null
    internal var listener: OnWebChaptersListener? = null
    var url by arg<String>()
    private var bookId by arg<String>()
    private var sourceId by arg<String>()
    var sourceSid by arg<String>()
    /**
     * addLog appends here and then notifies the adapter at the new last index.
     */
    private val logList = arrayListOf<String>()
    /**
     * This stays empty until page content arrives, so tvShowAllLink passes an empty string if it
     * is tapped before then.
     */
    private var currHtml = ""

    /*
    返回源网页列表
     */
    fun setBackOriginListener(listener: DialogAction.ActionListener) {
        backOriginListener = listener
    }

    /*
    源网页显示所有链接列表
     */
    fun setShowAllLinkListener(listener: DialogAction.EditActionListener) {
        showAllLinkListener = listener
    }

    /*
    显示源列表
    */
    fun setShowSourceListener(loadFailedListener: DialogAction.ActionListener) {
        showSourceListener = loadFailedListener
    }

    /*
   网页章节内容
    */
    fun setListener(listener: OnWebChaptersListener){
        this.listener = listener
    }


    /*
    加载完成
     */
    fun loadComplete() {
        // This runs on Main through lifecycleScope, so the web-content callbacks can call it from
        // another thread.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.progressBar.gone()
            binding.ivClose.visible()
        }
    }


    /*
    加载失败
    */
    fun loadFailed() {
        lifecycleScope.launch(Dispatchers.Main) {
            if (showAllLinkListener != null) {
                binding.tvShowAllLink.visible()
            }

            if (backOriginListener != null) {
                binding.tvBackOrigin.visible()
            }
            binding.progressBar.gone()
            binding.ivClose.visible()
            binding.tvFeedback.visible()

            // The choose-source button appears only when a book id was supplied.
            if (bookId.isNotBlank())
                binding.tvChooseSource.visible()
        }
    }



    /*
    添加日志
     */
    fun addLog(log: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            logList.add(log)
            // For example, after the third log the size is 3, so position 2 is notified and
            // scrolled into view.
            binding.recyclerView.bindingAdapter.notifyItemInserted(logList.size - 1)
            binding.recyclerView.scrollToPosition(logList.size - 1)
        }
    }


    /*
    获取书籍链接内容
     */
    override fun initData() {
        binding.recyclerView.linear().setup {
            addType<String>(R.layout.adapter_web_book_log_item)

            onBind {
                this.findView<TextView>(R.id.textView).text = this.getModel<String>()
            }
        }.models = logList

        // A blank url stops here with a log and loadComplete, which only hides the progress bar
        // and shows close. No recovery buttons appear, because loadFailed is not called.
        if (url.isBlank()) {
            addLog("获取失败，链接为空")
            loadComplete()
            return
        }


        addLog("正在获取网页内容：$url")

        WebContentUtils.getWebContent2(binding.flWebView, url, object : InJavaScriptLocalObj.OnHtmlSourceListener {
            override fun onHtmlContent(html: String) {
                currHtml = html
                // Analysis needs a non-blank sourceSid, but the log entry and the upload below run
                // either way.
                if (sourceSid.isNotBlank()) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        analyzeHtmlContent(html, this)
                    }
                }
                addLog("获取完成")
                execute {
                    UploadHtmlCoroutine(this@WebChaptersLoadingDialog, html)(this)
                }
            }
        }, object : DialogAction.ActionListener {
            override fun onClick() {
                addLog("获取网页内容失败")
                loadFailed()
            }
        })
    }

    override fun initView() {
    }

    /**
     * Every button except feedback calls its listener and then dismisses the dialog.
     * dismissAllowingStateLoss lets the dismissal go through even after the host's state has been
     * saved.
     */
    override fun initListener() {
        binding.run {
            tvBackOrigin.setOnClickListener {
                backOriginListener?.onClick()
                dismissAllowingStateLoss()
            }
            tvShowAllLink.setOnClickListener {
                showAllLinkListener?.onClick(currHtml)
                dismissAllowingStateLoss()
            }
            tvFeedback.setOnClickListener {
                scopeLoading {
                    submitFeedback(this)
                }
            }
            tvChooseSource.setOnClickListener {
                showSourceListener?.onClick()
                dismissAllowingStateLoss()
            }
            ivClose.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Callers implement this to receive the parsed chapter list along with the page url and HTML.
     */
    interface OnWebChaptersListener{
        fun onWebChapters(list: ArrayList<WebBookChapter>, url: String, html: String)
    }

    companion object {
        /**
         * The four values are assigned through arg delegated properties on a new instance before
         * the dialog is shown.
         */
        fun newInstance(
            url: String,
            bookId: String,
            sourceId: String,
            sourceSid: String
        ) =
            WebChaptersLoadingDialog().apply {
                this.url = url
                this.bookId = bookId
                this.sourceId = sourceId
                this.sourceSid = sourceSid
            }
    }
}
