/*
 * Holds app settings as key/value entries in a persistent store reached through SPStaticUtils.
 * Some settings are property delegates built by boolSP or stringSP on their key string, and others
 * are paired get and save functions. Each getter supplies its own default for when the key was
 * never written. isNightMode combines the stored theme mode with the system configuration.
 * BookFilter keeps the shelf filter choices, including a folder stored as JSON through GSON.
 */
package com.ixmefen.browser.utils

import android.content.res.Configuration
import com.melmezo.core.utils.SPStaticUtils
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfFolder
import kotlin.jvm.JvmStatic

object SettingManager {

    private const val NIGHT_MODE = "night_mode" //夜间模式

    /**
     * 是否同意服务协议
     */
    private const val AGREEMENT_SERVICES = "agreement_services"
    /**
     * Backed by the AGREEMENT_SERVICES key through boolSP, and false until an agreement is saved.
     */
    var agreementServices by AGREEMENT_SERVICES.boolSP(false)

    /**
     * 推送开关
     */
    private const val NOTIFICATION_STATUS = "notification_status"
    var notificationStatus by NOTIFICATION_STATUS.boolSP(true)

    /**
     * 拒绝权限提示
     */
    private const val DENIED_NOTIFICATION_PERMISSION = "DENIED_NOTIFICATION_PERMISSION"
    var deniedNotificationPermission by DENIED_NOTIFICATION_PERMISSION.boolSP(false)

    /**
     * 翻译语言
     */
    private const val TRANSLATE_LANG = "translate_lang"
    /**
     * The default argument is evaluated once, when SettingManager is first initialized, so a later
     * device language change does not alter the fallback for this process.
     */
    var translateLang: String by TRANSLATE_LANG.stringSP(MyApplication.deviceLang)

    /**
     * 翻译引擎
     */
    private const val TRANSLATE_GOOGLE = "translate_google"
    var translateGoogle: Boolean by TRANSLATE_GOOGLE.boolSP(true) //true使用google

    /**
     * 快捷栏，Json
     */
    private const val SHORTCUT_LIST = "shortcut_list"
    var shortcutList by SHORTCUT_LIST.stringSP("")

    /**
     * 页面自动朗读
     */
    private const val AUTO_TTS = "auto_tts"
    fun saveAutoTTS(autoTTS: Boolean) {
        SPStaticUtils.put(AUTO_TTS, autoTTS)
    }

    /**
     * Stays off until saveAutoTTS stores true.
     */
    fun isAutoTTS(): Boolean = SPStaticUtils.getBoolean(AUTO_TTS, false)

    /**
     * 显示全屏
     */
    private const val SHOW_READ_CLEAN = "show_read_clean"
    fun saveShowReadClean(show: Boolean) {
        SPStaticUtils.put(SHOW_READ_CLEAN, show)
    }

    /**
     * Defaults to true, so full-screen reading is on before the user ever saves a choice.
     */
    fun isShowReadClean(): Boolean = SPStaticUtils.getBoolean(SHOW_READ_CLEAN, true)

    /**
     * 通用章节链接规则
     */
    private const val GENERAL_CHAPTER_LINK_RULE = "GENERAL_CHAPTER_LINK_RULE"
    fun saveGeneralChapterLinkRule(on: Boolean) {
        SPStaticUtils.put(GENERAL_CHAPTER_LINK_RULE, on)
    }

    /**
     * 上次请求链接时间
     */
    private const val LAST_REQUEST_URLS = "last_request_urls"
    /**
     * Stores wall-clock milliseconds. Before any save, getLastRequestUrlTime returns 0L, so the
     * current time minus it equals the full epoch time.
     */
    fun saveLastRequestUrlTime() {
        SPStaticUtils.put(LAST_REQUEST_URLS, System.currentTimeMillis())
    }

    fun getLastRequestUrlTime(): Long {
        return SPStaticUtils.getLong(LAST_REQUEST_URLS, 0L)
    }


    /**
     * 智能排版
     */
    private const val PURE_READ_MODE = "pure_read_mode"

    fun savePureReadMode(pureReadMode: Boolean) {
        SPStaticUtils.put(PURE_READ_MODE, pureReadMode)
    }

