/*
 * Shows a full-screen dialog for finding a book that matches a web page, with the page URL,
 * keyword chips, a search field and a result list. On open it asks Api.getRecommendBooks for the
 * page URL. If books come back they fill the list; if not, it puts the book name and author into
 * the search field and refreshes, or, with no name, embeds ShelfListFragment in flShelf. Typing,
 * the IME search action and chip taps all lead to pageRefresh, whose refresh runs loadSearchBooks.
 * Bind results from child dialogs are relayed to bindBookListener, and any AddBookUrlLiveData
 * event closes the dialog.
 */
package com.ixmefen.browser.view.dialog

import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.dividerSpace
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.drake.net.utils.scope
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.utils.FragmentUtils
import com.melmezo.core.utils.KeyboardUtils
import com.melmezo.core.utils.SpanUtils
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.argOrNull
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.invisible
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.logD
import com.melmezo.core.utils.rxbinding.textChanges
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.databinding.AdapterSearchBookItemBinding
import com.ixmefen.browser.databinding.DialogSearchBookBinding
import com.ixmefen.browser.livedata.AddBookUrlLiveData
import com.ixmefen.browser.livedata.ShowSourceListLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.netRequestApi
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.fragment.ShelfListFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class SearchBookDialog : BaseBindingFullScreenDialogFragment<DialogSearchBookBinding>(R.layout.dialog_search_book) {

    /**
     * Nullable argument, set by newInstance and passed unchanged to ShelfListFragment and
     * AddNewBookDialog.
     */
    var shelfBook by argOrNull<ShelfBook>()

    /**
     * Required argument: its url is shown and sent for recommendations, and its name and author
     * seed the keywords and the automatic search; the text subscriber in initListener may later
     * overwrite name.
     */
    var webBoolInfo by arg<CheckWebBook>()

    /**
     * newInstance stores an empty string for a null title, so the isNotBlank check in initView
     * then skips keyword extraction.
     */
    var webTitle by arg<String>()

    /**
     * When true, closing on an AddBookUrlLiveData event also posts true to ShowSourceListLiveData.
     */
    var showSourceList by arg<Boolean>()

    /**
     * Chooses how a picked result is handled (SearchBookDialogLoader or addBookRequest) and is
     * passed to ShelfListFragment and AddNewBookDialog.
     */
    private var bindNewBook by arg<Boolean>()

    /**
     * A null value is replaced with an empty list whenever ShelfListFragment is created.
     */
    var chapters by argOrNull<ArrayList<WebBookChapter>>()

    private var firstLoad = true
    /**
     * Created at most once; every creation site checks for null first, so flShelf never receives a
     * second child fragment, and later shelf taps only make it visible again.
     */
    private var shelfListFragment: ShelfListFragment? = null
    /**
     * Receives bind callbacks relayed from ShelfListFragment and AddNewBookDialog; while null,
     * those callbacks are dropped by the safe call.
     */
    var bindBookListener: OnBindNewBookListener? = null

    fun setOnBindNewBookListener(listener: OnBindNewBookListener) {
        bindBookListener = listener
    }

    override fun initData() {
        binding.tvUrl.text = webBoolInfo.url
        // The observer is tied to this fragment, so any emitted value dismisses the dialog;
        // dismissAllowingStateLoss avoids the exception dismiss() throws once state has been
        // saved.
        AddBookUrlLiveData.get().observeInFragment(this, Observer {
            dismissAllowingStateLoss()
            if (showSourceList) {
                ShowSourceListLiveData.get().postValue(true)
            }
        })
    }

    override fun initView() {
        // The fixed first chip opens the shelf instead of searching; the remaining chips come from
        // a HashMap, so their order need not follow the title.
        val keyword = arrayListOf("我的书架")
        if (webTitle.isNotBlank()) {
            // Candidate keywords taken from the page title, the book name and the author, without duplicates
            val words = HashMap<String, String>()
            // Example: title "《Foo》最新章节_Bar-Baz" loses the listed phrases and brackets to become
            // "Foo_Bar-Baz", splits into Foo, Bar and Baz, then gains the book name; blank pieces
            // are dropped.
            webTitle.replace("最新章节首发", "")
                .replace("最新章节", "")
                .replace("全文免费阅读", "")
                .replace("全文阅读", "")
                .replace("无弹窗", "")
                .replace("小说", "").replace("TXT", "")
                .replace("《", "").replace("》", "")
                .split(",", "-", " ", "_").plus(arrayListOf(webBoolInfo?.name ?: ""))
                .forEach { if (it.isNotBlank()) words[it] = it }
            // The author is added separately, and the map key removes it if it already appears
            // among the title words.
            if (webBoolInfo?.author?.isNotBlank() == true) words[webBoolInfo.author!!] = webBoolInfo.author!!
            keyword.addAll(words.values.filter { it.isNotBlank() })
        }
        // Search starts only for non-blank text: the shelf is hidden, a refresh starts and the
        // keyboard closes; returning false leaves the action to default handling too.
        binding.etContent.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && binding.etContent.text.toString().isNotBlank()) {
                binding.flShelf.gone()
                binding.pageRefresh.autoRefresh()
                KeyboardUtils.hideSoftInput(binding.etContent)
            }
            return@setOnEditorActionListener false
        }

        // Keyword chips scroll horizontally with 12dp spacing.
        binding.rvKeyword.linear(RecyclerView.HORIZONTAL).dividerSpace(dp2Px(12), DividerOrientation.HORIZONTAL).setup {
            addType<String>(R.layout.adapter_search_keyword)
            onBind {
                val model = getModel<String>()
                // Each chip is drawn as underlined text of size 16 in MainColor; create() applies
                // the span to the TextView.
                val kSpanUtils = SpanUtils.with(findView<TextView>(R.id.textView)).addText(
                    context,
                    model,
                    16,
                    com.melmezo.core.R.color.MainColor
                ).setUnderline()
                kSpanUtils.create()
            }
            onClick(R.id.textView) {
                if (getModel<String>() == "我的书架") {
                    // Clearing the field emits a blank keyword, which the text subscriber ignores,
                    // so no search starts.
                    binding.etContent.setText("")
                    if (shelfListFragment == null) {
                        shelfListFragment =
                            ShelfListFragment.newInstance(
                                shelfBook,
                                chapters ?: arrayListOf(),
                                webBoolInfo,
                                webTitle,
                                bindNewBook
                            )
                        shelfListFragment?.setOnBindNewBookListener(object : OnBindNewBookListener {
                            override fun onBindNewBook(shelfBook: ShelfBook) {
                                bindBookListener?.onBindNewBook(shelfBook)
                            }
                        })
                        shelfListFragment?.setDismissListener {
                            dismissAllowingStateLoss()
                        }
                        binding.flShelf.visible()
                        FragmentUtils.add(childFragmentManager, shelfListFragment!!, R.id.flShelf)
                    } else {
                        binding.flShelf.visible()
                    }
                } else {
                    binding.flShelf.gone()
                    // The search itself comes later from the debounced text subscriber in
                    // initListener; the cursor is moved to the end of the inserted word.
                    binding.etContent.setText(getModel<String>())
                    binding.etContent.setSelection(getModel<String>().length)
                }
            }
        }.models = keyword

        binding.recyclerView.linear().setup {
            addType<SearchBook>(R.layout.adapter_search_book_item)
            onBind {
                if (itemViewType == R.layout.adapter_search_book_item) {
                    val item = getModel<SearchBook>()
                    val binding = getBinding<AdapterSearchBookItemBinding>()
                    binding.coverView.initView(
                        item.name,
                        item.author,
                        item.cover,
                        item.type
                    )
                    // A ratio of 0.0 shows the description; any other ratio shows a percentage
                    // label in place of it.
                    if (item.ratio == 0.0) {
                        binding.tvPercent.gone()
                        binding.textView3.visible()
                        binding.textView3.text = item.desc
                    } else {
                        binding.tvPercent.text = "${item.ratio}%用户选择"
                        binding.tvPercent.visible()
                        binding.textView3.invisible()
                        // Only items whose ratio equals maxRatio get the MainColor style. Example:
                        // ratios 12.5, 40.0 and 0.0 give maxRatio 40.0, so only the 40.0 item is
                        // highlighted.
                        if (item.ratio == maxRatio) {
                            binding.tvPercent.setBackgroundResource(R.drawable.light_main_color_6corner_shape)
                            binding.tvPercent.setTextColor(this@SearchBookDialog.colorInt(com.melmezo.core.R.color.MainColor))
                        } else {
                            binding.tvPercent.setBackgroundResource(R.drawable.light_bg_6corner_shape)
                            binding.tvPercent.setTextColor(this@SearchBookDialog.colorInt(com.melmezo.core.R.color.second_text_color))
                        }
                    }
                }
            }
            onClick(R.id.tvAdd) {
                val model = getModel<SearchBook>()
                // In bind mode the pick goes through SearchBookDialogLoader. Otherwise it goes
                // through addBookRequest.
                if (bindNewBook) {
                    // scopeLoading runs the work in a coroutine scope.
                    scopeLoading {
                        SearchBookDialogLoader(this@SearchBookDialog, model).load(this)
                    }
                } else {
                    scopeLoading {
                        addBookRequest(model, this@SearchBookDialog)
                    }
                }
            }
        }
        binding.ivClearText.setOnClickListener {
            binding.etContent.setText("")
        }
        // Failures in loadSearchBooks are caught and only logged.
        binding.pageRefresh.onRefresh {
            scope {
                loadSearchBooks(this@SearchBookDialog, this@onRefresh)
            }.catch {
                logD("")
            }
        }
        // Called after both adapters are set up, because the result list's models are assigned
        // here.
        getRecommendBooks()
    }

    /**
     * Fallback order: recommended books, then a search by name and author, then the embedded shelf
     * list.
     */
    private fun getRecommendBooks() {
        scopeLoading {
            val data = Api.getRecommendBooks(webBoolInfo.url ?: "").netRequestApi<ArrayList<SearchBook>>(this)
            if (data.isNotEmpty()) {
                // maxRatio is set before models are assigned, so onBind compares against the new
                // maximum.
                maxRatio = data.maxOf { it.ratio }
                binding.recyclerView.models = data
            } else {
                if (webBoolInfo?.name?.isNotBlank() == true) {
                    // Example: name " Foo " and author "Bar" give the keyword "Foo Bar"; with a
                    // blank author only "Foo" is used.
                    val keyword = if (webBoolInfo?.author?.isNotBlank() == true) {
                        "${webBoolInfo?.name?.trim()} ${webBoolInfo?.author?.trim()}"
                    } else {
                        webBoolInfo.name!!.trim()
                    }
                    // If this is the first text change the subscriber in initListener sees, its
                    // keyword is the one not written back to webBoolInfo.name.
                    binding.etContent.setText(keyword)
                    binding.etContent.setSelection(keyword.length)
                    binding.pageRefresh.autoRefresh()
                } else if (shelfListFragment == null) {
                    shelfListFragment =
                        ShelfListFragment.newInstance(
                            shelfBook,
                            chapters ?: arrayListOf(),
                            webBoolInfo,
                            webTitle,
                            bindNewBook
                        )
                    shelfListFragment?.setOnBindNewBookListener(object : OnBindNewBookListener {
                        override fun onBindNewBook(shelfBook: ShelfBook) {
                            bindBookListener?.onBindNewBook(shelfBook)
                        }
                    })
                    shelfListFragment?.setDismissListener {
                        dismissAllowingStateLoss()
                    }
                    binding.flShelf.visible()
                    FragmentUtils.add(childFragmentManager, shelfListFragment!!, R.id.flShelf)
                }
            }
        }.catch {
            // A failed request falls back the same way as an empty result, except that name and
            // author are not trimmed.
            if (webBoolInfo?.name?.isNotBlank() == true) {
                val keyword = if (webBoolInfo?.author?.isNotBlank() == true) {
                    "${webBoolInfo?.name} ${webBoolInfo?.author}"
                } else {
                    webBoolInfo?.name
                }
                binding.etContent.setText(keyword)
                binding.etContent.setSelection(keyword!!.length)
                binding.pageRefresh.autoRefresh()
            } else {
                // Skipped if the shelf fragment already exists, for example after a shelf chip
                // tap.
                if (shelfListFragment == null) {
                    shelfListFragment =
                        ShelfListFragment.newInstance(
                            shelfBook,
                            chapters ?: arrayListOf(),
                            webBoolInfo,
                            webTitle,
                            bindNewBook
                        )
                    shelfListFragment?.setOnBindNewBookListener(object : OnBindNewBookListener {
                        override fun onBindNewBook(shelfBook: ShelfBook) {
                            bindBookListener?.onBindNewBook(shelfBook)
                        }
                    })
                    shelfListFragment?.setDismissListener {
                        dismissAllowingStateLoss()
                    }
                    binding.flShelf.visible()
                    FragmentUtils.add(childFragmentManager, shelfListFragment!!, R.id.flShelf)
                }
            }
        }
    }

    override fun initListener() {
        binding.tvAddBook.setOnClickListener {
            if (bindNewBook) {
                binding.recyclerView.bindingAdapter.models
            }
            // AddNewBookDialog receives the same arguments, and its bind callback is relayed to
            // bindBookListener.
            val addNewBookDialog =
                AddNewBookDialog.newInstance(
                    webBoolInfo,
                    webTitle,
                    bindNewBook,
                    shelfBook
                )
            addNewBookDialog.setOnBindNewBookListener(object : OnBindNewBookListener {
                override fun onBindNewBook(shelfBook: ShelfBook) {
                    bindBookListener?.onBindNewBook(shelfBook)
                }
            })
            showDialogFragment(addNewBookDialog)
        }
        binding.ivBack.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The first keyword searched is not stored as the book name
        var first = true
        // The map step runs on every change, so the clear icon toggles at once; only the trimmed
        // text that survives a 500 ms pause reaches the subscriber, so typing "a", "ab", "abc"
        // quickly runs one search for "abc".
        binding.etContent.textChanges().skipInitialValue().map {
            if (it.isEmpty()) {
                binding.ivClearText.gone()
            } else {
                binding.ivClearText.visible()
            }
            return@map it.toString().trim()
        }.debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTo { keyword ->
                if (keyword.isNotBlank()) {
                    binding.flShelf.gone()
                    if (!first) {
                        // Keywords after the first overwrite the book name held in webBoolInfo.
                        webBoolInfo.name = keyword
                    } else {
                        first = false
                    }
                    binding.pageRefresh.autoRefresh()
                }
            }
    }

    companion object {

        /**
         * bindNewBook and showSourceList default to false, and a null webTitle is stored as an
         * empty string.
         */
        fun newInstance(
            webBoolInfo: CheckWebBook,
            shelfBook: ShelfBook?,
            chapters: ArrayList<WebBookChapter>?,
            webTitle: String?,
            bindNewBook: Boolean = false,
            showSourceList: Boolean = false
        ): SearchBookDialog {
            val dialog = SearchBookDialog()
            dialog.shelfBook = shelfBook
            dialog.chapters = chapters
            dialog.webBoolInfo = webBoolInfo
            dialog.webTitle = webTitle ?: ""
            dialog.showSourceList = showSourceList
            dialog.bindNewBook = bindNewBook
            return dialog
        }
    }

    /**
     * Callback that hands over the ShelfBook chosen for binding; this dialog only relays it.
     */
    interface OnBindNewBookListener {
        fun onBindNewBook(shelfBook: ShelfBook)
    }

    /**
     * Highest ratio among the recommended books, read in onBind; it stays 0.00 until
     * recommendations load, and items with ratio 0.0 show their description, not the highlight.
     */
    var maxRatio = 0.00
}
