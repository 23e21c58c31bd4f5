package com.ixmefen.browser.view.fragment

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import com.drake.brv.utils.bindingAdapter
import com.drake.net.utils.scopeNetLife
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.rxbinding.textChanges
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.visible
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.databinding.FragmentShelfBinding
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.scopeLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ShelfFragment : BaseBindingFragment<FragmentShelfBinding>(), View.OnClickListener {

    private val selectAll = ObservableBoolean(false)
    private val hasFilter = ObservableBoolean(false)
    private val selectCount = ObservableInt(0)
    var bookType: String = SettingManager.BookFilter.bookType
        private set(value) {
            field = value
            checkHasFilter()
            SettingManager.BookFilter.saveBookType(bookType)
        }
    /**
     * Unlike the other setters, this one saves without calling checkHasFilter.
     */
    var orderType: String = SettingManager.BookFilter.orderType //排序类型
        private set(value) {
            field = value
            SettingManager.BookFilter.saveOrderType(orderType)
        }

    var readProgressType: Int = SettingManager.BookFilter.readProgressType
        private set(value) {
            field = value
            checkHasFilter()
            SettingManager.BookFilter.saveReadProgressType(readProgressType)
        }

    var bookFrom: String = SettingManager.BookFilter.bookFrom
        private set(value) {
            field = value
            checkHasFilter()
            SettingManager.BookFilter.saveBookFrom(bookFrom)
        }

    var classId = ObservableInt()

    private fun checkHasFilter() {
        // An empty string or -1 means that filter is off. The sort order is not a filter, so
        // orderType is left out here.
        hasFilter.set(bookType != "" || readProgressType != -1 || bookFrom != "")
    }

    private fun unSelectAll() {
        binding.recyclerView.bindingAdapter.checkedAll(false)
        onSelectCount(0, binding.recyclerView.bindingAdapter.modelCount)
    }

    private fun onSelectCount(count: Int, totalCount: Int) {
        if (count == 0) {
            this.selectCount.set(0)
        } else {
            this.selectCount.set(count)
        }
        // Every row counts as checked only when the count equals the total. With an empty list, 0
        // equals 0, so this also reports true.
        selectAll.set(count == totalCount)
    }

    private fun selectAll() {
        binding.recyclerView.bindingAdapter.checkedAll(true)
        onSelectCount(
            binding.recyclerView.bindingAdapter.modelCount,
            binding.recyclerView.bindingAdapter.modelCount
        )
    }

    //删除
    fun delete(books: ArrayList<ShelfBook>) {
        scopeLoading {
            deleteBooksAction(books, this@ShelfFragment)
        }
    }

    override fun initListener() {
        binding.ivClearText.setOnClickListener {
            binding.etContent.setText("")
        }
        binding.etContent.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (binding.etContent.text.toString().isBlank()) {
                    scopeNetLife {
                        searchEmptyAction(this@ShelfFragment)

                    }.catch {
                        // If the empty search fails, the list refreshes instead and leaves
                        // multi-select mode.
                        binding.pageRefresh.autoRefresh()
                        if (binding.recyclerView.bindingAdapter.toggleMode) {
                            binding.recyclerView.bindingAdapter.toggle()
                        }

                    }
                } else {
                    binding.pageRefresh.autoRefresh()
                    if (binding.recyclerView.bindingAdapter.toggleMode) {
                        binding.recyclerView.bindingAdapter.toggle()
                    }
                }
            }
            // Returning false leaves the action unconsumed, so the default keyboard handling still
            // runs.
            return@setOnEditorActionListener false
        }

        binding.etContent.textChanges()
            .skipInitialValue()
            .map {
                // This runs on every keystroke, before the debounce, so the clear icon follows the
                // text at once while the search waits.
                if (it.isEmpty()) binding.ivClearText.gone() else binding.ivClearText.visible()
                // The text is trimmed, so input that is only spaces counts as blank and loads the
                // whole shelf.
                it.toString().trim()
            }
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTo { content ->
                if (content.isBlank()) {
                    scopeNetLife {
                        searchAllAction(this@ShelfFragment)
                    }.catch {
                        binding.pageRefresh.autoRefresh()
                        if (binding.recyclerView.bindingAdapter.toggleMode) {
                            binding.recyclerView.bindingAdapter.toggle()
                        }
                    }

                } else {
                    binding.pageRefresh.autoRefresh()
                    if (binding.recyclerView.bindingAdapter.toggleMode) {
                        binding.recyclerView.bindingAdapter.toggle()
                    }
                }
            }
    }

    override fun initView() {
        // The loading view's retry reloads the book count.
        binding.loadingView.setListener {
            getBookNum()
        }
    }
}
