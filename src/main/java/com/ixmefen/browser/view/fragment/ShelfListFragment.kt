package com.ixmefen.browser.view.fragment

import com.blankj.utilcode.util.ActivityUtils
import com.drake.brv.utils.setup
import com.drake.net.exception.NoCacheException
import com.drake.net.utils.scope
import com.drake.net.utils.scopeNetLife
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.argOrNull
import com.melmezo.core.utils.linear
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.ShelfFolder
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.databinding.AdapterSearchBookItem2Binding
import com.ixmefen.browser.databinding.FragmentShelfListBinding
import com.ixmefen.browser.livedata.RefreshBookFolderLiveData
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.view.dialog.SearchBookDialog

/**
 * Lets the user pick a folder and a shelf book to attach web chapters to; bindNewBook chooses
 * between adding a new book and importing into shelfBook.
 */
class ShelfListFragment : BaseBindingFragment<FragmentShelfListBinding>(
    layoutId = R.layout.fragment_shelf_list
) {
    private var shelfFolders: ArrayList<ShelfFolder>? = null
    private var classId: Int = 0
    private var dismissListener: DialogAction.ActionListener? = null
    private var bindBookListener: SearchBookDialog.OnBindNewBookListener? = null
    private var chapters: ArrayList<WebBookChapter>? by argOrNull()
    private var webBookInfo: CheckWebBook by arg()
    private var webTitle: String by arg()
    private var bindNewBook: Boolean by arg()
    private var shelfBook: ShelfBook? by argOrNull()


    companion object {

        fun newInstance(
            shelfBook: ShelfBook?,
            chapters: ArrayList<WebBookChapter>,
            webBookInfo: CheckWebBook,
            webTitle: String?,
            bindNewBook: Boolean
        ): ShelfListFragment {
            val fragment = ShelfListFragment()
            fragment.apply {
                this.chapters = chapters
                this.webBookInfo = webBookInfo
                // A null title is stored as an empty string because the webTitle argument is
                // non-null.
                this.webTitle = webTitle ?: ""
                this.bindNewBook = bindNewBook
                this.shelfBook = shelfBook
            }
            return fragment
        }
    }

    fun setOnBindNewBookListener(listener: SearchBookDialog.OnBindNewBookListener) {
        bindBookListener = listener
    }

    fun setDismissListener(listener: DialogAction.ActionListener) {
        dismissListener = listener
    }

    override fun initListener() {
        binding.llFolder.setOnClickListener {
            scopeLoading {
                val selectFolder = ChoseBookFolderDialog().apply {
                    // Cached folders are shown at once; otherwise the dialog loads them for
                    // classId and shows itself when loading finishes.
                    if (!shelfFolders.isNullOrEmpty()) {
                        initShelfFolders(shelfFolders ?: arrayListOf(), SettingManager.BookFilter.bookFolder)
                        show()
                        return@apply
                    }
                    refresh (BookSelType.BOOK_SEL,classId)
                    setOnRefreshFinish {
                        shelfFolders = it
                        initShelfFolders(shelfFolders ?: arrayListOf(), SettingManager.BookFilter.bookFolder)
                        show()
                    }
                }
                val folder = selectFolder.getFolder()
                // The chosen folder becomes the saved filter, and the posted refresh makes
                // observers reload the folder name and book list.
                SettingManager.BookFilter.bookFolder = folder
                SettingManager.BookFilter.isBookSel = true
                RefreshBookFolderLiveData.get().postValue(true)
                dismissListener?.onAction()
            }
        }
    }

    override fun initView() {
        RefreshBookFolderLiveData.get().observeInFragment(this) {
            // Clearing the cache forces the next folder dialog to reload folders.
            shelfFolders = null
            scopeNetLife {
                val bookSelMc = Api.getBookSelMc()
                shelfFolders = bookSelMc.data.list
                // The selected folder is preferred, else the first one; this needs a non-empty
                // folder list.
                binding.tvFolderName.text = bookSelMc.data.list.find { it.isSelected }?.mc_name
                    ?: bookSelMc.data.list.first().mc_name
                classId = bookSelMc.data.list.find { it.isSelected }?.mc_id
                    ?: bookSelMc.data.list.first().mc_id
                // The book list is reloaded so it uses the new classId.
                binding.pageRefresh.autoRefresh()
            }
        }
    }

    override fun initData() {
        // The folder name and classId start from the saved filter until the folder data arrives.
        val folder = SettingManager.BookFilter.bookFolder
        binding.tvFolderName.text = folder.mc_name
        classId = folder.mc_id

        binding.recyclerView.linear().setup {
            addType<ShelfBook>(R.layout.adapter_search_book_item2)
            onBind {
                val model = getModel<ShelfBook>()
                val binding = getBinding<AdapterSearchBookItem2Binding>()
                with(binding) {
                    coverView.initView(
                        model.book?.name,
                        model.book?.author,
                        model.book?.cover,
                        model.type
                    )

                }
            }
            onClick(R.id.tvAdd) {
                if (bindNewBook) {
                    scopeLoading {
                        val body: HashMap<String, Any> =
                            hashMapOf("check_web_book_info_id" to 0, "book_id" to 0)
                        body["source_url"] = webBookInfo.source_url.toString()
                        body["country"] = webBookInfo.country.toString()
                        body["resource_id"] = webBookInfo.resource_id.toString()
                        body["checkbook_url"] = webBookInfo.url.toString()
                        body["SiteId"] = SiteId.toString()
                        body["website_id"] = (webBookInfo.website_id ?: 0).toString()
                        val addWebChapters = Api.addWebChapter(body, chapters ?:arrayListOf())
                        // Any errcode other than "0", including a null response, shows the message
                        // and stops.
                        if (addWebChapters?.errcode != "0") {
                            ToastUtils.showCustomToast(addWebChapters?.errmsg ?: "")
                            return@scopeLoading
                        }
                        val list = addWebChapters?.data?.list
                        // An empty list means nothing was bound; the server message is shown, and
                        // confirming opens an existing reading history.
                        if (list.isNullOrEmpty()) {
                            val cancel = ConfirmDialog().title("温馨提示")
                                .message(addWebChapters?.data?.message.toString())
                                .cancelText("取消")
                                .confirmText("去阅读").apply {
                                    cancel {
                                        ActivityUtils.getTopActivity()!!.finish()
                                        isCancel = true
                                    }
                                    confirm {
                                        var bookId: Int = addWebChapters?.data?.reading_history_id
                                            ?: 0
                                        val new_reading_history_id =
                                            addWebChapters?.data?.new_reading_history_id ?: 0
                                        // reading_history_id is used first, then
                                        // new_reading_history_id; if both are 0, the reader is not
                                        // opened.
                                        bookId = if (bookId != 0) {
                                            bookId
                                        } else if (new_reading_history_id != 0) {
                                            new_reading_history_id
                                        } else {
                                            ToastUtils.showCustomToast(
                                                addWebChapters?.errmsg ?: ""
                                            )
                                            return@confirm
                                        }
                                        startActivity<ReadBookActivity>(bundle = {
                                            put("bookId", bookId)
                                        })
                                        isCancel = true
                                        ActivityUtils.getTopActivity()!!.finish()
                                    }
                                }
                            cancel.show()
                            return@scopeLoading
                        }
                        // On success the new reading history id and the chapters go to the
                        // listener, with 0 when the id is missing.
                        bindBookListener?.onSelectBook(addWebChapters?.data?.new_reading_history_id?:0, chapters?: arrayListOf())
                        dismissListener?.onAction()
                    }
                } else {
                    scopeLoading {
                        val body: HashMap<String, Any> =
                            hashMapOf("book_id" to (shelfBook?.book?.id ?: 0))
                        body["SiteId"] = SiteId.toString()
                        body["checkbook_url"] = webBookInfo.url.toString()
                        val importWebChapters =
                            Api.importWebChapters(body, chapters ?: arrayListOf())

                        // 检查错误码
                        if (importWebChapters?.errcode != "0") {
                            ToastUtils.showCustomToast(importWebChapters?.errmsg.toString())
                            return@scopeLoading
                        }

                        // 处理导入成功的情况
                        if (importWebChapters?.data?.list?.isNullOrEmpty() == true) {
                            ToastUtils.showCustomToast("该书已经在您的书架里啦")
                            return@scopeLoading
                        }
                        dismissListener?.onAction()
                        ToastUtils.showCustomToast("已添加到书架　${SettingManager.BookFilter.bookFolder.mc_name}")

                        // The reader opens with the shelf book's own reading history id, or 0 if
                        // it has none.
                        val reading_history_id = shelfBook?.book?.reading_history_id ?: 0
                        startActivity<ReadBookActivity>(bundle = {
                            put("bookId", reading_history_id)
                        })
                        ActivityUtils.getTopActivity()!!.finish()
                    }
                }
            }
        }

        // Posting defers setup and the first automatic refresh until the refresh view has been
        // laid out.
        binding.pageRefresh.post {
            binding.pageRefresh.onRefresh {
                scope {

                    refresh(typeInt = BookSelType.BOOK_SEL, classId)
                    val books = Api.getShelfBooks(
                        params = hashMapOf(Pair("offset", index-1), Pair("limit", size))
                    )
                    // Folders are loaded only when none are cached yet.
                    if (shelfFolders.isNullOrEmpty()) {
                        refreshSmartFolder(type = 1)
                    }
                    // Only an empty first page shows the empty state; later pages pass even empty
                    // lists to addData.
                    if (index == 1&&books.data.list.isNullOrEmpty()) {
                        showEmpty()
                        return@scope
                    }
                    // More pages are expected while a page holds at least NetHost.SIZE items.
                    addData(books.data.list) { books.data.list.size >= NetHost.SIZE }
                }.catch {
                    handleError(it)
                    when (it) {
                        is NoCacheException -> this@onRefresh.showError(it, true)
                        else -> this@onRefresh.showError(it)
                    }
                }
            }.autoRefresh()
        }
    }


}
