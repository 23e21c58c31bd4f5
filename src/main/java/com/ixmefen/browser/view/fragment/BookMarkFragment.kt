/*
 * Shows the bookmarks saved for one book as a list and passes the tapped one's chapter and
 * positions to a listener. initData builds the adapter first, then loads the rows from the
 * database on the IO dispatcher and hands them to the adapter on the main thread. A failed load
 * shows an error on the loading view, and its retry callback runs the same load again. The adapter
 * must be assigned inside setup before getBookMark runs, because the load writes to it.
 */
package com.ixmefen.browser.view.fragment

import androidx.lifecycle.lifecycleScope
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.base.adapter.BaseAdapter
import com.melmezo.core.utils.argOrDefault
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.setup
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.ReadBookMark
import com.ixmefen.browser.databinding.FragmentBookChapterBinding
import com.ixmefen.browser.listener.ChooseBookmarkListener
import com.ixmefen.browser.utils.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 书签列表
 */
class BookMarkFragment : BaseBindingFragment<FragmentBookChapterBinding>(R.layout.fragment_book_chapter) {

    /**
     * Set by newInstance and used as the lookup key for the bookmark query.
     */
    private var bookId: String by argOrDefault("")

    lateinit var adapter: BaseAdapter<ReadBookMark>

    /**
     * Nullable, so a tap before setListener is called does nothing.
     */
    private var listener: ChooseBookmarkListener? = null

    fun setListener(listener: ChooseBookmarkListener) {
        this.listener = listener
    }

    override fun initData() {
        binding.recyclerView.linear().setup(R.layout.adapter_read_bookmark_item) {
            adapter = this
            onBind { holder, item ->
                holder.setText(R.id.tvContent, item.content)
                holder.setText(R.id.tvTime, TimeUtils.formatDateTime(item.time))
                // Wraps the chapter number in a Chinese chapter label, so chapter 3 shows as 第3章.
                holder.setText(R.id.tvChapter, "第${item.chapter}章")
            }
            onItemClick { position, _ ->
                adapter.getItem(position).run {
                    // Passes the chapter together with the begin and end positions, so the
                    // listener can go to that exact span.
                    listener?.onChooseBookMark(chapter, beginPos, endPos)
                }

            }
        }
        getBookMark()

        binding.loadingView.setListener {
            getBookMark()
        }
    }

    private fun getBookMark() {
        binding.loadingView.showLoading()
        // The database query runs off the main thread, and each view update switches back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val chapterList: List<ReadBookMark> = appDb.readBookMarkDao.getBookMarkByUrl(bookId)
                withContext(Dispatchers.Main) {
                    binding.loadingView.hideLoading()
                    adapter.setList(chapterList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    binding.loadingView.showError("加载失败: ${e.message}")
                }
            }
        }
    }

    override fun initView() {
    }

    override fun initListener() {
    }

    companion object {
        fun newInstance(bookId: String): BookMarkFragment {
            val fragment = BookMarkFragment()
            fragment.bookId = bookId
            return fragment
        }
    }

}
