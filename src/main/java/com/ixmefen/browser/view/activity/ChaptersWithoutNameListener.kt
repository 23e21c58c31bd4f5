/*
 * Receives the chapters found on a web page and opens a SearchBookDialog built from them, together
 * with the activity's shelf book and title, after hiding the loading view. The CheckWebBook name
 * comes from the shelf book when one is set and is otherwise empty.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.lifecycleScope
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.listener.OnWebBookInfoListener
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.SearchBookDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 章节无名称监听器
class ChaptersWithoutNameListener(private val activity: WebViewActivity) : OnWebBookInfoListener {

    override fun onChapters(chapters: java.util.ArrayList<WebBookChapter>, url: String, author: String, bookName: String, imgUrl: String) {
        // The main dispatcher inside the activity's lifecycleScope keeps the UI calls below on the
        // main thread and cancels them once the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.hideLoadingView()
            // Both branches differ only in the name passed to CheckWebBook. Shelf book, chapters
            // and title are passed unchanged.
            if (activity.shelfBook != null) {
                // The !! relies on the null check just above. If the shelf book has no book or no
                // name, the name becomes an empty string.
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
                    CheckWebBook("", url, author, imgUrl, chapters),
                    activity.shelfBook,
                    chapters,
                    activity.title
                )
            )
        }
    }

}