    fun isPureReadMode(): Boolean = SPStaticUtils.getBoolean(PURE_READ_MODE, true)

    /** Api地址 */
    private const val API_URL = "api_url"
    /**
     * Returns the empty-string default until saveApiUrl has stored an address.
     */
    fun getApiUrl() = SPStaticUtils.getString(API_URL, "")

    fun saveApiUrl(url: String) {
        SPStaticUtils.put(API_URL, url)
    }

    /** 退出Tag */
    private const val EXIT_TAB_TAG = "exit_tab_tag"
    /**
     * No default is passed, so the result before any save is whatever SPStaticUtils.getString uses
     * as its own fallback.
     */
    fun getExitTabTag() = SPStaticUtils.getString(EXIT_TAB_TAG)

    fun saveExitTabTag(tag: String) {
        SPStaticUtils.put(EXIT_TAB_TAG, tag)
    }

    private const val WEBS_RANK = "webs_rank"
    var showWebsRank: Boolean by WEBS_RANK.boolSP(false)

    /**
     * 是否启用无图模式
     */
    private const val NO_PICTURE_MODE = "no_picture_mode"
    fun isNoPictureMode(): Boolean = SPStaticUtils.getBoolean(NO_PICTURE_MODE, false)
    fun saveNoPictureMode(noPictureMode: Boolean) {
        SPStaticUtils.put(NO_PICTURE_MODE, noPictureMode)
    }

    /**
     * 主题模式，-1跟随系统
     */
    private const val THEME_MODE = "theme_mode"
    /**
     * -1 means follow the system. isNightMode treats a stored 2 as night and any other value
     * except -1 as day.
     */
    fun getThemeMode(): Int = SPStaticUtils.getInt(THEME_MODE, -1)
    fun saveThemeMode(mode: Int) {
        SPStaticUtils.put(THEME_MODE, mode)
    }

    /**
     * 默认浏览器标识
     */
    private const val USER_AGENT = "user_agent"
    /**
     * The !! relies on getString returning the given non-null default when the key is missing.
     */
    fun getUserAgent(): String {
        return SPStaticUtils.getString(USER_AGENT, "")!!
    }

    fun saveUserAgent(userAgent: String) {
        SPStaticUtils.put(USER_AGENT, userAgent)
    }

    /* Pc Mode Ua's */
    const val PC_USER_AGENT =
        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36 Edg/115.0.1901.188"
    const val BAIDU_ZHIZHU_USER_AGENT =
        "Mozilla/5.0 (Linux;u;Android 4.2.2;zh-cn;) AppleWebKit/534.46 (KHTML,like Gecko) Version/5.1 Mobile Safari/10600.6.3 (compatible; Baiduspider/2.0; +http://www.baidu.com/search/spider.html)"

    /**
     * 浏览器标识
     */
    private const val USER_AGENT_TITLE = "user_agent_title"
    /**
     * Falls back to the label 默认 when no title is saved; the title is stored separately from the
     * user agent itself and is never checked against it.
     */
    fun getUserAgentTitle(): String {
        return SPStaticUtils.getString(USER_AGENT_TITLE, "默认")!!
    }

    fun saveUserAgentTitle(title: String) {
        SPStaticUtils.put(USER_AGENT_TITLE, title)
    }

    /**
     * 搜索引擎
     */
    private const val SEARCH_ENGINE = "search_engine"
    /**
     * Defaults to the first entry in getSearchIcon's table, so a fresh install shows that entry's
     * icon.
     */
    fun getSearchEngine(): String {
        return SPStaticUtils.getString(SEARCH_ENGINE, "https://m.baidu.com/s?wd=")!!
    }

    /**
     * Matches the stored string exactly, so a trailing slash or scheme change falls to the Baidu
     * icon. "ixmefen" is a plain tag, not a URL.
     */
    fun getSearchIcon(): Int = when (getSearchEngine()) {
        "https://m.baidu.com/s?wd=" -> R.mipmap.ic_baidu
        "http://www.sogou.com/web?query=" -> R.mipmap.ic_sougou
        "https://www.google.com/search?q=" -> R.mipmap.ic_sougou
        "https://www.bing.com/search?q=" -> R.mipmap.ic_bing_search
        "https://www.so.com/s?q=" -> R.mipmap.ic_360_search
        "https://m.sm.cn/s?q=" -> R.mipmap.ic_shenma_search
        "ixmefen" -> R.mipmap.ic_logo
        else -> R.mipmap.ic_baidu
    }

