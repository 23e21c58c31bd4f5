/*
 * Shows one book's chapter list from the local database and lets the user pick a chapter. initData
 * builds the adapter, then getChapters queries the chapter table on the IO dispatcher and fills
 * the list on the main thread. The current chapter, counted from 1, is highlighted and scrolled
 * into view. A tap passes the chosen chapter number, as a string, to the listener from
 * setListener. The loading view's retry reruns the query.
 */
package com.ixmefen.browser.view.fragment

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.base.adapter.BaseAdapter
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.argOrDefault
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.setup
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookChapter
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.databinding.FragmentBookChapterBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookChapterFragment : BaseBindingFragment<FragmentBookChapterBinding>(R.layout.fragment_book_chapter){

    companion object {
        fun newInstance(bookId: String, currChapter: Int, name: String?): BookChapterFragment {
            val fragment = BookChapterFragment()
            fragment.currChapter = currChapter
            fragment.bookId = bookId
            fragment.name = name ?: ""
            return fragment
        }
    }

    private var currChapter by argOrDefault(1)
    private var bookId by argOrDefault("")
    private var name by argOrDefault("")

    private lateinit var adapter: BaseAdapter<BookChapter>

    /**
     * Stays null until setListener is called, so taps before that are ignored.
     */
    private var listener: DialogAction.EditActionListener? = null

    fun setListener(listener: DialogAction.EditActionListener) {
        this.listener = listener
    }

    override fun initListener() {
    }

    override fun initView() {
    }

    override fun initData() {
        binding.recyclerView.linear().setup(R.layout.adapter_book_chapter_item) {
            // Kept so getChapters can fill the list later. Because adapter is lateinit,
            // getChapters must not run before this assignment.
            adapter = this
            onBind { holder, item ->
                val textView = holder.getView<TextView>(R.id.textView)
                // currChapter is 1-based, adapter positions are 0-based
                if (currChapter == (holder.adapterPosition + 1)) {
                    textView.setTextColor(colorInt(com.melmezo.core.R.color.MainColor))
                } else{
                    textView.setTextColor(colorInt(com.melmezo.core.R.color.main_text_color))
                }
                textView.text = item.title
            }
            onItemClick { position, _ ->
                val item = getItem(position)
                // Adds one to the item's index, so the number passed matches the 1-based counting
                // of currChapter.
                listener?.onClick(item.index.plus(1).toString())
            }
        }
        getChapters()
        binding.loadingView.setListener {
            getChapters()
        }
    }


    private fun getChapters(){
        binding.loadingView.showLoading()
        lifecycleScope.launch(Dispatchers.IO){
            try {
                val list = appDb.bookChapterDao.getChapterList(bookId)
                withContext(Dispatchers.Main) {
                    binding.loadingView.hideLoading()
                    // After the list is set, the next line scrolls position currChapter - 1 to 200
                    // pixels from the top. For chapter 5 that is position 4.
                    adapter.setList(list)
                    (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(currChapter - 1, 200)
                }
            }catch (e: Exception){
                // Any exception from the query ends here, and the loading view's listener lets the
                // user retry.
                withContext(Dispatchers.Main) {
                    binding.loadingView.showError("获取章节失败：${e.message}")
                }
            }
        }
    }
}
