/*
 * Shows a centered dialog that tracks one file download, identified by the url given to
 * newInstance, with size and speed labels. Callers pass every progress report to updateProgress,
 * and the dialog keeps only the reports whose url matches its own. bookPath and bookShelfBook give
 * the creation arguments back to the caller.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.base.BaseBindingCenterDialogFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.arg
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.databinding.DialogDownloadingProgressBinding

/**
 * @Description: 下载
 */
class DownloadingProgressDialog :
    BaseBindingCenterDialogFragment<DialogDownloadingProgressBinding>(R.layout.dialog_downloading_progress) {


    private var progress: Long by arg()
    private var url: String by arg()
    private var path: String by arg()
    private var shelfBook: ShelfBook by arg()

    val bookPath: String
        get() = path

    val bookShelfBook: ShelfBook
        get() = shelfBook

    companion object {
        fun newInstance(shelfBook: ShelfBook, url: String, path:String): DownloadingProgressDialog {
            val fragment = DownloadingProgressDialog()
            fragment.url = url
            fragment.path = path
            fragment.shelfBook = shelfBook
            return fragment
        }
    }

    private var listener: DialogAction.ActionListener? = null

    fun setListener(listener: DialogAction.ActionListener) {
        this.listener = listener
    }

    override fun initView() {

    }

    /**
     * Clears the size label, so nothing shows there until the first matching update arrives.
     */
    override fun initData() {
        binding.tvSize.text = ""
    }

    /**
     * Sizes are byte counts that FileUtils formats for the label, while the bar takes them as Int,
     * and the speed string is shown unchanged.
     */
    fun updateProgress(url: String, progress: Long, max: Long, speed: String) {
        if(url == this.url) {
            this.progress = progress

            binding.progressBar.max = max.toInt()
            binding.progressBar.progress = progress.toInt()
            binding.tvSize.text = "${FileUtils.byte2FitMemorySize(progress)}/${FileUtils.byte2FitMemorySize(max)}"
            binding.tvSpeed.text = "${speed}"
        }
    }

    override fun initListener() {

        binding.tvBackground.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Calls the listener, if one was set, and then closes the dialog.
        binding.tvCancel.setOnClickListener {
            listener?.onClick()
            dismissAllowingStateLoss()
        }
    }
}
