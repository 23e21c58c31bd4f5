/*
 * Puts the loading dialog back into its in-progress state by showing the progress bar, hiding the
 * close, retry, feedback and select-other views, and clearing and redrawing both lists before
 * calling analyse().
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.bindingAdapter
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible

internal fun WebBookLoadingDialog.resetLoadingState() {
    binding.run {
        tvFeedback.gone()
        progressBar.visible()
        ivClose.gone()
        tvRetry.gone()
        tvFeedback.gone()
        tvSelectOther.gone()
        typeList.clear()
        rvTypes.bindingAdapter.notifyDataSetChanged()
        logList.clear()
        recyclerView.bindingAdapter.notifyDataSetChanged()
    }
    analyse()
}
