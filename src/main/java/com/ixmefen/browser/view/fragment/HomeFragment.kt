/*
 * Builds the home screen as one vertical list: a header row holding the search box, the bookmark
 * grid and the search-history chips, followed by browsing-history rows and an optional footer.
 * MainViewModel LiveData (bookMarks, searchHistory, history) is pushed into the adapters from
 * observeData, and app-wide LiveData events (login, sign-out, bookmark changes, engine change)
 * trigger reloads. The header's binding is cached in topBinding when the list first binds it, so
 * observers and onFragmentResume can reach it; until then their null-safe calls do nothing. Typed
 * text is debounced and fed to a child SearchKeywordFragment for suggestions. For logged-in users
 * on Android 13 and later, PermissionX requests POST_NOTIFICATIONS, and a banner inflated from a
 * ViewStub shows while notifications are off.
 */
package com.ixmefen.browser.view.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.dividerSpace
import com.drake.brv.utils.grid
import com.drake.brv.utils.linear
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.drake.softinput.hasSoftInput
import com.drake.softinput.setWindowSoftInput
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.base.adapter.BaseAdapter
import com.melmezo.core.http.API
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.FragmentUtils
import com.melmezo.core.utils.GlideUtils
import com.melmezo.core.utils.GridSpacingItemDecoration
import com.melmezo.core.utils.KeyboardUtils
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.rxbinding.textChanges
import com.melmezo.core.utils.visible
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam
import com.permissionx.guolindev.request.ExplainScope
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.CollectWeb
import com.ixmefen.browser.bean.HomeHistoryBookItem
import com.ixmefen.browser.bean.HomeHistoryBooks
import com.ixmefen.browser.bean.HomeHistoryWebs
import com.ixmefen.browser.bean.HomeTopItem
import com.ixmefen.browser.bean.db.entity.SearchHistory
import com.ixmefen.browser.bean.db.entity.WebHistory
import com.ixmefen.browser.databinding.AdapterHistoryBookBinding
import com.ixmefen.browser.databinding.AdapterHomeBookmarkBinding
import com.ixmefen.browser.databinding.AdapterHomeHistoryBinding
import com.ixmefen.browser.databinding.AdapterHomeHistoryBooksBinding
import com.ixmefen.browser.databinding.AdapterHomeHistoryWebsBinding
import com.ixmefen.browser.databinding.FragmentHomeBinding
import com.ixmefen.browser.databinding.HomeTopLayoutBinding
import com.ixmefen.browser.livedata.AddBookMarkLiveData
import com.ixmefen.browser.livedata.LoginLiveData
import com.ixmefen.browser.livedata.RefreshBookMarkLiveData
import com.ixmefen.browser.livedata.SearchEngineChangedLiveData
import com.ixmefen.browser.livedata.SignOutLiveData
import com.ixmefen.browser.service.UploadBookService
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.TimeUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.config.ConfigUtils
import com.ixmefen.browser.utils.config.OnlineConfigAgent
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.activity.BookHistoryActivity
import com.ixmefen.browser.view.activity.BookMarkActivity
import com.ixmefen.browser.view.activity.SearchBooksActivity
import com.ixmefen.browser.view.activity.WebHistoryActivity
import com.ixmefen.browser.view.activity.WebLinkHistoryActivity
import com.ixmefen.browser.view.activity.WebViewActivity
import com.ixmefen.browser.view.activity.WebsActivity
import com.ixmefen.browser.view.dialog.NotificationPermissionDialog2
import com.ixmefen.browser.view.dialog.SearchEngineDialog
import com.ixmefen.browser.view.widget.FlowLayoutManager
import com.ixmefen.browser.view.widget.MenuAttachView
import com.ixmefen.browser.vm.MainViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class HomeFragment : BaseBindingFragment<FragmentHomeBinding>(R.layout.fragment_home) {

    /**
     * viewModels() scopes this MainViewModel to the fragment, so it is a separate instance from
     * any one held by the activity.
     */
    private val viewModel: MainViewModel by viewModels()

    /**
     * Created once, on the first header bind, and then reused when the header is rebound, so the
     * chip list keeps its data; onFragmentResume checks isInitialized before touching it.
     */
    private lateinit var searchHistoryAdapter: BaseAdapter<SearchHistory>

    /**
     * Created on the first non-empty debounced query and kept from then on; later queries only
     * call refreshKeyword, so a second child fragment is never added.
     */
    private var keywordFragment: SearchKeywordFragment? = null

    /**
     * Inflated from the ViewStub at most once; afterwards only its visibility is toggled.
     */
    private var notificationPermissionView: View? = null

    /**
     * Set in initTopBinding when the header row is bound; it stays null until then, which is why
     * every use goes through ?.
     */
    private var topBinding: HomeTopLayoutBinding? = null


    /**
     * Acts only on RESULT_OK for CHOOSE_FILE_REQUEST. The picked URI's string goes to
     * UploadBookService with the source "local"; a null intent, null URI or detached context is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            CHOOSE_FILE_REQUEST -> {
                data?.let {
                    it.data?.let {uri->
                        context?.let { context ->
                            UploadBookService.uploadBook(context,uri.toString(),"","local")
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val CHOOSE_FILE_REQUEST: Int = 100
    }


    /**
     * Shows the banner while the app's notifications are disabled and hides it once they are
     * enabled. The first disabled check inflates the stub and wires a tap to
     * checkPermission(true), which prompts again even after an earlier denial.
     */
    private fun checkNotificationPermission() {
        if (context == null) return
        val enable = NotificationManagerCompat.from(context!!)
            .areNotificationsEnabled()
        if (!enable) {
            if (notificationPermissionView == null) {
                notificationPermissionView =
                    binding.notificationPermissionViewStub.viewStub!!.inflate()
                notificationPermissionView?.setOnClickListener {
                    checkPermission(true)
                }
            } else {
                notificationPermissionView?.visibility = View.VISIBLE
            }
        } else {
            notificationPermissionView?.visibility = View.GONE
        }
    }

    override fun initListener() {
        // Opens a MenuAttachView popup anchored below ivMore. The night-mode flag drives the
        // status bar, navigation bar and dark theme together, and isDestroyOnDismiss means each
        // tap builds a new popup.
        binding.ivMore.setOnClickListener {
            XPopup.Builder(activity)
                .atView(binding.ivMore)
                .isDestroyOnDismiss(true)
                .hasShadowBg(false)
                .isLightStatusBar(SettingManager.isNightMode())
                .isLightNavigationBar(SettingManager.isNightMode())
                .isDarkTheme(SettingManager.isNightMode())
                .popupPosition(PopupPosition.Bottom)
                .asCustom(MenuAttachView(requireContext(), false, false, false, false))
                .show()
        }
    }

    /**
     * Reads the icon for the currently chosen engine; it runs on each header bind, when
     * SearchEngineDialog reports a choice, and on SearchEngineChangedLiveData.
     */
    private fun initSearchEngine() {
        topBinding?.ivSearchIcon?.setImageResource(SettingManager.getSearchIcon())
    }

    override fun initView() {
        // When online config arrives, a non-blank url_ssl replaces API.BASE_URL and is saved, then
        // the dot is re-evaluated. The direct call after registration shows the dot from whatever
        // config is readable now.
        OnlineConfigAgent.getInstance()
            .setOnlineConfigListener { onlineConfigData ->
                val url = ConfigUtils.readStringConfig("url_ssl")
                // A blank value keeps the existing base URL.
                if (!url.isNullOrBlank()) {
                    API.BASE_URL = url
                    SettingManager.saveApiUrl(url)
                }
                initViewDot()
            }
        initViewDot()
    }

    /**
     * Shows viewDot only when web_apk_latest_version is above 187. For example, 188 shows it and
     * 187 hides it, and the default of 1 hides it when the key is absent.
     */
    private fun initViewDot() {
        val apkVersion =
            ConfigUtils.readIntegerConfig("web_apk_latest_version", 1)
        if (apkVersion > 187) {
            binding.viewDot.visibility = View.VISIBLE
        } else {
            binding.viewDot.visibility = View.GONE
        }
    }

    /**
     * Returns true when it consumed a back step by hiding the visible suggestion container, and
     * false when there was nothing to close.
     */
    fun needDealBack(): Boolean {
        if (topBinding?.flSearchKeyword?.visibility == View.VISIBLE) {
            topBinding?.flSearchKeyword?.gone()
            return true
        }
        return false
    }

    override fun initData() {
        // BRV keys each row type by its model class, and itemViewType equals the layout id, which
        // onBind and onClick compare against.
        binding.rvHistory.linear().setup {
            addType<HomeTopItem>(R.layout.home_top_layout)
            addType<HomeHistoryWebs>(R.layout.adapter_home_history_webs)
            addType<WebHistory>(R.layout.adapter_home_history)
            // String rows (group titles) and the Int footer (value 1) need no onBind branch. Their
            // layouts are shown as they are.
            addType<String>(R.layout.adapter_home_history_group)
            addType<Int>(R.layout.adapter_bookmark_footer)
            addType<HomeHistoryBookItem>(R.layout.adapter_home_history_books)
            onBind {
                if (itemViewType == R.layout.home_top_layout) {
                    val binding = getBinding<HomeTopLayoutBinding>()
                    initTopBinding(binding)
                } else if (itemViewType == R.layout.adapter_home_history_webs) {
                    val model = getModel<HomeHistoryWebs>()
                    val binding = getBinding<AdapterHomeHistoryWebsBinding>()
                    binding.tvTime.text = TimeUtils.formatHm(model.time)
                    binding.tvTitle.text = model.title
                    binding.tvUrl.text = model.url
                    binding.webIconView.setIcon("${model.url}/favicon.ico", model.title)
                } else if (itemViewType == R.layout.adapter_home_history) {
                    val model = getModel<WebHistory>()
                    val binding = getBinding<AdapterHomeHistoryBinding>()
                    binding.tvTime.text = TimeUtils.formatHm(model.time)
                    binding.tvTitle.text = model.title
                    binding.tvUrl.text = model.url
                    binding.webIconView.setIcon("${model.url}/favicon.ico", model.title)
                } else if (itemViewType == R.layout.adapter_home_history_books) {
                    val binding = getBinding<AdapterHomeHistoryBooksBinding>()
                    val model = getModel<HomeHistoryBookItem>()
                    binding.recyclerView.setNestedScrollingEnabled(false)
                    // Columns are the screen width divided by 90dp in pixels, using integer
                    // division, with a floor of 4. At 3x density 90dp is 270px, so a 1080px screen
                    // gives 4 and a 1440px screen gives 5.
                    var spanCount = CommonUtils.getScreenWidth() / 90.dp2Px()
                    if (spanCount <= 4) {
                        spanCount = 4
                    }
                    // Row views are recycled and rebound, so the tag records that the spacing
                    // decoration is already attached; without it every rebind would stack another
                    // decoration.
                    if (binding.recyclerView.tag == null) {
                        binding.recyclerView.tag = "added"
                        binding.recyclerView.addItemDecoration(
                            GridSpacingItemDecoration(
                                spanCount,
                                20,
                                false
                            )
                        )
                    }
                    // The nested grid's adapter is set up again on every bind and then filled with
                    // this group's books.
                    binding.recyclerView.grid(spanCount)
                        .setup {
                            addType<HomeHistoryBooks>(R.layout.adapter_history_book)
                            onBind {
                                val binding = getBinding<AdapterHistoryBookBinding>()
                                val model = getModel<HomeHistoryBooks>()
                                // Each cell shows only its group's first book, so every group must
                                // hold at least one book; first() throws NoSuchElementException
                                // otherwise. A tap passes the whole list.
                                val book = model.books.first()
                                binding.bookCoverView.initView(book.bookName, "", book.cover, "")
                                binding.tvName.text = book.bookName
                                binding.tvChapter.text = book.title
                                binding.tvTime.text = TimeUtils.formatHm(book.time)
                            }
                            onClick(R.id.item) {
                                val model = getModel<HomeHistoryBooks>()
                                BookHistoryActivity.start(
                                    context,
                                    model.webHistory,
                                    ArrayList(model.books)
                                )
                            }
                        }.setModels(model.homeHistoryBooks)
                }
            }
            // The footer opens the full WebHistoryActivity.
            onClick(R.id.footer) {
                context.startActivity(
                    Intent(
                        context,
                        WebHistoryActivity::class.java
                    )
                )
            }
            // Both row types share R.id.item, so the view type decides: a single history entry
            // opens the page and hides the keyboard, and a grouped entry opens
            // WebLinkHistoryActivity.
            onClick(R.id.item) {
                if (itemViewType == R.layout.adapter_home_history) {
                    val model = getModel<WebHistory>()
                    WebViewActivity.start(context, model.url)
                    activity?.let { KeyboardUtils.hideSoftInput(it.window.decorView) }
                } else if (itemViewType == R.layout.adapter_home_history_webs) {
                    val model = getModel<HomeHistoryWebs>()
                    WebLinkHistoryActivity.start(context, model)
                }
            }
        }
        // In BRV, headers are kept apart from the models, so later setModels calls on the history
        // list leave this search/bookmark header in place.
        binding.rvHistory.bindingAdapter.addHeader(HomeTopItem(""))
        // Bookmarks are requested at once; the result reaches the grid through the bookMarks
        // observer.
        viewModel.getBookMarkList()

        // Observers are registered after the adapter exists, because the history observer uses
        // bindingAdapter.
        observeData()

        // After login, the permission flow runs again and bookmarks are reloaded.
        LoginLiveData.get().observeInFragment(this) {
            checkPermission()
            viewModel.getBookMarkList()
        }
        // For a user already logged in at start, the banner is updated first, then a prompt may
        // follow.
        if (UserDataHelper.getInstance().isLogin) {
            checkNotificationPermission()
            checkPermission()
        }
    }


    /**
     * Runs on every bind of the header row. firstBind compares by identity, so the soft-input
     * callback and the text pipeline are wired once per new binding instance, while adapters and
     * click listeners are simply reassigned each time.
     */
    private fun initTopBinding(binding: HomeTopLayoutBinding) {
        val firstBind = topBinding !== binding
        topBinding = binding
        //  bookmark
        binding.recyclerView.setNestedScrollingEnabled(false)
        binding.rvSearchHistory.setNestedScrollingEnabled(false)
        // The kept words, as the title bar's input lists them; a tap searches the word again.
        if (!::searchHistoryAdapter.isInitialized) {
            searchHistoryAdapter = BaseAdapter(R.layout.item_search_history, null)
            // Chips show only the title; the delete icon is always hidden here.
            searchHistoryAdapter.onBind { helper, item -> helper.setText(R.id.tvName, item.title).setGone(R.id.ivDelete, true) }
            searchHistoryAdapter.onItemClick { position, _ ->
                context?.let { WebViewActivity.start(it, searchHistoryAdapter.data[position].title) }
            }
        }
        binding.rvSearchHistory.layoutManager = FlowLayoutManager()
        binding.rvSearchHistory.adapter = searchHistoryAdapter
        // The bookmark grid always has 4 columns and starts from the current bookMarks value;
        // later values come from the observer.
        binding.recyclerView.grid(4)
            .setup {
                addType<CollectWeb>(R.layout.adapter_home_bookmark)
                onBind {
                    val binding = getBinding<AdapterHomeBookmarkBinding>()
                    val model = getModel<CollectWeb>()
                    // A bookmark with a blank URL is the "more" entry: it shows a three-dot icon
                    // with an empty name and, when tapped, opens BookMarkActivity.
                    if (model.url.isBlank()) {
                        binding.webIconView.setIcon(R.drawable.ic_more_three_dot, "")
                    } else {
                        binding.webIconView.setIcon(model.icon, model.name)
                    }
                    binding.tvTitle.text = model.name
                }
                onClick(R.id.item) {
                    val url = getModel<CollectWeb>().url
                    // URLs containing this hard-coded prefix open WebsActivity instead of the web
                    // view.
                    if (url.contains("https://index.baidu.com/")) {
                        context.startActivity(
                            Intent(
                                context,
                                WebsActivity::class.java
                            )
                        )
                    } else if (url.isBlank()) {
                        context.startActivity(
                            Intent(
                                context,
                                BookMarkActivity::class.java
                            )
                        )
                    } else {
                        WebViewActivity.start(context, url)
                    }
                }
            }.setModels(viewModel.bookMarks.value)
        // The tag keeps the divider from being added again when the same view is rebound.
        if (binding.recyclerView.tag == null) {
            binding.recyclerView.dividerSpace(
                10.dp2Px(),
                DividerOrientation.GRID
            )
            binding.recyclerView.tag = "added"
        }
        // When the keyboard opens, the chips are shown and search history is reloaded, but only on
        // the change from GONE to VISIBLE, so repeated callbacks do not reload. When the keyboard
        // closes, the chips are hidden.
        if (firstBind) setWindowSoftInput(binding.etContent) {
            try {
                if (hasSoftInput()) {
                    if (binding.rvSearchHistory.visibility == View.GONE) {
                        binding.rvSearchHistory.visibility = View.VISIBLE
                        viewModel.loadSearchHistory()
                    }
                } else {
                    if (binding.rvSearchHistory.visibility == View.VISIBLE) {
                        binding.rvSearchHistory.visibility = View.GONE
                    }
                }

            } catch (e: Exception) {
                // Any exception in this callback is printed and swallowed.
                e.printStackTrace()
            }

        }
        initSearchEngine()

        binding.ivClearText.setOnClickListener {
            binding.etContent.setText("")
        }

        context?.let {
            GlideUtils.load(
                it,
                ContextCompat.getDrawable(it, R.drawable.logo_text),
                binding.ivLogo
            )
        }
        // The map step runs on every change without delay, toggling the clear button and trimming
        // the text. Only the trimmed text that stays unchanged for 500 ms passes on, so typing
        // "ab" quickly emits just "ab". skipInitialValue stops the current text from being emitted
        // on subscribe.
        if (firstBind) binding.etContent.textChanges()
            .skipInitialValue()
            .map {
                if (it.isEmpty()) {
                    binding.ivClearText.gone()
                } else {
                    binding.ivClearText.visible()
                }
                it.toString().trim()
            }
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTo {
                // Text that trims to empty, such as "   ", hides the suggestion container.
                if (it.isEmpty()) {
                    binding.flSearchKeyword.gone()
                } else {
                    if (keywordFragment == null) {
                        // The fragment is given its container and listener, then added to
                        // flSearchKeyword through childFragmentManager.
                        keywordFragment = SearchKeywordFragment.newInstance(it)
                        keywordFragment?.setContainer(binding.flSearchKeyword)
                        keywordFragment?.setListener { keyword ->
                            if (SettingManager.getSearchEngine() == "ixmefen") {
                                SearchBooksActivity.start(requireContext(), keyword!!)
                            } else {
                                context?.let {
                                    WebViewActivity.start(it, keyword!!)
                                }
                            }
                            // Clearing the text emits an empty value through the pipeline, which
                            // also hides the container after the debounce.
                            binding.etContent.setText("")
                            binding.flSearchKeyword.gone()
                            KeyboardUtils.hideSoftInput(binding.etContent)
                            lifecycleScope.launch {
                                saveSearchQuery(keyword)
                            }
                        }
                        FragmentUtils.add(
                            childFragmentManager, this.keywordFragment!!, R.id
                                .flSearchKeyword
                        )
                    } else {
                        keywordFragment!!.refreshKeyword(it)
                    }
                }
            }

        binding.llSearchEngine.setOnClickListener {
            // The dialog's listener refreshes the engine icon once a choice is made.
            SearchEngineDialog().apply {
                this.setListener { initSearchEngine() }
                this@HomeFragment.showDialogFragment(this)
            }
        }
        // Unlike the keyboard action, this button always opens WebViewActivity and does not call
        // either save function; blank input does nothing.
        binding.tvSearch.setOnClickListener {
            val keyword = binding.etContent.text.toString()

            if (!keyword.isBlank()) {
                context?.let { WebViewActivity.start(it, keyword) }
                binding.etContent.setText("")
            }
        }
        // On IME_ACTION_GO, blank input returns false. The "ixmefen" engine opens
        // SearchBooksActivity and keeps the text; any other engine opens the web view, clears the
        // text and saves the query. Other actions fall through, and the listener returns false in
        // every case.
        binding.etContent.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    val keyword = binding.etContent.text.toString()
                    if (keyword.isBlank()) {
                        return@setOnEditorActionListener false
                    }
                    if (SettingManager.getSearchEngine() == "ixmefen") {
                        SearchBooksActivity.start(requireContext(), keyword)
                    } else {
                        context?.let { WebViewActivity.start(it, keyword) }
                        binding.etContent.setText("")
                        lifecycleScope.launch {
                            saveSearchText(keyword)
                        }
                    }
                }
            }
            false
        }
    }

    /**
     * Runs only for a logged-in user on API 33 or later with an attached context; on older
     * versions nothing happens, not even a banner update. Once deniedNotificationPermission is
     * set, automatic calls only refresh the banner, while show=true still prompts.
     */
    private fun checkPermission(show: Boolean = false) {
        if (UserDataHelper.getInstance().isLogin) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && this.context != null) {
                if (!SettingManager.deniedNotificationPermission || show) {
                    PermissionX.init(this)
                        .permissions(Manifest.permission.POST_NOTIFICATIONS)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason(object : ExplainReasonCallbackWithBeforeParam {
                            override fun onExplainReason(
                                scope: ExplainScope,
                                deniedList: MutableList<String>,
                                beforeRequest: Boolean
                            ) {
                                // The explanation dialog is shown only before the first system
                                // request, not after a denial.
                                if (beforeRequest) {
                                    scope.showRequestReasonDialog(
                                        NotificationPermissionDialog2(
                                            requireActivity()
                                        )
                                    )
                                }
                            }

                        }).onForwardToSettings { scope, deniedList ->
                            scope.showForwardToSettingsDialog(
                                listOf(Manifest.permission.POST_NOTIFICATIONS),
                                "你已拒绝通知权限，请到设置中开启",
                                "去开启",
                                "取消"
                            )
                        }
                        .request { allGranted, grantedList, deniedList ->
                            if (!allGranted) {
                                // Any result other than a full grant sets the stored denial flag,
                                // which stops later automatic prompts; in both branches the banner
                                // is then brought up to date.
                                SettingManager.deniedNotificationPermission = true
                                checkNotificationPermission()
                            } else {
                                checkNotificationPermission()
                            }
                        }
                } else {
                    checkNotificationPermission()
                }
            }
        }

    }


    /**
     * Each resume reloads history. Logged-in users also reload bookmarks and see the grid and
     * history title. Otherwise the chips, history list, footer and bookmark grid are all emptied,
     * and the grid and title are hidden.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        viewModel.loadHistory()
        if (UserDataHelper.getInstance().isLogin) {
            viewModel.getBookMarkList()
            topBinding?.tvHistory?.visible()
            topBinding?.recyclerView?.visible()
        } else {

            if (::searchHistoryAdapter.isInitialized) {
                searchHistoryAdapter.setList(emptyList())
            }
            topBinding?.recyclerView?.gone()
            topBinding?.tvHistory?.gone()
            binding.rvHistory.setModels(emptyList())
            binding.rvHistory.bindingAdapter.removeFooter(1)
            topBinding?.recyclerView?.setModels(emptyList())
        }
    }

    private fun observeData() {
        // These observers use the fragment itself as lifecycle owner, so they stay active as long
        // as the fragment does.
        SignOutLiveData.get().observeInFragment(this) {
            topBinding?.recyclerView?.setModels(arrayListOf())
        }
        SearchEngineChangedLiveData.get().observeInFragment(this) {
            initSearchEngine()
        }
        viewModel.bookMarks.observe(this) {
            topBinding?.recyclerView?.setModels(it)
        }
        viewModel.searchHistory.observe(this) {
            searchHistoryAdapter.setList(it)
        }
        viewModel.history.observe(this) {
            if (it.isEmpty()) {
                topBinding?.tvHistory?.gone()
            } else {
                topBinding?.tvHistory?.visible()
            }
            // it.size counts every row model emitted. At 11 or more the footer (value 1) is added,
            // and footerCount ensures only one; below 11 it is removed. For example, 11 rows show
            // the footer and 10 do not.
            if (it.size>=11){
                if (binding.rvHistory.bindingAdapter.footerCount == 0){
                    binding.rvHistory.bindingAdapter.addFooter(1)
                }
            }else{
                binding.rvHistory.bindingAdapter.removeFooter(1)
            }
            // Replaces the history rows; the header added with addHeader stays.
            binding.rvHistory.setModels(it)
        }
        // Both bookmark events only reload the list from the view model; the grid is updated
        // through the bookMarks observer.
        AddBookMarkLiveData.get().observeInFragment(this) {
            viewModel.getBookMarkList()
        }
        RefreshBookMarkLiveData.get().observeInFragment(this) {
            viewModel.getBookMarkList()
        }
    }


}
