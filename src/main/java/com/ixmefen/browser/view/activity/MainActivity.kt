/*
 * Hosts the app's bottom-tab navigation and routes incoming intents to the right screen. Each tab
 * fragment is created the first time its tab is used, then only hidden or shown inside
 * flContainer, so each tab keeps its state. hideAllFragment must run before a tab is shown, so
 * that exactly one fragment and one selected tab remain. initData picks the starting tab from a
 * launch extra and the tab saved by onDestroy, then wires LiveData observers for login, sign-out
 * and settings events. handleIntent, called from both initData and onNewIntent, turns widget,
 * deep-link and shared-text intents into dialogs or activity launches.
 */
package com.ixmefen.browser.view.activity

import android.app.SearchManager
import com.melmezo.core.base.BaseBindingActivity
import android.content.Context
import android.content.Intent

import androidx.lifecycle.lifecycleScope

import com.drake.net.utils.scopeNetLife
import com.melmezo.core.utils.FragmentUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.toShelfBook
import com.ixmefen.browser.databinding.ActivityMainBinding
import com.ixmefen.browser.livedata.CreateShortcutLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.LoginLiveData
import com.ixmefen.browser.livedata.SignOutLiveData
import com.ixmefen.browser.livedata.UserInfoLiveData
import com.ixmefen.browser.livedata.WebsRankShowChangedLiveData
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WidgetUpdateUtils
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.utils.update.UpdateChecker
import com.ixmefen.browser.view.dialog.ChooseSourceDialog
import com.ixmefen.browser.view.dialog.ShareBooksDetailDialog
import com.ixmefen.browser.view.dialog.ShortcutLoadingDialogFragment
import com.ixmefen.browser.view.fragment.BooksFragment
import com.ixmefen.browser.view.fragment.DownloadFragment
import com.ixmefen.browser.view.fragment.HomeFragment
import com.ixmefen.browser.view.fragment.ShelfFragment
import com.ixmefen.browser.view.fragment.ShortCutFragment
import com.ixmefen.browser.view.fragment.WebsFragment

import dagger.hilt.android.AndroidEntryPoint

import java.util.Objects

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseBindingActivity::class)
class MainActivity : Hilt_MainActivity<ActivityMainBinding>(R.layout.activity_main) {

    /**
     * Each tab fragment stays null until first shown; a non-null field means it has already been
     * added to flContainer and later only needs showing.
     */
    private var booksFragment: BooksFragment? = null
    private var websFragment: WebsFragment? = null
    private var homeFragment: HomeFragment? = null
    private var shelfFragment: ShelfFragment? = null
    private var shortCutFragment: ShortCutFragment? = null
    private var downloadFragment: DownloadFragment? = null

    /**
     * Time of the last back press that showed the exit hint; it starts at zero, so the first press
     * always shows the hint.
     */
    private var mExitTime: Long = 0

