/*
 * Receives page HTML from the JavaScript bridge and passes it to activity.checkBookInfo with three
 * callbacks. The chapter callback opens a SearchBookDialog, the plain action callback does
 * nothing, and the edit callback reports that recognition failed. Which callback fires is decided
 * inside checkBookInfo. Each callback that touches the UI first hides the loading view on the main
 * thread.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.lifecycleScope
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.listener.OnWebBookInfoListener
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.SearchBookDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// HTML内容监听器
class HtmlContentListener(private val activity: WebViewActivity) : InJavaScriptLocalObj.OnHtmlSourceListener {

    override fun onHtmlContent(html: String) {
        activity.checkBookInfo(html, object : OnWebBookInfoListener {
            override fun onChapters(chapters: java.util.ArrayList<WebBookChapter>, url: String, author: String, bookName: String, imgUrl: String) {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    activity.hideLoadingView()
                    // The shelf book's name takes priority over the page-derived name. For
                    // example, a shelf book named "A" gives "A", while no shelf book gives the
                    // bookName argument. A shelf book with no book or name gives an empty string.
                    if (activity.shelfBook != null) {
                        activity.showDialogFragment(
                            SearchBookDialog.newInstance(
                                CheckWebBook(activity.shelfBook!!.book?.name ?: "", url, author, imgUrl, chapters),
                                activity.shelfBook,
                                chapters,
                                activity.title
                            )
                        )
                    } else activity.showDialogFragment(
                        SearchBookDialog.newInstance(
                            CheckWebBook(bookName, url, author, imgUrl, chapters),
                            activity.shelfBook,
                            chapters,
                            activity.title
                        )
                    )
                }
            }
        }, object : DialogAction.ActionListener {
            // This callback has an empty body, so the activity's state is left unchanged.
            override fun onClick() {
            }
        }, object : DialogAction.EditActionListener {
            // This path shows a fixed message saying automatic recognition failed and asking the
            // user to add the novel's detail page.
            override fun onClick(text: String?) {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    activity.hideLoadingView()
                    ToastUtils.showShort("自动识别失败，请添加小说详情页")
                }
            }
        })
    }

}
