/*
 * Builds the browser's drop-down menu as an XPopup attach popup, with page actions, mode toggles
 * and shortcuts to other screens. addInnerContent inflates the layout, and onCreate then uses the
 * constructor's page snapshot, SettingManager values and local appDb rows to set each toggle's
 * selected state and wire every entry. Each entry either calls back through
 * MenuFragment.OnMenuClickListener, starts an activity, or posts to the server and updates the UI
 * only when the response code is 1. bookMarkAdded and collectWeb are shared state:
 * checkBookMarkStatus fills them when the menu opens, and the star handler reads them to choose
 * between delete and add.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.updateLayoutParams
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.RxUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.click.DoubleClickHelper
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.subscribeTo
import com.lxj.xpopup.core.AttachPopupView
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.CollectWeb
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.PureModeUrl
import com.ixmefen.browser.databinding.MenuAttachViewLayoutBinding
import com.ixmefen.browser.livedata.AddBookMarkLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.config.ConfigUtils
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.view.activity.BookMarkActivity
import com.ixmefen.browser.view.activity.DownloadActivity
import com.ixmefen.browser.view.activity.LoginActivity
import com.ixmefen.browser.view.activity.SettingActivity
import com.ixmefen.browser.view.activity.ShelfActivity
import com.ixmefen.browser.view.activity.WebHistoryActivity
import com.ixmefen.browser.view.fragment.MenuFragment
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The constructor values are a snapshot taken when the menu is built, and only loading changes
 * later, through updateLoading. A null or blank url hides the page-specific entries. A null
 * activity means no server request runs, because every request is launched from activity's scope.
 */
