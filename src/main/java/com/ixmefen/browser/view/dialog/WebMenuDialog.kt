/*
 * Shows a bottom-sheet menu of page actions as a three-column grid, whose items depend on whether
 * it was opened from a web page. A click is dispatched by the item's menuFunction: it opens a
 * bookmark, history or settings screen, posts a page refresh, shares the url, or adds or removes a
 * bookmark in appDb. After the grid is built, checkBookMarkStatus looks the url up in the database
 * and relabels the add-bookmark item. That label later decides whether a click deletes or inserts
 * the bookmark.
 */
package com.ixmefen.browser.view.dialog

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.melmezo.core.base.BaseBindingBottomDialogFragment
import com.melmezo.core.base.adapter.BaseAdapter
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.argOrDefault
import com.melmezo.core.utils.grid
import com.melmezo.core.utils.gridDecoration
import com.melmezo.core.utils.setup
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.FunctionItem
import com.ixmefen.browser.bean.MenuFunction
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.BookMark
import com.ixmefen.browser.databinding.DialogWebMenuBinding
import com.ixmefen.browser.livedata.AddBookMarkLiveData
import com.ixmefen.browser.livedata.RefreshPageLiveData
import com.ixmefen.browser.view.activity.BookMarkActivity
import com.ixmefen.browser.view.activity.SettingActivity
import com.ixmefen.browser.view.activity.WebHistoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebMenuDialog :
    BaseBindingBottomDialogFragment<DialogWebMenuBinding>(R.layout.dialog_web_menu) {
    companion object {
        /**
         * fromWeb defaults to true here, while the property itself falls back to false, so a
         * dialog created without newInstance shows the short three-item menu.
         */
        fun newInstance(url: String, rootUrl: String, title: String,  fromWeb: Boolean = true) = WebMenuDialog().apply {
            this.url = url
            this.rootUrl = rootUrl
            this.title = title
            this.fromWeb = fromWeb
        }
    }

    /**
     * The url is used for the bookmark lookup, for both database writes and as the shared text.
     */
    internal var url: String by argOrDefault("")
        private set
    internal var rootUrl: String by argOrDefault("")
        private set
    internal var title: String by argOrDefault("")
        private set
    private var fromWeb: Boolean by argOrDefault(false)

    /**
     * This is assigned inside the setup block, so checkBookMarkStatus, which reads it, must only
     * run after setup has finished.
     */
    internal lateinit var adapter: BaseAdapter<FunctionItem>

    override fun initView() {
    }

    override fun initData() {
        val list = mutableListOf<FunctionItem>()
        // When true the list has six items; when false it has only bookmark, history and setting,
        // so checkBookMarkStatus finds no add-bookmark item and changes nothing.
        if (fromWeb) {
            list.add(FunctionItem(R.mipmap.ic_menu_bookmark, "书签", MenuFunction.BOOKMARK))
            list.add(FunctionItem(R.mipmap.ic_menu_history, "历史", MenuFunction.HISTORY))
            list.add(FunctionItem(R.mipmap.ic_add_bookmark, "加入书签", MenuFunction.ADD_BOOKMARK))
            list.add(FunctionItem(R.mipmap.ic_menu_refresh, "刷新", MenuFunction.REFRESH))
            list.add(FunctionItem(R.mipmap.ic_menu_share, "分享", MenuFunction.SHARE))
            list.add(FunctionItem(R.mipmap.ic_menu_setting, "设置", MenuFunction.SETTING))
        } else {
            list.add(FunctionItem(R.mipmap.ic_menu_bookmark, "书签", MenuFunction.BOOKMARK))
            list.add(FunctionItem(R.mipmap.ic_menu_history, "历史", MenuFunction.HISTORY))
            list.add(FunctionItem(R.mipmap.ic_menu_setting, "设置", MenuFunction.SETTING))


        }

        // With three columns, the six-item list fills two rows and the three-item list fills one.
        binding.recyclerView.grid(3).gridDecoration(3, 30, true).setup(
            R.layout.adapter_web_menu_item,
            list
        ) {
            adapter = this
            onBind { holder, item ->
                holder.setText(R.id.textView, item.name)
                holder.setImageResource(R.id.imageView, item.resId)
            }
            onItemClick { position, view ->
                val item = getItem(position)
                // Items are matched by menuFunction rather than position, because the same
                // function sits at different positions in the two lists.
                when (item.menuFunction) {
                    MenuFunction.ADD_BOOKMARK -> {
                        // The branch is chosen by the label that checkBookMarkStatus set; until
                        // that lookup finishes the label is still "加入书签", so a click inserts.
                        if (item.name == "移除书签") {
                            lifecycleScope.launch(Dispatchers.IO) {
                                // The deleted BookMark is built from the same three values as the
                                // inserted one.
                                appDb.bookMarkDao.delete(BookMark(url, title, rootUrl))
                                // postValue is used because this runs on the IO dispatcher;
                                // observers receive false after a removal and true after an add.
                                AddBookMarkLiveData.get().postValue(false)
                                ToastUtils.showShort("已移除")
                            }
                        } else if (item.name == "加入书签") {
                            lifecycleScope.launch(Dispatchers.IO) {
                                appDb.bookMarkDao.insert(
                                    BookMark(
                                        this@WebMenuDialog.url,
                                        this@WebMenuDialog.title,
                                        this@WebMenuDialog.rootUrl
                                    )
                                )
                                AddBookMarkLiveData.get().postValue(true)
                                ToastUtils.showShort("已添加")
                            }

                        }
                        // The dialog is dismissed right after the coroutine is launched, without
                        // waiting for the database write.
                        dismissAllowingStateLoss()

                    }

                    MenuFunction.REFRESH -> {
                        // The value is set directly because click handlers run on the main thread.
                        RefreshPageLiveData.get().value = true
                        dismissAllowingStateLoss()
                    }

                    MenuFunction.HISTORY -> {
                        // When the context is null no screen opens, but the dialog is still
                        // dismissed.
                        this@WebMenuDialog.context?.let { it.startActivity(Intent(it, WebHistoryActivity::class.java)) }
                        dismissAllowingStateLoss()
                    }

                    MenuFunction.BOOKMARK -> {
                        this@WebMenuDialog.context?.let { it.startActivity(Intent(it, BookMarkActivity::class.java)) }
                        dismissAllowingStateLoss()
                    }

                    MenuFunction.SETTING -> {
                        this@WebMenuDialog.context?.let { it.startActivity(Intent(it, SettingActivity::class.java)) }
                        dismissAllowingStateLoss()
                    }

                    // The url is shared as plain text through the system chooser; this branch does
                    // not dismiss the dialog.
                    MenuFunction.SHARE -> {
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.type = "text/plain"
                        intent.putExtra(
                            Intent.EXTRA_TEXT,
                            url
                        )
                        // Any exception thrown while starting the chooser only produces a failure
                        // toast.
                        try {
                            val intent = Intent.createChooser(intent, "分享链接")
                            this@WebMenuDialog.context?.startActivity(intent)

                        } catch (e: Exception) {
                            ToastUtils.showShort("分享失败")
                        }

                    }

                    else -> {

                    }

                }


            }
        }

        checkBookMarkStatus()

    }

    /**
     * The lookup runs on IO, and the work then moves to Main, because adapter data and
     * notifyItemChanged must be touched on the UI thread. For example, in the six-item list the
     * add-bookmark item is at index 2, so only that row is redrawn with its new label.
     */
    private fun checkBookMarkStatus() {
        lifecycleScope.launch(Dispatchers.IO) {
            val bookMark = appDb.bookMarkDao.getBookMarkByUrl(url)
            withContext(Dispatchers.Main) {
                if (bookMark != null) {
                    val index = adapter.data.indexOfFirst {
                        it.menuFunction == MenuFunction.ADD_BOOKMARK
                    }
                    if (index != -1) {
                        adapter.data[index].name = "移除书签"
                        adapter.notifyItemChanged(index)
                    }

                } else {
                    // This branch resets the label to the add text when no bookmark exists for the
                    // url.
                    val index = adapter.data.indexOfFirst {
                        it.menuFunction == MenuFunction.ADD_BOOKMARK
                    }
                    if (index != -1) {
                        adapter.data[index].name = "加入书签"
                        adapter.notifyItemChanged(index)
                    }

                }
            }


        }
    }

    /**
     * No listeners are attached here, because item clicks are handled by onItemClick in initData.
     */
    override fun initListener() {
    }

}