    /**
     * homeFragment is consulted whenever it exists, even while another tab is showing. A press
     * exits only within two seconds of the previous hint. Example: hint at 10 000 ms and a press
     * at 11 500 ms gives 1 500, not over 2 000, so super.onBackPressed runs. A press at 12 500 ms
     * gives 2 500 instead, so the hint shows again and the timer resets.
     */
    override fun onBackPressed() {
        /**
         * 如果 HomeFragment 处理了返回事件，就不走自己的退出逻辑
         */
        if (homeFragment == null || homeFragment?.needDealBack() == false) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtils.showShort("再按一次退出")
                mExitTime = System.currentTimeMillis()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Every tab click follows the same order: clear all selections and hide every fragment, then
     * add the tab's fragment on first use or show the existing one, then mark the tab selected.
     */
    override fun initListener() {
        binding.llBooks.setOnClickListener {
            hideAllFragment()
            if (booksFragment == null) {
                booksFragment = BooksFragment()
                FragmentUtils.add(supportFragmentManager, booksFragment!!, R.id.flContainer)
            } else {
                FragmentUtils.show(booksFragment!!)
            }
            binding.llBooks.isSelected = true
        }
        binding.llWebsRank.setOnClickListener {
            hideAllFragment()
            if (websFragment == null) {
                websFragment = WebsFragment.newInstance(true)
                FragmentUtils.add(supportFragmentManager, websFragment!!, R.id.flContainer)
            } else {
                FragmentUtils.show(websFragment!!)
            }
            binding.llWebsRank.isSelected = true
        }
        binding.llDownload.setOnClickListener {
            hideAllFragment()
            if (downloadFragment == null) {
                downloadFragment = DownloadFragment.newInstance(true)
                // The listener is attached only when the fragment is first created. The chosen URL
                // goes to checkDownloadChapter on the IO dispatcher within lifecycleScope, so that
                // work is cancelled when the activity is destroyed.
                downloadFragment!!.setSelectDownloadUrlListener { url ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        checkDownloadChapter(url)
                    }
                }
                FragmentUtils.add(supportFragmentManager, downloadFragment!!, R.id.flContainer)
            } else {
                FragmentUtils.show(downloadFragment!!)
            }
            binding.llDownload.isSelected = true
        }
        // The shortcut and shelf tabs need login. When logged out they open LoginActivity and
        // leave the current tab untouched, because hideAllFragment is only called in the logged-in
        // branch.
        binding.llShortCut.setOnClickListener {
            if (UserDataHelper.getInstance().isLogin) {
                hideAllFragment()
                if (shortCutFragment == null) {
                    shortCutFragment = ShortCutFragment()
                    FragmentUtils.add(supportFragmentManager, shortCutFragment!!, R.id.flContainer)
                } else {
                    FragmentUtils.show(shortCutFragment!!)
                }
                binding.llShortCut.isSelected = true
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        binding.llHome.setOnClickListener {
            hideAllFragment()
            if (homeFragment == null) {
                homeFragment = HomeFragment()
                FragmentUtils.add(supportFragmentManager, homeFragment!!, R.id.flContainer)
            } else {
                FragmentUtils.show(homeFragment!!)
            }
            binding.llHome.isSelected = true
        }
        binding.llShelf.setOnClickListener {
            if (UserDataHelper.getInstance().isLogin) {
                hideAllFragment()
                if (shelfFragment == null) {
                    shelfFragment = ShelfFragment()
                    FragmentUtils.add(supportFragmentManager, shelfFragment!!, R.id.flContainer)
                } else {
                    FragmentUtils.show(shelfFragment!!)
                }
                binding.llShelf.isSelected = true
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
    }

    /**
     * Resets every tab's selected state and hides whichever fragments exist; fragments never
     * created are skipped by the null checks.
     */
    private fun hideAllFragment() {
        binding.llBooks.isSelected = false
        binding.llHome.isSelected = false
        binding.llShelf.isSelected = false
        binding.llShortCut.isSelected = false
        binding.llDownload.isSelected = false
        binding.llWebsRank.isSelected = false

        booksFragment?.let {
            FragmentUtils.hide(it)
        }
        websFragment?.let {
            FragmentUtils.hide(it)
        }
        homeFragment?.let {
            FragmentUtils.hide(it)
        }
        shelfFragment?.let {
            FragmentUtils.hide(it)
        }
        shortCutFragment?.let {
            FragmentUtils.hide(it)
        }
        downloadFragment?.let {
            FragmentUtils.hide(it)
        }
    }

    /**
     * Saves the open tab for the next launch, but only for shelf, home or shortcut; with another
     * tab selected, the previously saved tag stays. The view tags must be Strings or the cast
     * throws.
     */
    override fun onDestroy() {
        if (binding.llShelf.isSelected) {
            SettingManager.saveExitTabTag(binding.llShelf.tag as String)
        } else if (binding.llHome.isSelected) {
            SettingManager.saveExitTabTag(binding.llHome.tag as String)
        } else if (binding.llShortCut.isSelected) {
            SettingManager.saveExitTabTag(binding.llShortCut.tag as String)
        }
        super.onDestroy()
    }

    override fun initData() {

        val exitTabTag = SettingManager.getExitTabTag()
        val fromShortcut = intent.getBooleanExtra("shortcut", false)
        // A launch from startShortcut always opens the shortcut tab. Otherwise a saved "Shelf" or
        // "shortcut" tag is restored only for a logged-in user, and any other saved value falls
        // back to home.
        if (!fromShortcut) {
            if (exitTabTag == "Shelf" && UserDataHelper.getInstance().isLogin) {
                shelfFragment = ShelfFragment()
                FragmentUtils.add(supportFragmentManager, shelfFragment!!, R.id.flContainer)
                binding.llShelf.isSelected = true
            } else if (exitTabTag == "shortcut" && UserDataHelper.getInstance().isLogin) {
                shortCutFragment = ShortCutFragment()
                FragmentUtils.add(supportFragmentManager, shortCutFragment!!, R.id.flContainer)
                binding.llShortCut.isSelected = true
            } else {
                homeFragment = HomeFragment()
                FragmentUtils.add(supportFragmentManager, homeFragment!!, R.id.flContainer)
                binding.llHome.isSelected = true
            }
        } else {
            shortCutFragment = ShortCutFragment()
            FragmentUtils.add(supportFragmentManager, shortCutFragment!!, R.id.flContainer)
            binding.llShortCut.isSelected = true
        }
        UpdateChecker.checkUpdate(this)

        // Handles the launching intent here; later intents to this instance arrive through
        // onNewIntent.
        handleIntent(intent)

        checkRequestUrls()
        // URLs are requested once at startup and again each time the user info LiveData emits.
        UserInfoLiveData.get().observe(this) {
            checkRequestUrls()
        }

        LoginLiveData.get().observeInActivity(this) {
            // Every shortcut widget redraws for the logged-in user.
            WidgetUpdateUtils.updateWidget(this)
        }
        SignOutLiveData.get().observeInActivity(this) {
            // Clicking home moves a signed-out user off any login-only tab.
            binding.llHome.performClick()

            // The signed-out user's shortcuts leave the widgets' cache, and every widget redraws.
            SettingManager.shortcutList = ""
            WidgetUpdateUtils.updateWidget(this)
        }
        CreateShortcutLiveData.get().observeInActivity(this) {
            // performClick runs the same login check as a tap, so a logged-out user is sent to
            // LoginActivity instead.
            binding.llShelf.performClick()
        }
        // Clearing the stored user makes later isLogin checks fail, and the user is then sent to
        // the home tab.
        LoginFailureLiveData.get().observeInActivity(this) {
            UserDataHelper.getInstance().deleteUserInfo()
            ToastUtils.showShort("登录失效，请重新登录")
            binding.llHome.performClick()
        }
        // The webs-rank tab is shown or hidden from the current setting each time a change is
        // signalled.
        WebsRankShowChangedLiveData.get().observeInActivity(this) { changed ->
            if (SettingManager.showWebsRank) {
                binding.llWebsRank.visible()
            } else {
                binding.llWebsRank.gone()
            }
        }
        // At startup the tab is only made visible when enabled; it is not hidden here.
        if (SettingManager.showWebsRank) {
            binding.llWebsRank.visible()
        }
    }

    /**
     * requestUrls runs on every call. requestUrlsDaily runs only for a logged-in user, and only
     * when over 24 hours (86 400 000 ms) have passed since the saved time. Example: a last request
     * 20 hours ago gives 72 000 000 ms, so the daily request is skipped. The time is saved before
     * the request starts, so a failed daily request waits for the next window. Errors from either
     * request are caught with no further action.
     */
    private fun checkRequestUrls() {
        scopeNetLife {
            requestUrls()
        }.catch {
        }
        if (UserDataHelper.getInstance().isLogin && System.currentTimeMillis() - SettingManager.getLastRequestUrlTime() > 24 * 60 * 60 * 1000) {
            SettingManager.saveLastRequestUrlTime()
            scopeNetLife {
                requestUrlsDaily()
            }.catch {
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    @Suppress("DEPRECATION")
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val action = intent.action
        // Widget taps carry a ShortCutItem under "shortcut". Logged-in users get a loading dialog
        // for it, and a missing item is ignored; logged-out users are sent to login.
        if (action == SHORTCUT_WIDGET_ACTION) {
            if (UserDataHelper.getInstance().isLogin) {
                val shortCutItem = intent.getParcelableExtra<ShortCutItem>("shortcut")
                shortCutItem?.let {
                    ShortcutLoadingDialogFragment.newInstance(shortCutItem)
                        .show(supportFragmentManager, "ShortcutLoadingDialogFragment")
                }
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        } else {
            val data = intent.data

            // Deep links are routed by URI host, "share" or "novelinfo"; any other intent is
            // treated as text or a URL to open.
            if (data?.host == "share") {
                val shareId: String? = intent.data?.getQueryParameter("shareid")
                // With a shareid, the detail screen opens and the share is reported with its
                // request_id in the background. Without one, both rand and code are needed to load
                // the share detail, otherwise nothing happens.
                if (!shareId.isNullOrEmpty()) {
                    val requestId = intent.data?.getQueryParameter("request_id")
                    ShortcutDetailActivity.start(this, shareId ?: "")
                    lifecycleScope.execute {
                        reportShare(requestId)
                    }
                } else {
                    val rand = intent.data?.getQueryParameter("rand")
                    val code = intent.data?.getQueryParameter("code")
                    if (rand.isNullOrEmpty() || code.isNullOrEmpty()) return
                    // The loading view spans the request; both the error and success paths hide it
                    // before showing a toast or the dialog with the result.
                    execute {
                        loadShareDetail(rand, code)
                    }.onStart {
                        showLoadingView()
                    }.onError {
                        hideLoadingView()
                        ToastUtils.showShort("加载失败：${it.message}")
                    }.onSuccess {
                        hideLoadingView()
                        this@MainActivity.showDialogFragment(ShareBooksDetailDialog.newInstance(it))
                    }
                }
            } else if (data?.host == "novelinfo") {
                // bookid may be null and is passed on as is. The loaded result is turned into a
                // shelf book for ChooseSourceDialog.
                val bookId = intent.data?.getQueryParameter("bookid")
                execute {
                    loadBookInfo(bookId)
                }.onStart {
                    showLoadingView()
                }.onError {
                    hideLoadingView()
                    ToastUtils.showShort("加载失败：${it.message}")
                }.onSuccess {
                    hideLoadingView()
                    this@MainActivity.showDialogFragment(ChooseSourceDialog.newInstance(it.toShelfBook()))
                }
            } else {
                // The URL starts as EXTRA_TEXT, which survives only for ACTION_SEND. Process-text,
                // web-search and view actions replace it from their own extra or data, and every
                // other case clears it. Example: EXTRA_TEXT with no action ends up empty, because
                // a null action is not ACTION_SEND. ACTION_VIEW needs data, since requireNonNull
                // throws when it is null.
                var url = intent.getStringExtra(Intent.EXTRA_TEXT)
                if (intent.action != null && action == Intent.ACTION_PROCESS_TEXT) {
                    url = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)?.toString().orEmpty()
                } else if (intent.action != null && intent.action == Intent.ACTION_WEB_SEARCH) {
                    url = intent.getStringExtra(SearchManager.QUERY).orEmpty()
                } else if (Intent.ACTION_VIEW == action) {
                    url = Objects.requireNonNull(intent.data).toString()
                } else if (url == null || action != Intent.ACTION_SEND) {
                    url = ""
                }
                if (url.isNotBlank()) {
                    // Blanking the stored intent's action means a later pass over that intent no
                    // longer matches any of the text actions above, so its EXTRA_TEXT is cleared
                    // instead of opened.
                    this.intent.action = ""
                    WebViewActivity.start(this@MainActivity, url)
                }
            }
        }
    }

    override fun initView() {}

    companion object {
        /**
         * Action string that handleIntent matches for widget taps.
         */
        const val SHORTCUT_WIDGET_ACTION = "shortcut_widget_action"

        /**
         * Starts MainActivity in a fresh task with the shortcut extra set, so initData opens the
         * shortcut tab; CLEAR_TASK with NEW_TASK first removes the activities already in the task.
         */
        fun startShortcut(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("shortcut", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

}