class MenuAttachView(
    context: Context,
    val canGoBack: Boolean,
    private val canGoForward: Boolean,
    private val showAction: Boolean,// 是否显示操作栏，下载，全部链接
    private var loading: Boolean,
    private val url: String? = null,
    private val title: String? = null,
    private val rootUrl: String? = null,
    private val activity: AppCompatActivity? = null,
    private val listener: MenuFragment.OnMenuClickListener? = null
) : AttachPopupView(context) {

    /**
     * Lateinit, so it is assigned in addInnerContent and must exist before onCreate or
     * updateLoading read it.
     */
    private lateinit var binding: MenuAttachViewLayoutBinding
    /**
     * Set only after the server confirms that the current url is a bookmark, and the star handler
     * branches on it to delete or add.
     */
    private var bookMarkAdded: Boolean = false
    /**
     * The bookmark record parsed from the check response. Its id is what the delete request sends,
     * so it stays null until a check succeeds.
     */
    private var collectWeb: CollectWeb? = null

    override fun addInnerContent() {
        // Inflated against attachPopupContainer with attachToRoot false, so the root gets that
        // container's layout params; it is then added by hand.
        binding = MenuAttachViewLayoutBinding.inflate(LayoutInflater.from(context), attachPopupContainer, false)
        attachPopupContainer.addView(binding.root)
    }

    /**
     * Lets the owner switch the refresh/stop icon while the menu is open; it only changes the
     * icon, not what the refresh click does.
     */
    fun updateLoading(isLoading: Boolean){
        this.loading = isLoading
        binding.ivRefresh.setImageResource(if(this.loading) R.mipmap.ic_stop_refresh else R.mipmap.ic_refresh)
    }

    override fun onCreate() {
        super.onCreate()
        if (!url.isNullOrBlank()) {
            binding.llAddShelf.setOnClickListener {
                listener?.addToShelf()
                dismiss()
            }



            // Pure-mode choices are stored and looked up by the root domain that WebContentUtils
            // returns, not by the full url.
            val rootDomain = WebContentUtils.getRootDomain(url ?: "")
            // Resolution order in pure read mode: an explicit PureModeUrl row wins (status 1 means
            // on), then a white-list row forces off, then the toggle is on exactly when a
            // black-list row exists. Outside pure read mode only a PureModeUrl row with status 1
            // turns it on.
            if (SettingManager.isPureReadMode()) {
                val pure = appDb.pureModeUrlDao.getBlackUrlByUrl(rootDomain)
                if (pure != null) {
                    binding.ivPureMode.isSelected = pure.status == 1
                } else {
                    val whiteUrl = appDb.whiteUrDao.getWhiteUrlByUrl(rootDomain)
                    if (whiteUrl != null) {
                        binding.ivPureMode.isSelected = false
                    } else {
                        val black = appDb.blackUrlDao.getBlackUrlByUrl(rootDomain)
                        binding.ivPureMode.isSelected = black != null
                    }
                }
            } else {
                val pure = appDb.pureModeUrlDao.getBlackUrlByUrl(rootDomain)
                if (pure != null) {
                    binding.ivPureMode.isSelected = pure.status == 1
                } else {
                    binding.ivPureMode.isSelected = false
                }
            }
            // Sends the requested new state, 1 to switch on and 0 to switch off, and changes the
            // icon, the local row and the listener only after the server returns code 1.
            binding.clPureMode.setOnClickListener {
                val rootDomain = WebContentUtils.getRootDomain(url ?: "")
                activity?.scopeLoading {
                    val map = Api.saveHostPureMode(rootDomain, if (!binding.ivPureMode.isSelected) 1 else 0)
                    // 公共请求参数
                    if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                        map["uid"] = UserDataHelper.getInstance().uid
                    }
                    map["app_version"] = "13.7"
                    map["platform"] = "android"
                    map["appid"] = "com.ixmefen.browser"
                    map["channel"] = ChannelUtils.getChannel()
                    map["open_udid"] = DeviceUtils.getAndroidID()
                    // Current Unix time in seconds plus 43200 (twelve hours), sent as text; for
                    // example, at 1,000,000 s it sends "1043200".
                    map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                    val result = Post<String>(API.BASE_URL) {
                        // Every map entry becomes a form parameter through toString, and a null
                        // value is passed on as null.
                        map.forEach { (key, value) -> param(key, value?.toString()) }
                    }.await()
                    // Parsing runs on the IO dispatcher; buildType supplies the generic
                    // BaseResponse<Any> type that Gson needs.
                    val bean = withContext(Dispatchers.IO) {
                        GSON.fromJson<BaseResponse<Any>>(result, buildType(BaseResponse::class.java, Any::class.java))
                    }
                    if (bean.code == 1) {
                        val data = bean.data
                        // The icon is flipped first, so the row written below and the listener
                        // call both carry the state the server accepted.
                        binding.ivPureMode.isSelected = !binding.ivPureMode.isSelected
                        if (binding.ivPureMode.isSelected) {
                            appDb.pureModeUrlDao.insert(PureModeUrl(rootDomain, 1))
                        } else {
                            appDb.pureModeUrlDao.insert(PureModeUrl(rootDomain, 0))
                        }
                        listener?.pureReadMode(binding.ivPureMode.isSelected)
                    } else if (bean.code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(bean.code, bean.msg)
                    } else {
                        throw ServerException(bean.code, bean.msg)
                    }
                }
            }

        } else {
            // Without a page there is nothing to shelve, filter or read, so these entries are
            // hidden.
            binding.llAddShelf.gone()
            binding.clNoPictureMode.gone()
            binding.clPureMode.gone()
        }

        binding.ivDarkMode.isSelected = SettingManager.isNightMode()
        // Saves 2 when switched on and 1 when off, the values of AppCompatDelegate's
        // MODE_NIGHT_YES and MODE_NIGHT_NO. The default night mode is set in the dismissWith
        // callback, after the popup has closed.
        binding.clDarkMode.setOnClickListener {
            binding.ivDarkMode.isSelected = !binding.ivDarkMode.isSelected
            if (binding.ivDarkMode.isSelected) {
                SettingManager.saveThemeMode(2)
            } else {
                SettingManager.saveThemeMode(1)
            }
            dismissWith {
                AppCompatDelegate.setDefaultNightMode(SettingManager.getThemeMode())
            }
            Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeTo {

                }
        }



        binding.llDownloadManager.setOnClickListener {
            context?.startActivity(Intent(context, DownloadActivity::class.java))
            dismiss()
        }

        // Whether this goes back or closes the page is left to the listener; initLastNextStatus
        // only picks the icon.
        binding.ivLast.setOnClickListener {
            listener?.onLastClick()
            dismiss()
        }

        binding.llAddShortcut.setOnClickListener {
            listener?.addToShortcut()
            dismiss()
        }
        // With no listener (Home) there is nothing to add, as with the shelf entry without a page.
        if (listener == null) binding.llAddShortcut.gone()

        binding.ivNext.setOnClickListener {
            listener?.onNextClick()
            dismiss()
        }

        // The same callback is sent whether the icon shows refresh or stop, so the listener must
        // use its own loading state to choose.
        binding.ivRefresh.setOnClickListener {
            listener?.onRefresh()
            dismiss()
        }

        binding.llLinks.setOnClickListener {
            listener?.showAllLinks()
            dismiss()
        }

        // A logged-out user is sent to LoginActivity and the popup stays open. A logged-in user
        // deletes or adds depending on bookMarkAdded.
        DoubleClickHelper.click(binding.ivAddMark) {
            if (UserDataHelper.getInstance().isLogin) {
                if(bookMarkAdded){
                    activity?.scopeLoading {
                        // Sends collectWeb's id, which is null if the opening check did not
                        // produce a record.
                        val map = Api.deleteBookMark(collectWeb?.id)
                        if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                            map["uid"] = UserDataHelper.getInstance().uid
                        }
                        map["app_version"] = "13.7"
                        map["platform"] = "android"
                        map["appid"] = "com.ixmefen.browser"
                        map["channel"] = ChannelUtils.getChannel()
                        map["open_udid"] = DeviceUtils.getAndroidID()
                        map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                        val result = Post<String>(API.BASE_URL) {
                            map.forEach { (key, value) -> param(key, value?.toString()) }
                        }.await()
                        val bean = withContext(Dispatchers.IO) {
                            GSON.fromJson<BaseResponse<Any>>(result, buildType(BaseResponse::class.java, Any::class.java))
                        }
                        if (bean.code == 1) {
                            val data = bean.data
                            // On success the star reverts and the flag clears. AddBookMarkLiveData
                            // is set through value rather than postValue, which LiveData only
                            // allows on the main thread.
                            binding.ivAddMark.setImageResource(R.mipmap.ic_add_mark_star)
                            bookMarkAdded = false
                            AddBookMarkLiveData.get().value = true
                        } else if (bean.code == -10001) {
                            LoginFailureLiveData.get().postValue(true)
                            throw ServerException(bean.code, bean.msg)
                        } else {
                            throw ServerException(bean.code, bean.msg)
                        }
                    }
                }else{
                    activity?.scopeLoading {
                        // The title defaults to empty. The icon address is rootUrl with
                        // /favicon.ico appended, so a rootUrl made of scheme and host points at
                        // the site's root icon.
                        val map = Api.addBookMark(title ?: "", "${rootUrl}/favicon.ico", url?:"")
                        if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                            map["uid"] = UserDataHelper.getInstance().uid
                        }
                        map["app_version"] = "13.7"
                        map["platform"] = "android"
                        map["appid"] = "com.ixmefen.browser"
                        map["channel"] = ChannelUtils.getChannel()
                        map["open_udid"] = DeviceUtils.getAndroidID()
                        map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                        val result = Post<String>(API.BASE_URL) {
                            map.forEach { (key, value) -> param(key, value?.toString()) }
                        }.await()
                        val bean = withContext(Dispatchers.IO) {
                            GSON.fromJson<BaseResponse<Any>>(result, buildType(BaseResponse::class.java, Any::class.java))
                        }
                        if (bean.code == 1) {
                            val data = bean.data
                            binding.ivAddMark.setImageResource(R.mipmap.ic_bookmark_entry)
                            bookMarkAdded = true
                            AddBookMarkLiveData.get().value = true
                            // 重新请求当前地址是否为书签
                            val checkMap = Api.checkBookMark(url?:"")
                            if (!checkMap.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                                checkMap["uid"] = UserDataHelper.getInstance().uid
                            }
                            checkMap["app_version"] = "13.7"
                            checkMap["platform"] = "android"
                            checkMap["appid"] = "com.ixmefen.browser"
                            checkMap["channel"] = ChannelUtils.getChannel()
                            checkMap["open_udid"] = DeviceUtils.getAndroidID()
                            checkMap["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                            val checkResult = Post<String>(API.BASE_URL) {
                                checkMap.forEach { (key, value) -> param(key, value?.toString()) }
                            }.await()
                            val bookmarkBean = withContext(Dispatchers.IO) {
                                GSON.fromJson<BaseResponse<JsonObject>>(checkResult, buildType(BaseResponse::class.java, JsonObject::class.java))
                            }
                            if (bookmarkBean.code == 1) {
                                val data = bookmarkBean.data
                                val bookmark = data.get("bookmark")
                                // The bookmark JsonElement is written back to JSON text and parsed
                                // again as a CollectWeb.
                                collectWeb = runCatching {
                                    GSON.fromJson<Any>(GSON.toJson(bookmark), object : TypeToken<CollectWeb>() {}.type) as? CollectWeb
                                }.getOrNull()!!
                            } else if (bookmarkBean.code == -10001) {
                                LoginFailureLiveData.get().postValue(true)
                                throw ServerException(bookmarkBean.code, bookmarkBean.msg)
                            } else {
                                throw ServerException(bookmarkBean.code, bookmarkBean.msg)
                            }
                        } else if (bean.code == -10001) {
                            LoginFailureLiveData.get().postValue(true)
                            throw ServerException(bean.code, bean.msg)
                        } else {
                            throw ServerException(bean.code, bean.msg)
                        }
                    }
                }
            } else {
                // The popup is left open here, unlike the entries that dismiss after starting an
                // activity.
                context?.startActivity(Intent(context, LoginActivity::class.java))
            }

        }

        // Bookmarks and the shelf both require login; without it, LoginActivity opens and the
        // popup is not dismissed.
        binding.llBookmark.setOnClickListener {
            if (!UserDataHelper.getInstance().isLogin) {
                context?.startActivity(Intent(context, LoginActivity::class.java))
                return@setOnClickListener
            }
            context?.startActivity(Intent(context, BookMarkActivity::class.java))
            dismiss()
        }

        binding.llShelf.setOnClickListener {
            if (!UserDataHelper.getInstance().isLogin) {
                context?.startActivity(Intent(context, LoginActivity::class.java))
                return@setOnClickListener
            }
            context?.startActivity(Intent(context, ShelfActivity::class.java))
            dismiss()
        }

        binding.llHistory.setOnClickListener {
            context?.startActivity(Intent(context, WebHistoryActivity::class.java))
            dismiss()
        }

        // The entry is hidden when url is blank, so the shared text is normally the page url. A
        // failure to start the chooser shows a toast, and the popup closes in either case.
        binding.llShare.setOnClickListener {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, url)
            }
            try {
                val chooser = Intent.createChooser(shareIntent, "分享链接")
                context?.startActivity(chooser)
            } catch (e: Exception) {
                ToastUtils.showShort("分享失败")
            }
            dismiss()
        }

        binding.llSetting.setOnClickListener {
            context?.startActivity(Intent(context, SettingActivity::class.java))
            dismiss()
        }

        // Reads the stored flag, saves its inverse and mirrors it on the icon; dismiss runs only
        // inside listener?.apply, so with no listener the popup stays open.
        binding.llPcMode.setOnClickListener {
            val pcMode = SettingManager.isPcMode()
            SettingManager.savePcMode(!pcMode)
            binding.ivPcMode.isSelected = !pcMode
            listener?.apply {
                onPcMode(!pcMode)
                dismiss()
            }
        }

        // Same toggle pattern as PC mode, applied to the no-picture setting.
        binding.clNoPictureMode.setOnClickListener {
            val noPictureMode = SettingManager.isNoPictureMode()
            SettingManager.saveNoPictureMode(!noPictureMode)
            binding.ivNoPictureMode.isSelected = !noPictureMode
            listener?.apply {
                onNoPictureMode(!noPictureMode)
                dismiss()
            }
        }



        initLastNextStatus()
        // Setting llAction's height to 0 collapses it while keeping it in the layout, and links
        // and downloads are hidden along with it.
        if (!showAction) {
            binding.llAction.updateLayoutParams<ViewGroup.LayoutParams> {
                height = 0
            }
            binding.llLinks.gone()
            binding.llDownloadManager.gone()
        }

        // This check is asynchronous, so the star icon may change after the menu is already
        // showing.
        checkBookMarkStatus()

        // Both toggles start from the stored settings, which their click handlers flip.
        binding.ivPcMode.isSelected = SettingManager.isPcMode()
        binding.ivNoPictureMode.isSelected = SettingManager.isNoPictureMode()

        if (url.isNullOrBlank()){
            binding.llShare.gone()
        }
        binding.ivRefresh.setImageResource(if(loading) R.mipmap.ic_stop_refresh else R.mipmap.ic_refresh)

        // The dot shows only when the config value is above 187. The default of 1 keeps it hidden
        // when the key is missing.
        if (ConfigUtils.readIntegerConfig("web_apk_latest_version", 1) > 187) {
            binding.viewDot.visibility = View.VISIBLE
        } else {
            binding.viewDot.visibility = View.GONE
        }
    }

    /**
     * Runs only for a non-blank url and a non-null activity. It uses scopeNetLife instead of
     * scopeLoading, so no loading dialog appears.
     */
    private fun checkBookMarkStatus() {
        if (!url.isNullOrBlank()){
            activity?.scopeNetLife {
                val map = Api.checkBookMark(url ?: "")
                if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                    map["uid"] = UserDataHelper.getInstance().uid
                }
                map["app_version"] = "13.7"
                map["platform"] = "android"
                map["appid"] = "com.ixmefen.browser"
                map["channel"] = ChannelUtils.getChannel()
                map["open_udid"] = DeviceUtils.getAndroidID()
                map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                val result = Post<String>(API.BASE_URL) {
                    map.forEach { (key, value) -> param(key, value?.toString()) }
                }.await()
                val bean = withContext(Dispatchers.IO) {
                    GSON.fromJson<BaseResponse<JsonObject>>(result, buildType(BaseResponse::class.java, JsonObject::class.java))
                }
                // Code 1 marks the page as bookmarked and keeps the record for later deletion;
                // other codes throw and fall into the catch below.
                if (bean.code == 1){
                    val data = bean.data
                    val bookmark = data.get("bookmark")
                    val w: CollectWeb = runCatching {
                        GSON.fromJson<Any>(GSON.toJson(bookmark), object : TypeToken<CollectWeb>() {}.type) as? CollectWeb
                    }.getOrNull()!!
                    // Stored so the star handler can send this record's id when deleting.
                    collectWeb = w
                    bookMarkAdded = true
                    binding.ivAddMark.setImageResource(R.mipmap.ic_bookmark_entry)
                }else if (bean.code == -10001) {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(bean.code, bean.msg)
                } else {
                    throw ServerException(bean.code, bean.msg)
                }
            }?.catch { e ->
                bookMarkAdded = false
                binding.ivAddMark.setImageResource(R.mipmap.ic_add_mark_star)
            }
        }
    }


    /**
     * Back is enabled at full opacity when history exists. Otherwise it shows the close-page icon
     * and is not disabled, so it still calls onLastClick. Forward is disabled and drawn at alpha
     * 0.5 when there is nothing ahead.
     */
    private fun initLastNextStatus() {
        if (canGoBack) {
            binding.ivLast.isEnabled = true
            binding.ivLast.alpha = 1F
            binding.ivLast.setImageResource(R.mipmap.ic_last)
        } else {
            binding.ivLast.setImageResource(R.mipmap.ic_close_web)
        }
        if (canGoForward) {
            binding.ivNext.isEnabled = true
            binding.ivNext.alpha = 1F
        } else {
            binding.ivNext.isEnabled = false
            binding.ivNext.alpha = 0.5F
        }
    }
}