    /**
     * Stored exactly as given; getSearchIcon recognizes only the literal strings in its table.
     */
    fun saveSearchEngine(engine: String) {
        SPStaticUtils.put(SEARCH_ENGINE, engine)
    }

    /**
     * 是否夜间模式
     */
    @JvmStatic
    fun isNightMode(): Boolean {
        // An explicit theme mode takes priority. Example: a stored 1 returns false even when the
        // system is dark, a stored 2 returns true, and only -1 consults the system configuration.
        val themeMode = getThemeMode()
        return if (themeMode != -1) themeMode == 2 else {
            // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits, so other uiMode
            // flags cannot affect the comparison with UI_MODE_NIGHT_YES.
            return (MyApplication.instance.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
    }

    fun saveNightMode(nightMode: Boolean) {
        SPStaticUtils.put(NIGHT_MODE, nightMode)
    }

    /**
     * PC模式
     */
    private const val PC_MODE = "pc_mode"
    /**
     * Off unless savePcMode(true) has run.
     */
    fun isPcMode(): Boolean {
        return SPStaticUtils.getBoolean(PC_MODE, false)
    }

    fun savePcMode(pcMode: Boolean) {
        SPStaticUtils.put(PC_MODE, pcMode)
    }

    /**
     * 书籍过滤
     */
    object BookFilter {

        private const val BOOK_TYPE = "book_type"
        /**
         * Returns an empty string when no type filter has been saved.
         */
        fun getBookType() = SPStaticUtils.getString(BOOK_TYPE, "")

        fun saveBookType(type: String) {
            SPStaticUtils.put(BOOK_TYPE, type)
        }

        private const val ORDER_TYPE = "order_type"
        /**
         * Falls back to the order key last_time_desc when nothing has been saved.
         */
        fun getOrderType() = SPStaticUtils.getString(ORDER_TYPE, "last_time_desc")

        fun saveOrderType(orderType: String) {
            SPStaticUtils.put(ORDER_TYPE, orderType)
        }


        private const val READ_PROGRESS_TYPE = "read_progress_type"
        /**
         * Returns -1 when no progress filter has been saved.
         */
        fun getReadProgressType(): Int {
            return SPStaticUtils.getInt(READ_PROGRESS_TYPE, -1)
        }

        fun saveReadProgressType(type: Int) {
            SPStaticUtils.put(READ_PROGRESS_TYPE, type)
        }

        private const val BOOK_FROM = "book_from"
        /**
         * Returns an empty string when no source filter has been saved.
         */
        fun getBookFrom() = SPStaticUtils.getString(BOOK_FROM, "")

        fun saveBookFrom(bookFrom: String) {
            SPStaticUtils.put(BOOK_FROM, bookFrom)
        }

        private const val BOOK_FOLDER = "book_folder"
        /**
         * Parses the saved JSON into a ShelfFolder with GSON. With nothing saved, it parses the
         * built-in default instead: id 0, order 0, name 全部. A malformed saved string makes
         * fromJson throw rather than fall back to that default.
         */
        fun getBookFolder(): ShelfFolder {
            return GSON.fromJson(
                SPStaticUtils.getString(
                    BOOK_FOLDER,
                    "    {\n" +
                            "    \"mc_id\":0,\n" +
                            "    \"mc_name\":\"全部\",\n" +
                            "    \"order\":0\n" +
                            "}"
                ),
                ShelfFolder::class.java
            )
        }

        fun saveBookFolder(shelfFolder: ShelfFolder) {
            // Serialized with the same GSON instance that getBookFolder reads with, so a saved
            // folder comes back with the same fields.
            SPStaticUtils.put(BOOK_FOLDER, GSON.toJson(shelfFolder))
        }

    }

}
