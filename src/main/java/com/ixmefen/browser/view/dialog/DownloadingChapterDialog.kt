/*
 * Shows a centered dialog with a bar and a "done/total" label for a chapter download, seeded by
 * newInstance and then refreshed through updateProgress as the caller reports counts. The cancel
 * button calls the listener set by setListener before dismissing, while the background button only
 * dismisses.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.base.BaseBindingCenterDialogFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.arg
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.DialogDownloadingProgressBinding

/**
 * @Description: 章节下载
 */
class DownloadingChapterDialog :
    BaseBindingCenterDialogFragment<DialogDownloadingProgressBinding>(R.layout.dialog_downloading_progress) {


    private var progress: Int by arg()
    private var max: Int by arg()

    companion object {
        fun newInstance(progress: Int ,max: Int): DownloadingChapterDialog {
            val fragment = DownloadingChapterDialog()
            fragment.progress = progress
            fragment.max = max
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
     * Draws the values given to newInstance, so progress 3 and max 10 show as 3/10 with the bar at
     * thirty percent.
     */
    override fun initData() {
        binding.progressBar.max = max
        binding.progressBar.progress = progress
        binding.tvSize.text = "${progress}/${max}"
    }

    /**
     * Stores the new counts as well as drawing them, and it reads binding, so call it only while
     * the dialog's view exists.
     */
    fun updateProgress(progress: Int, max: Int) {
        this.progress = progress
        this.max = max

        binding.progressBar.max = max.toInt()
        binding.progressBar.progress = progress.toInt()
        binding.tvSize.text = "${progress}/${max}"
    }

    override fun initListener() {
        // Closes the dialog without calling the listener, so the download goes on.
        binding.tvBackground.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // With no listener set, the tap only closes the dialog.
        binding.tvCancel.setOnClickListener {
            listener?.onClick()
            dismissAllowingStateLoss()
        }
    }
}
