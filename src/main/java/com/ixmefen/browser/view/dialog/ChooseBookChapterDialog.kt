/*
 * Shows a full-screen dialog with two tabs, a chapter list and a bookmark list, for choosing where
 * to go in a book. newInstance sets the book id, current chapter and name through argOrDefault
 * delegates, and initData passes them to the two child fragments. A pick in either child is
 * forwarded to the matching listener on the dialog, and then the dialog closes.
 */
package com.ixmefen.browser.view.dialog

import androidx.fragment.app.Fragment
import com.melmezo.core.adapter.TabLayoutPagerAdapter
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.argOrDefault
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.DialogChooseBookChapterBinding
import com.ixmefen.browser.listener.ChooseBookmarkListener
import com.ixmefen.browser.view.fragment.BookChapterFragment
import com.ixmefen.browser.view.fragment.BookMarkFragment

class ChooseBookChapterDialog :
    BaseBindingFullScreenDialogFragment<DialogChooseBookChapterBinding>(R.layout.dialog_choose_book_chapter) {

    companion object {
        fun newInstance(
            bookId: String,
            currChapter: Int,
            name: String?
        ): ChooseBookChapterDialog {

            val dialog = ChooseBookChapterDialog()
            dialog.currChapter = currChapter
            dialog.bookId = bookId
            // A null name is stored as an empty string.
            dialog.name = name ?: ""
            return dialog
        }
    }

    /**
     * Defaults to chapter 1 when newInstance did not set it.
     */
    private var currChapter: Int by argOrDefault(1)
    /**
     * If either listener is unset, a pick in that tab is dropped, but the dialog still closes.
     */
    private var bookmarkListener: ChooseBookmarkListener? = null
    private var listener: DialogAction.EditActionListener? = null

    private var bookId by argOrDefault("")
    private var name by argOrDefault("")


    fun setBookmarkListener(listener: ChooseBookmarkListener) {
        bookmarkListener = listener
    }

    fun setListener(listener: DialogAction.EditActionListener) {
        this.listener = listener
    }

    override fun initView() {

    }

    override fun initListener() {
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun initData() {
        val fragment = BookChapterFragment.newInstance(bookId, currChapter, name)
        fragment.setListener {
            listener?.onClick(it)
            dismissAllowingStateLoss()
        }
        val fragment2 = BookMarkFragment.newInstance(bookId)
        fragment2.setListener { pageIndex, positionInPage, selectedLength ->
            bookmarkListener?.onChooseBookMark(pageIndex, positionInPage, selectedLength)
            dismissAllowingStateLoss()
        }

        // Fragments and tab titles pair by index, so the chapter list is the first tab and the
        // bookmarks are the second.
        val fragments = arrayListOf<Fragment>(fragment, fragment2)
        val adapter = TabLayoutPagerAdapter(
            childFragmentManager,
            fragments,
            arrayOf("目录", "书签")
        )
        binding.viewPager.adapter = adapter
        // Tabs take their titles from the adapter.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }
}
