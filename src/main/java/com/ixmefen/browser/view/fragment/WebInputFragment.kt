/*
 * Provides the browser's address and search input screen: a text field, a row showing the current
 * page, and a list of saved searches. Typed text passes through a debounced stream; empty text
 * shows the history list, and other text goes to one child SearchKeywordFragment that is created
 * once and then refreshed. Picking a suggestion, a history entry or the current page, or
 * submitting with the keyboard's search action, all end in OnInputListener.onChooseUrl. Suggestion
 * picks and keyboard submissions also store a SearchHistory row tagged with the current search
 * engine. The history list is reloaded from the database on resume, when the text becomes empty,
 * and on showSearchContent.
 */
package com.ixmefen.browser.view.fragment

import android.content.Intent
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.base.CommBaseAdapter
import com.melmezo.core.utils.ClipboardUtil
import com.melmezo.core.utils.FragmentUtils
import com.melmezo.core.utils.KeyboardUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.argOrDefault
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.rxbinding.textChanges
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.visible
import com.lxj.xpopup.XPopup
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.SearchHistory
import com.ixmefen.browser.databinding.FragmentWebInputBinding
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.SearchEngineDialog
import com.ixmefen.browser.view.widget.FlowLayoutManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebInputFragment : BaseBindingFragment<FragmentWebInputBinding>(R.layout.fragment_web_input) {
    /**
     * Details of the page being shown. An empty url hides the current-page row in initCurrUrl.
     */
    private var url by argOrDefault("")
    private var title by argOrDefault("")
    private var rootUrl by argOrDefault("")

    /**
     * Every call goes through ?., so with no listener set, actions still clear the text and hide
     * the keyboard but nothing else happens.
     */
    private var listener: OnInputListener? = null

    fun setListener(listener: OnInputListener) {
        this.listener = listener
    }

    override fun initListener() {
        binding.ivClearText.setOnClickListener {
            binding.etContent.setText("")
        }

        val observable: Observable<String> = binding.etContent.textChanges()
            .skipInitialValue()
            .map {
                // This runs on every change, before trimming and debouncing, so the clear icon
                // appears even for text that is only spaces.
                if (it.isEmpty()) {
                    binding.ivClearText.gone()
                } else {
                    binding.ivClearText.visible()
                }
                // Trimming turns text that is only whitespace into "", so that text takes the
                // empty-text branch below.
                it.toString().trim()
            }
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeTo {
            // The keyword fragment is hidden but kept, so later text reuses it through
            // refreshKeyword.
            if (it.isEmpty()) {
                getSearchHistory()
                binding.flKeyword.gone()
            } else {
                // The first non-empty text creates and attaches the fragment. Every later text
                // only refreshes it.
                if (keywordFragment == null) {
                    keywordFragment = SearchKeywordFragment.newInstance(it)
                    keywordFragment!!.setContainer(binding.flKeyword)
                    keywordFragment!!.setListener { name ->
                        binding.etContent.setText("")
                        listener?.onChooseUrl(name)
                        KeyboardUtils.hideSoftInput(binding.etContent)
                        lifecycleScope.launch {
                            appDb.searchHistoryDao.insert(SearchHistory(name, SettingManager.getSearchEngine()))
                        }
                    }
                    FragmentUtils.add(childFragmentManager, keywordFragment!!, R.id.flKeyword)
                } else {
                    keywordFragment!!.refreshKeyword(it)
                }
            }
        }

        binding.clCurrUrl.setOnClickListener {
            listener?.onChooseUrl(url)
            KeyboardUtils.hideSoftInput(binding.etContent)
        }
        binding.ivCopy.setOnClickListener {
            ClipboardUtil.copyText(url)
            ToastUtils.showShort("链接已复制")
        }
        binding.ivEdit.setOnClickListener {
            // If decoding throws, for example on a malformed % sequence, the raw url is used
            // instead.
            val text = runCatching { URLDecoder.decode(url, "UTF-8") }.getOrDefault(url)
            binding.etContent.setText(text)
            binding.etContent.setSelection(text.length)
            KeyboardUtils.showSoftInput(binding.etContent)
        }
        binding.ivShare.setOnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_TEXT, url)
            // Any exception from building or starting the chooser becomes a short toast instead of
            // a crash.
            try {
                val it = Intent.createChooser(sendIntent, "分享链接")
                context?.startActivity(it)
            } catch (e: Exception) {
                ToastUtils.showShort("分享失败")
            }
        }
        binding.ivClear.setOnClickListener {
            XPopup.Builder(context)
                .isDarkTheme(SettingManager.isNightMode())
                .asConfirm("提示", "确定清空吗？") {
                    // The list and its header are cleared only in onSuccess, so a failed delete
                    // leaves the screen unchanged.
                    execute {
                        appDb.searchHistoryDao.deleteAll()
                    }.onSuccess {
                        searchAdapter.setList(emptyList())
                        binding.llHistory.gone()
                    }
                }.show()
        }
        binding.tvCancel.setOnClickListener {
            listener?.onHide()
            KeyboardUtils.hideSoftInput(binding.etContent)
        }

        // A history entry's title is passed on as the chosen URL or query. No new history row is
        // written here.
        searchAdapter.setOnItemClickListener { _, _, position ->
            val item = searchAdapter.getItem(position)
            listener?.onChooseUrl(item.title)
            KeyboardUtils.hideSoftInput(binding.etContent)
        }
        searchAdapter.setOnItemChildClickListener { _, _, position ->
            val item = searchAdapter.getItem(position)
            execute {
                appDb.searchHistoryDao.delete(item)
            }.onSuccess {
                // The row is removed by the item captured at click time, after the database
                // delete succeeds.
                searchAdapter.remove(item)
                // Once the last entry is deleted, the whole history section is hidden.
                if (searchAdapter.data.isEmpty()) {
                    binding.llHistory.gone()
                }
            }
        }
        binding.llSearchEngine.setOnClickListener {
            val dialog = SearchEngineDialog()
            // The callback reads the icon again from SettingManager, so the icon shown follows
            // whichever engine the dialog saved.
            dialog.setListener {
                binding.ivSearchIcon.setImageResource(SettingManager.getSearchIcon())
            }
            showDialogFragment(dialog)
        }
        // Text is sent only for the search action and only when it is not blank. The raw,
        // untrimmed text is both sent and stored.
        binding.etContent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = binding.etContent.text.toString()
                if (text.isNotBlank()) {
                    listener?.onChooseUrl(text)
                    binding.etContent.setText("")
                    KeyboardUtils.hideSoftInput(binding.etContent)
                    lifecycleScope.launch {
                        appDb.searchHistoryDao.insert(SearchHistory(text, SettingManager.getSearchEngine()))
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the field's default handling of the
            // action still runs.
            false
        }
    }

    /**
     * Null until the first non-empty text arrives. After that it stays attached for the fragment's
     * lifetime.
     */
    private var keywordFragment: SearchKeywordFragment? = null
    /**
     * Assigned in initData. Any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var searchAdapter: CommBaseAdapter<SearchHistory>

    companion object {
        fun newInstance(url: String, title: String, rootUrl: String): WebInputFragment {
            val fragment = WebInputFragment()
            fragment.url = URLDecoder.decode(url, "UTF-8")
            fragment.title = title
            fragment.rootUrl = rootUrl
            return fragment
        }
    }

    /**
     * Reuses an existing instance for a new page: it rebuilds the current-page row, reloads
     * history, then refocuses the field.
     */
    fun showSearchContent(url: String, title: String, rootUrl: String) {
        this.url = url
        this.title = title
        this.rootUrl = rootUrl

        initCurrUrl()
        getSearchHistory()
        // Waits 200 ms, then requests focus and the soft keyboard on the main dispatcher. initData
        // does the same.
        lifecycleScope.launch {
            delay(200)
            withContext(Dispatchers.Main) {
                binding.etContent.requestFocus()
                KeyboardUtils.showSoftInput(binding.etContent)
            }
        }
    }

    override fun initView() {
        binding.ivSearchIcon.setImageResource(SettingManager.getSearchIcon())
    }

    override fun initData() {
        //历史记录
        searchAdapter = CommBaseAdapter(R.layout.item_search_history, { holder, item ->
            holder.setText(R.id.tvName, item.title)
        })
        // Taps on ivDelete inside an item go to setOnItemChildClickListener instead of the item
        // click listener.
        searchAdapter.addChildClickViewIds(R.id.ivDelete)
        binding.rvHistory.layoutManager = FlowLayoutManager()
        binding.rvHistory.adapter = searchAdapter
        lifecycleScope.launch {
            delay(200)
            withContext(Dispatchers.Main) {
                binding.etContent.requestFocus()
                KeyboardUtils.showSoftInput(binding.etContent)
            }
        }
        initCurrUrl()
    }

    private fun initCurrUrl() {
        if (url.isEmpty()) {
            binding.clCurrUrl.gone()
        } else {
            binding.clCurrUrl.visible()
            binding.webIconView.setIcon("$rootUrl/favicon.ico", title)
            // With no title, the url is shown in the title slot and the separate url line is
            // hidden.
            if (title.isBlank()) {
                binding.tvUrl.gone()
                binding.tvTitle.visible()
                binding.tvTitle.text = url
            } else {
                binding.tvUrl.visible()
                binding.tvTitle.text = title
                binding.tvUrl.text = url
            }
        }
    }

    /**
     * History is reloaded each time the fragment resumes, so changes made elsewhere show up.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        getSearchHistory()
    }

    private fun getSearchHistory() {
        execute {
            // The order returned by getAll is reversed before display, so its last rows are shown
            // first.
            appDb.searchHistoryDao.getAll().reversed()
        }.onSuccess {
            // The header and list are hidden when there is no history, and shown when there is
            // any.
            if (it.isEmpty()) {
                binding.llHistory.gone()
            } else {
                binding.llHistory.visible()
            }
            searchAdapter.setList(it)
        }
    }

    /**
     * Receives the chosen URL or query text, and the cancel action.
     */
    interface OnInputListener {
        fun onChooseUrl(url: String)
        fun onHide()
    }
}
