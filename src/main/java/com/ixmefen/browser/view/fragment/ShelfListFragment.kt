package com.ixmefen.browser.view.fragment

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
 * Lets the user pick a folder and a shelf book for the web book; bindNewBook chooses between
 * rebinding shelfBook to the picked book and adding the page url to the picked book.
 */
class ShelfListFragment : BaseBindingFragment<FragmentShelfListBinding>(
    layoutId = R.layout.fragment_shelf_list
) {
    internal var shelfFolders: ArrayList<ShelfFolder>? = null
    internal var classId: Int = 0
    internal var dismissListener: DialogAction.ActionListener? = null
    internal var bindBookListener: SearchBookDialog.OnBindNewBookListener? = null
    private var chapters: ArrayList<WebBookChapter>? by argOrNull()
    internal var webBookInfo: CheckWebBook by arg()
    internal var webTitle: String by arg()
    private var bindNewBook: Boolean by arg()
    internal var shelfBook: ShelfBook? by argOrNull()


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
            // The folder popup sets classId and the folder name, then reloads the book list.
            scopeLoading {
                showBookFolders(this)
            }
        }
    }

    override fun initView() {
        RefreshBookFolderLiveData.get().observeInFragment(this) {
            // Clearing the cache forces the next folder popup to reload folders.
            shelfFolders = null
            scopeNetLife {
                loadShelfFolders(this)
                val folders = shelfFolders ?: arrayListOf()
                // The selected folder is preferred, else the first one; with no folders the
                // current name and classId stay.
                binding.tvFolderName.text = folders.find { it.select }?.mc_name
                    ?: folders.firstOrNull()?.mc_name ?: binding.tvFolderName.text
                classId = folders.find { it.select }?.mc_id
                    ?: folders.firstOrNull()?.mc_id ?: classId
                // The book list is reloaded so it uses the new classId.
                binding.pageRefresh.autoRefresh()
            }
        }
    }

    override fun initData() {
        // The folder name and classId start from the saved filter until the folder data arrives.
        val folder = SettingManager.BookFilter.getBookFolder()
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
                // In bind mode the shelf book is rebound to this row's book; otherwise the page
                // url is added to this row's book as a new source.
                if (bindNewBook) {
                    scopeLoading {
                        reBindBook(this@onClick, this@ShelfListFragment)
                    }
                } else {
                    scopeLoading {
                        addBookUrl(this@onClick, this@ShelfListFragment)
                    }
                }
            }
        }

        // Posting defers setup and the first automatic refresh until the refresh view has been
        // laid out.
        binding.pageRefresh.post {
            binding.pageRefresh.onRefresh {
                scope {
                    loadShelfBooks(this, this@onRefresh)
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
