/*
 * Builds the parameter maps for requests to one remote endpoint. Each function returns a new
 * HashMap whose "module" entry names the server operation, and whose other entries carry that
 * operation's arguments. Nothing here sends a request, holds state or checks input. Lists and
 * structured values are turned into JSON text first, with either fastjson's
 * JSONObject.toJSONString or GSON.toJson. As a result every value is a number, a string or null,
 * except in addToShelf, which nests a map under param. Nested objects hold the string and integer
 * constants for shelf filters, read state and sort order.
 */
package com.ixmefen.browser.utils

import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.db.entity.ReadProgress

/**
 * The functions read no fields of their own, so the order in which they are called does not
 * matter. Equal arguments give equal maps, apart from the device and user values read at call
 * time.
 */
object Api {

    /**
     * book type filter
     */
    object BookType {
        /**
         * These are plain String constants, not an enum, so any String is accepted where they are
         * meant to be used. Nothing checks that a value comes from this set.
         */
        const val ALL = ""
        const val TXT = "txt"
        const val MOBI = "mobi"
        const val EPUB = "epub"
        const val PDF = "pdf"
        const val WEB = "web"
    }

    /**
     * Like BookType, these are a convention only: the parameters that receive them are plain
     * String, so the compiler cannot enforce them.
     */
    object BookFrom {
        const val LOCAL = "local"
        const val NETWORK = "network"
        const val ALL = ""
    }

    /**
     * The three real states run from 0 to 2. ALL sits outside that range at -1, so it cannot
     * collide with a real state.
     */
    object ReadProgressType {
        const val UNREAD = 0
        const val READING = 1
        const val READ_COMPLETE = 2
        const val ALL = -1
    }

    /**
     * Sort keys travel as raw strings. ORDER_DESC and LAST_TIME_DESC hold the same text, so either
     * constant puts an identical value into a request.
     */
    object OrderType {
        const val ORDER_DESC = "last_time_desc"
        const val DATELINE_DESC = "dateline_desc"
        const val DATELINE_ASC = "dateline_asc"
        const val LAST_TIME_DESC = "last_time_desc"
        const val LAST_TIME_ASC = "last_time_asc"
    }

    /**
     * Takes no arguments, and the map holds only the module key, so every call returns an equal
     * one-entry map.
     */
    fun getNovelVoice(): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_voice"
        )
    }

    /**
     * @param username
     * @param password
     * @param email
     * 注册
     */
    fun register(username: String, password: String, email: String): HashMap<String, Any> {
        // Besides the account fields, the map gets the device brand and model from
        // android.os.Build and a token from DeviceUtils, all read at call time. The password goes
        // into the map unaltered.
        return hashMapOf(
            "module" to "register2",
            "username" to username,
            "password" to password,
            "email" to email,
            "device_name" to Build.BRAND,
            "device_model" to Build.MODEL,
            "device_token" to DeviceUtils.getAndroidID()
        )
    }


    /**
     * @param username
     * @param password
     * 登录
     */
    fun login(username: String, password: String): HashMap<String, Any> {
        // Sends the same three device fields as register but no email. Both read Build values
        // fresh on each call, so on one device the two maps carry matching device data.
        return hashMapOf(
            "module" to "login2",
            "username" to username,
            "password" to password,
            "device_name" to Build.BRAND,
            "device_model" to Build.MODEL,
            "device_token" to DeviceUtils.getAndroidID()
        )
    }

    /**
     * 加入书架
     */
    fun addToShelf(md5: String, fileName: String): HashMap<String, Any> {
        // The only builder that nests a map: param is a HashMap, not JSON text, so whatever
        // encodes the outer map must handle a nested object. m_optiontype is fixed at 1, m_price
        // and m_tag are set to empty strings, and md5 goes out under bookcode.
        return hashMapOf(
            "module" to "myself_supplement",
            "bookcode" to md5,
            "param" to hashMapOf(
                "m_optiontype" to 1,
                "m_name" to fileName,
                "m_price" to "",
                "m_tag" to ""
            )
        )
    }

    /**
     * module=my_bookshelf
     * @param type 类型 pdf  epub mobi txt
     * @param sort 排序
     * @param from network 网络书 local 本地书, 空全部
     * @param over 是否看完 0,1
     * @param classId 文件夹id
     * @param page 页数
     * @param pageLimit 每页数量
     */
    fun getShelfBooks(
        type: String,
        sort: String,
        from: String,
        over: Int,
        classId: Int,
        page: Int,
        pageLimit: Int
    ): HashMap<String, Any> {
        // All seven arguments are copied straight in; classId goes out as m_classid and pageLimit
        // as pagelimit. Nothing clamps page or pageLimit, so zero or negative values are sent as
        // given.
        return hashMapOf(
            "module" to "my_bookshelf",
            "type" to type,
            "sort" to sort,
            "from" to from,
            "over" to over,
            "m_classid" to classId,
            "page" to page,
            "pagelimit" to pageLimit,
        )
    }

    /**
     * 删除书架书籍
     */
    fun deleteBook(shelfid: List<String>): HashMap<String, Any> {
        // fastjson turns the id list into JSON array text. For example, listOf("3", "7") becomes
        // ["3","7"], and an empty list becomes [].
        return hashMapOf(
            "module" to "my_bookshelf_del",
            "shelf_ids" to JSONObject.toJSONString(shelfid)
        )
    }

    /**
     * 书籍分组 各类型数量
     */
    fun getBookNumGroup(classId: Int): HashMap<String, Any> {
        // Uses the same m_classid key as getShelfBooks and searchBooks, so one folder id addresses
        // all three.
        return hashMapOf(
            "module" to "my_bookshelf_count",
            "m_classid" to classId
        )
    }

    /**
     * 新建文件夹
     */
    fun createBookFolder(name: String): HashMap<String, Any> {
        // createBookFolder, renameBookFolderName, getBookFolders and deleteBookFolder share one
        // module and differ only by type: add, update, select or del.
        return hashMapOf(
            "module" to "myself_bookcategory",
            "type" to "add",
            "name" to name
        )
    }

    /**
     *  修改文件夹名称
     */
    fun renameBookFolderName(name: String, id: Int): HashMap<String, Any> {
        // The folder id goes under mid, the same key deleteBookFolder uses. The new name is passed
        // unchecked.
        return hashMapOf(
            "module" to "myself_bookcategory",
            "type" to "update",
            "mid" to id,
            "name" to name
        )
    }

    /**
     *  获取书架 文件夹
     */
    fun getBookFolders(): HashMap<String, Any> {
        // The select variant needs no folder id, so only module and type are sent.
        return hashMapOf(
            "module" to "myself_bookcategory",
            "type" to "select"
        )
    }

    /**
     * 修改书架 文件夹 排序
     */
    fun sortBookFolder(list: List<HashMap<String, String>>): HashMap<String, Any> {
        // Each map in the list is one sort entry. GSON.toJson turns the whole list into a single
        // string, so the request carries one sorts field, not one field per folder.
        return hashMapOf(
            "module" to "my_bookshelf_class",
            "sorts" to GSON.toJson(list)
        )
    }

    /**
     * Same shape as sortBookFolder and sortBooks; only the module differs. The keys inside each
     * entry map come entirely from the caller, since none are set here.
     */
    fun sortBookmark(list: List<HashMap<String, String>>): HashMap<String, Any> {
        return hashMapOf(
            "module" to "web_bookmark_sort",
            "sorts" to GSON.toJson(list)
        )
    }

    /**
     * 删除书架 文件夹
     */
    fun deleteBookFolder(mid: Int): HashMap<String, Any> {
        return hashMapOf(
            "module" to "myself_bookcategory",
            "type" to "del",
            "mid" to mid
        )
    }

    /**
     * 修改书籍分类
     */
    fun changeBookFolder(ids: List<String>, cid: Int): HashMap<String, Any> {
        // ids goes out as JSON text while cid stays a plain Int, so one folder id applies to every
        // listed book.
        return hashMapOf(
            "module" to "book_to_myclass",
            "ids" to GSON.toJson(ids),
            "cid" to cid
        )
    }

    /**
     * 修改书籍排序
     */
    fun sortBooks(sorts: ArrayList<HashMap<String, String>>): HashMap<String, Any> {
        // Takes ArrayList rather than List, so a caller holding a read-only List must copy it into
        // an ArrayList first.
        return hashMapOf(
            "module" to "my_bookshelf_sort",
            "sorts" to GSON.toJson(sorts)
        )
    }

    /**
     * 保存阅读进度
     */
    fun saveReadProgress(
        bookId: String?,
        id: String?,
        bookCode: String?,
        percent: String,
        over: Int,
        readProgress: ReadProgress?
    ): HashMap<String, Any?> {
        // The return type allows nulls. bookId, id and bookCode may be null and stay as null
        // entries. page_json is null when readProgress is null, otherwise it is the GSON text of
        // readProgress. percent is sent under speed and id under shelf_id.
        return hashMapOf(
            "module" to "myself_bookmark",
            "bookid" to bookId,
            "bookcode" to bookCode,
            "type" to "add",
            "page_json" to if (readProgress == null) null else GSON.toJson(readProgress),
            "speed" to percent,
            "shelf_id" to id,
            "over" to over
        )
    }

    // 记录网页 章节阅读记录
    fun saveSourceReadProgress(bookid: String, sourceid: String, url: String): HashMap<String, Any> {
        // Builds the same module and keys as recordChooseSource, so for equal arguments the two
        // maps are equal.
        return hashMapOf(
            "module" to "novel_view_history",
            "bookid" to bookid,
            "sourceid" to sourceid,
            "url" to url
        )
    }


    /**
     * 得到阅读进度
     */
    fun getReadProgress(bookId: String?, shelf_id: String?, bookCode: String?): HashMap<String, Any?> {
        // Uses the module that saveReadProgress writes to, but with type select and the same three
        // identifiers, any of which may be null.
        return hashMapOf(
            "module" to "myself_bookmark",
            "bookid" to bookId,
            "bookcode" to bookCode,
            "shelf_id" to shelf_id,
            "type" to "select"
        )
    }

    /**
     * 搜索书籍
     */
    fun searchBooks(classId: Int, keyword: String): HashMap<String, Any> {
        // The search is scoped by m_classid, and the keyword is sent as given, without trimming.
        return hashMapOf(
            "module" to "my_bookshelf_search",
            "m_classid" to classId,
            "keyword" to keyword
        )
    }

    /**
     * 网络小说新方法
     * 得到换源列表
     */
    fun getBookSource(bookId: String?): HashMap<String, Any?> {
        // A null bookId stays as a null entry in the HashMap rather than being dropped.
        return hashMapOf(
            "module" to "novel_web_source_v2",
            "bookid" to bookId
        )
    }

    /**
     * 网络小说新方法
     * 换源
     */
    fun changeBookSource(sourceid: String?, bookid: String?, id: String?): HashMap<String, Any?> {
        // The id argument is sent under the key web_id; sourceid and bookid keep their own names.
        return hashMapOf(
            "module" to "novel_bookshelf_source",
            "sourceid" to sourceid,
            "bookid" to bookid,
            "web_id" to id
        )
    }

    /**
     * 获取url对应的书籍名称 , 作者章节
     */
    fun searchBook(name: String, url: String?, author: String?): HashMap<String, Any?> {
        // name is required, but url and author may be null; each is stored under its own name.
        return hashMapOf(
            "module" to "novel_search",
            "name" to name,
            "url" to url,
            "author" to author,
        )
    }

    /**
     * 添加 url 到用户 书籍详情中去
     */
    fun addUrlToBook(name: String?, author: String?, url: String?, bookid: String?, link_title: String?, select: Int = 0, rebind: Int = 0): HashMap<String, Any?> {
        // link_title is the only argument swapped for an empty string when null, so that key never
        // holds null, while name, author, url and bookid can. select and rebind default to 0, and
        // rebind is sent as is_rebind.
        return hashMapOf(
            "module" to "novel_add",
            "name" to name,
            "author" to author,
            "url" to url,
            "bookid" to bookid,
            "select" to select,
            "link_title" to (link_title ?: ""),
            "is_rebind" to rebind
        )
    }

    /**
     * 保存网页 网络书 最后阅读记录
     */
    fun saveWebReadRecord(bookid: String?, url: String?): HashMap<String, Any?> {
        // over is fixed at 1 here, unlike saveReadProgress, where the caller supplies it.
        return hashMapOf(
            "module" to "novel_view_record",
            "bookid" to bookid,
            "url" to url,
            "over" to 1
        )
    }


    /**
     * 获取 网络书的  源网站 章节
     */
    fun getWebBookChapters(bookid: String?, sourceid: String?): HashMap<String, Any?> {
        // Sends the same bookid and sourceid pair as getSourceLinks, under a different module.
        return hashMapOf(
            "module" to "novel_chapter",
            "bookid" to bookid,
            "sourceid" to sourceid
        )
    }

    /**
     * 上传 网页 章节
     */
    fun uploadWebHtml(content: String, id: String?): HashMap<String, Any?> {
        // content is placed in the map unchanged, with no size limit, so a large page makes a
        // large request.
        return hashMapOf(
            "module" to "novel_chapter_submit",
            "id" to id,
            "content" to content
        )
    }

    /**
     * 通过api 搜索书籍
     */
    fun searchBookByApi(name: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_search_api",
            "name" to name
        )
    }

    /**
     * 检查是否为书籍网址
     */
    fun checkUrlBook(url: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_check_url",
            "url" to url
        )
    }

    /**
     * 获取黑名单,白名单
     */
    fun getWhiteBlackUrl(): HashMap<String, Any> {
        // Takes no arguments, so the map is the same on every call.
        return hashMapOf(
            "module" to "url_list"
        )
    }

    /**
     * 获取链接过滤规则
     */
    fun getLinkFilterRules(): HashMap<String, Any> {
        // status comes from the current user's filter value through UserDataHelper. If userInfo or
        // its filter is null, the elvis operator falls back to 0, so this key is never null.
        return hashMapOf(
            "module" to "filter_link_list",
            "status" to (UserDataHelper.getInstance().userInfo?.filter
                ?: 0)
        )
    }


    /**
     * The argument-free counterpart of getLinkFilterRules; it reads no user setting and sends no
     * status.
     */
    fun getShortCutLinkFilterRules(): HashMap<String, Any> {
        return hashMapOf(
            "module" to "shortcut_link_filter_default"
        )
    }

    /**
     * 保存链接过滤规则
     */
    fun saveLinkFilterRules(
        rules: List<String>,
        type: String,
    ): HashMap<String, Any> {
        // The rule list becomes one JSON string under rules; type is passed unchanged.
        return hashMapOf(
            "module" to "filter_link_add",
            "rules" to GSON.toJson(rules),
            "type" to type
        )
    }

    /**
     * 重置 链接过滤规则
     */
    fun resetLinkFilter(): HashMap<String, Any> {
        return hashMapOf(
            "module" to "filter_link_reset"
        )
    }

    /**
     * Sends the keyword list as JSON under keywords. addNameToAdFilterRule sends a similar list
     * under rules to a different module.
     */
    fun addAdFilterRule(host: String, keywords: List<String>, type: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "block_keyword",
            "host" to host,
            "type" to type,
            "keywords" to GSON.toJson(keywords)
        )
    }

    /**
     * The parameter order is type, host, keywords, unlike addAdFilterRule's host, keywords, type.
     * Both type and host are String, so swapping them still compiles.
     */
    fun addNameToAdFilterRule(type: String, host: String, keywords: List<String>): HashMap<String, Any> {
        return hashMapOf(
            "module" to "filter_link_add_new",
            "host" to host,
            "type" to type,
            "rules" to GSON.toJson(keywords)
        )
    }

    /**
     * Rules are fetched per host, the same host key used by the add, status and clear calls.
     */
    fun getAdFilterRules(host: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "block_keyword_list",
            "host" to host
        )
    }

    /**
     * id is a Long; type and status are passed through unchecked, and together they decide what
     * the single module does with the rule.
     */
    fun deleteOrSelectRule(id: Long, type: String, status: Int): HashMap<String, Any> {
        return hashMapOf(
            "module" to "block_keyword_select",
            "id" to id,
            "type" to type,
            "status" to status
        )
    }

    /**
     * Changes one keyword by rule id. Unlike the add calls, the keyword is a plain string, not
     * JSON.
     */
    fun updateFilterRule(id: Long, keyword: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "block_keyword_update",
            "keyword" to keyword,
            "id" to id
        )
    }

    /**
     * Sends a change_password request made of username and email only. checkDeviceRegister uses
     * this module too, with both fields set to empty strings.
     */
    fun sendEmail(username: String, email: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "change_password",
            "username" to username,
            "email" to email
        )
    }

    /**
     * 修改用户信息
     */
    fun updateUserInfo(oldPsw: String, newPsw: String): HashMap<String, Any> {
        // The old and new passwords go out unaltered under oldpw and newpw, and type is fixed to
        // update.
        return hashMapOf(
            "module" to "user_edit",
            "type" to "update",
            "oldpw" to oldPsw,
            "newpw" to newPsw
        )
    }

    /**
     * 上传 广告过滤器 规则 效果
     */
    fun uploadFilterRuleEffect(id: Long): HashMap<String, Any> {
        // Sends only the Long rule id, the same kind of id that deleteOrSelectRule and
        // updateFilterRule take.
        return hashMapOf(
            "module" to "block_keyword_count",
            "id" to id
        )
    }

    /**
     * 上传 网页 阅读时间
     */
    fun uploadSourceStayTime(sourceid: String?, time: Long): HashMap<String, Any?> {
        // The value goes out under the key seconds as given; no unit conversion happens here.
        return hashMapOf(
            "module" to "source_read_time",
            "sourceid" to sourceid,
            "seconds" to time
        )
    }

    /**
     * 更新 广告过滤规则 状态
     */
    fun updateFilterRuleStatus(host: String, type: String, status: Int): HashMap<String, Any> {
        // Sets status per host and type, not per rule id as deleteOrSelectRule does.
        return hashMapOf(
            "module" to "block_status",
            "host" to host,
            "type" to type,
            "status" to status
        )
    }

    /**
     * 获取热门 过滤规则
     */
    fun getHotFilterRules(host: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "block_keyword_hot",
            "host" to host
        )
    }

    /**
     * 获取纯净 模式
     */
    fun getHostPureMode(host: String): HashMap<String, Any> {
        // Reading and saving pure mode are both keyed by host. The save call, host_pure_mode_edit,
        // adds an Int status.
        return hashMapOf(
            "module" to "host_pure_mode",
            "host" to host
        )
    }

    /**
     * 保存 纯净 模式
     */
    fun saveHostPureMode(host: String, status: Int): HashMap<String, Any> {
        return hashMapOf(
            "module" to "host_pure_mode_edit",
            "host" to host,
            "status" to status
        )
    }

    // 获取自定义 纯净模式 网站列表
    fun getCustomPureModeUrls(): HashMap<String, Any> {
        return hashMapOf(
            "module" to "host_pure_mode_list",
        )
    }

    /**
     * 获取线上 字体
     */
    fun getOnlineFonts(): HashMap<String, Any> {
        return hashMapOf(
            "module" to "android_ttflist",
        )
    }

    /**
     * 反馈链接
     */
    fun feedbackLink(link: String, remark: String): HashMap<String, Any> {
        // Both link and remark are free text passed through unchanged.
        return hashMapOf(
            "module" to "link_feedback",
            "link" to link,
            "remark" to remark
        )
    }

    /**
     * 网络书 章节 反馈
     */
    fun feedbackSourceStatus(sourceid: String?, code: Int): HashMap<String, Any?> {
        // code is an Int passed through unchecked, and sourceid may be null.
        return hashMapOf(
            "module" to "web_source_status",
            "sourceid" to sourceid,
            "code" to code
        )
    }

    /**
     * 获取书籍源章节链接列表
     */
    fun getSourceLinks(bookid: String?, sourceid: String?): HashMap<String, Any?> {
        return hashMapOf(
            "module" to "novel_source_list",
            "bookid" to bookid,
            "sourceid" to sourceid
        )
    }

    /**
     * 切换 源章节 链接
     */
    fun changeSourceLink(bookid: String?, sid: String?): HashMap<String, Any?> {
        // The target link is identified by sid, the same key that bindSource uses for its source
        // id.
        return hashMapOf(
            "module" to "novel_source_url_edit",
            "bookid" to bookid,
            "sid" to sid
        )
    }

    /**
     * 获取 收藏夹 列表
     */
    fun getBookMarkList(): HashMap<String, Any> {
        return hashMapOf(
            "module" to "web_bookmark_list"
        )
    }

    /**
     * 收藏 书签
     */
    fun addBookMark(name: String?, icon: String?, url: String?): HashMap<String, Any?> {
        // addBookMark, deleteBookMark and clearBookMark share the web_bookmark module and are told
        // apart only by type: add, del or clear.
        return hashMapOf(
            "module" to "web_bookmark",
            "type" to "add",
            "name" to name,
            "icon" to icon,
            "url" to url
        )
    }

    /**
     * 删除 书签
     */
    fun deleteBookMark(id: String?): HashMap<String, Any?> {
        // Only id and type are sent, and a null id stays as a null entry.
        return hashMapOf(
            "module" to "web_bookmark",
            "id" to id,
            "type" to "del"
        )
    }


    /**
     * 清除 书签
     */
    fun clearBookMark(): HashMap<String, Any> {
        return hashMapOf(
            "module" to "web_bookmark",
            "type" to "clear"
        )
    }

    /**
     * 检查 是否已经收藏书签
     */
    fun checkBookMark(url: String?): HashMap<String, Any?> {
        return hashMapOf(
            "module" to "web_bookmark_get",
            "url" to url
        )
    }

    fun checkDeviceRegister(): HashMap<String, Any> {
        return hashMapOf(
            "module" to "change_password",
            "username" to "",
            "email" to ""
        )
    }

    /**
     * 发送账号注销请求
     */
    fun sendDeleteAccount(): HashMap<String, Any> {
        return hashMapOf(
            "module" to "delete_account"
        )
    }

    /**
     * 添加用户设备信息
     */
    fun addDevice(receive: Int): HashMap<String, Any> {
        // Sends the same three device fields as login and register, plus receive and a fixed appid
        // string; receive is passed through unchecked.
        return hashMapOf(
            "module" to "add_device",
            "device_name" to Build.BRAND,
            "device_model" to Build.MODEL,
            "device_token" to DeviceUtils.getAndroidID(),
            "receive" to receive,
            "appid" to "reader-app.example"
        )
    }

    /**
     * 获取热门网址
     */
    fun getHotUrls(page: Int, time: Long?): HashMap<String, Any?> {
        // The page size is fixed at 15 whatever the caller wants. time may be null; for example,
        // getHotUrls(2, null) gives page 2, limit 15 and a null time entry.
        return hashMapOf(
            "module" to "source_list_day",
            "page" to page,
            "limit" to 15,
            "time" to time
        )
    }

    /**
     * 绑定 书籍源
     */
    fun bindSource(bookId: String?, sourceId: String?, type: String, id: String?): HashMap<String, Any?> {
        // sourceId is sent as sid and id as id. type is the only argument that cannot be null.
        return hashMapOf(
            "module" to "user_bind_novel_source",
            "bookid" to bookId,
            "sid" to sourceId,
            "type" to type,
            "id" to id
        )
    }

    /**
     * 获取 书籍源 正则
     */
    fun getBookRegex(host: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_info_regular",
            "host" to host
        )
    }

    /**
     * 获取 推荐书籍
     */
    fun getRecommendBooks(url: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_url_getbook",
            "url" to url
        )
    }

    /**
     * 更新 常用网站章节链接过滤规则
     */
    fun updateFilterCommonChapterLink(status: Int): HashMap<String, Any> {
        return hashMapOf(
            "module" to "filter_link_general",
            "status" to status
        )
    }

    /**
     * 获取书籍源 封面列表
     */
    fun getCoverList(bookid: String?, type: String?): HashMap<String, Any?> {
        // Both arguments may be null. saveCover sends the same bookid and type keys plus the
        // chosen cid.
        return hashMapOf(
            "module" to "novel_cover_list",
            "bookid" to bookid,
            "type" to type
        )
    }

    /**
     * 选取 书籍源 封面
     */
    fun saveCover(bookid: String?, cid: String?, type: String): HashMap<String, Any?> {
        return hashMapOf(
            "module" to "novel_cover_select",
            "bookid" to bookid,
            "cid" to cid,
            "type" to type
        )
    }

    /**
     * 换源
     */
    fun reBindBook(bid: String?, to_bid: String?): HashMap<String, Any?> {
        // Sends the current id under bid and the target under to_bid. Both are String?, so swapped
        // arguments would compile unnoticed.
        return hashMapOf(
            "module" to "novel_source_rebind",
            "bid" to bid,
            "to_bid" to to_bid
        )
    }

    /**
     * 刷新书籍
     */
    fun getBookShelfInfo(bookid: String?, type: String): HashMap<String, Any?> {
        return hashMapOf(
            "module" to "novel_shelf_info",
            "bookid" to bookid,
            "type" to type
        )
    }


    /**
     * 获取排行榜 开始时间
     */
    fun getRankStartTime(): HashMap<String, Any> {
        return hashMapOf(
            "module" to "source_rank_date"
        )
    }


    /**
     * 创建 捷径
     * links
     */
    fun createShortCut(title: String, desc: String, urls: List<String>, color: String, keyRules: List<String>, linkRules: List<String>, filterCount: Int): HashMap<String, Any> {
        // Lists are encoded with fastjson, and link_count is taken from urls.size. For example,
        // three urls give links ["u1","u2","u3"] and link_count 3. style is fixed at 1.
        return hashMapOf(
            "module" to "shortcut_add",
            "name" to title,
            "desc" to desc,
            "links" to JSONObject.toJSONString(urls),
            "link_count" to urls.size,
            "style" to 1,
            "color" to color,
            "key_rules" to JSONObject.toJSONString(keyRules),
            "link_rules" to JSONObject.toJSONString(linkRules),
            "filter_count" to filterCount
        )
    }

    /**
     * 克隆
     */
    fun createShortCut(title: String, desc: String, urls: String, color: String, keyRules: String, linkRules: String, filterCount: Int, style: Int, linkCount: Int): HashMap<String, Any> {
        // This overload takes text that is already encoded, so it cannot count links itself.
        // linkCount and style come from the caller, who must keep linkCount in step with the
        // entries in urls.
        return hashMapOf(
            "module" to "shortcut_add",
            "name" to title,
            "desc" to desc,
            "links" to urls,
            "link_count" to linkCount,
            "style" to style,
            "color" to color,
            "key_rules" to keyRules,
            "link_rules" to linkRules,
            "filter_count" to filterCount
        )
    }

    /**
     * 编辑捷径
     */
    fun editShortCut(id: String, title: String, desc: String, urls: List<String>, keyRules: List<String>, linkRules: List<String>, filterCount: Int): HashMap<String, Any> {
        // Like the list-based createShortCut, link_count is urls.size and style is forced to 1.
        // color is left out, and id names the shortcut to change.
        return hashMapOf(
            "module" to "shortcut_edit",
            "id" to id,
            "name" to title,
            "desc" to desc,
            "links" to JSONObject.toJSONString(urls),
            "link_count" to urls.size,
            "style" to 1,
            "key_rules" to JSONObject.toJSONString(keyRules),
            "link_rules" to JSONObject.toJSONString(linkRules),
            "filter_count" to filterCount
        )
    }

    /**
     * 获取捷径列表
     */
    fun getShortCutList(type: Int, order: String, page: Int, pageLimit: Int): HashMap<String, Any> {
        // order is a raw string, and nothing here limits it to the OrderType values; page and
        // pageLimit are not clamped.
        return hashMapOf(
            "module" to "shortcut_list",
            "type" to type,
            "order" to order,
            "page" to page,
            "pagelimit" to pageLimit
        )
    }

    /**
     * 删除捷径
     */
    fun deleteShortCut(id: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "shortcut_del",
            "id" to id
        )
    }

    /**
     * 是否在阅读列表显示
     */
    fun updateShortCutListen(id: String, listen: Int): HashMap<String, Any> {
        return hashMapOf(
            "module" to "shortcut_listen",
            "id" to id,
            "listen" to listen
        )
    }

    //自动跳过已读章节
    fun updateShortCutSkipRead(id: String, skipRead: Int): HashMap<String, Any> {
        // updateShortCutSkipRead and updateShortCutAutoTranslate share shortcut_setting. Besides
        // id, each sends only its own setting keys.
        return hashMapOf(
            "module" to "shortcut_setting",
            "id" to id,
            "skip_read" to skipRead
        )
    }


    // 自动翻译
    fun updateShortCutAutoTranslate(id: String, autoTranslate: Int, lang: String): HashMap<String, Any> {
        // translate carries the Int flag and lang the language string; both are always sent
        // together.
        return hashMapOf(
            "module" to "shortcut_setting",
            "id" to id,
            "translate" to autoTranslate,
            "lang" to lang
        )
    }

    /**
     * 修改 捷径 样式
     */
    fun updateShortCutStyle(id: String, color: String, style: Int): HashMap<String, Any> {
        // color and style are changed together in one request, so a caller changing one must still
        // pass the current value of the other.
        return hashMapOf(
            "module" to "shortcut_style_edit",
            "id" to id,
            "color" to color, "style" to style
        )
    }

    /**
     * 修改 捷径 是否公开
     */
    fun updateShortCutShare(id: String, share: Int): HashMap<String, Any> {
        return hashMapOf(
            "module" to "shortcut_share",
            "id" to id,
            "share" to share
        )
    }

    /**
     * 克隆捷径
     */
    fun addShortcutFromUser(id: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "shortcut_copy",
            "id" to id
        )
    }

    /**
     * 搜索捷径
     */
    fun searchShortCut(keyword: String, page: Int, pageLimit: Int): HashMap<String, Any> {
        // Besides the keyword and paging values, search_uid is always included as an empty string.
        return hashMapOf(
            "module" to "shortcut_search",
            "keyword" to keyword,
            "page" to page,
            "pagelimit" to pageLimit,
            "search_uid" to "",
        )
    }

    /**
     * 编辑捷径 链接及过滤规则
     */
    fun editShortcutAdvanced(id: String, name: String, desc: String, links: String, keyRules: String, linkRules: String): HashMap<String, Any> {
        // Unlike editShortCut, links and rules arrive as ready-made strings, and neither
        // link_count nor style is sent.
        return hashMapOf(
            "module" to "shortcut_link_filter_add",
            "id" to id,
            "name" to name,
            "desc" to desc,
            "links" to links, "key_rules" to keyRules, "link_rules" to linkRules
        )
    }


    fun getShortcutShareLink(id: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "shortcut_share_link",
            "id" to id
        )
    }

    /**
     * The requestId is forwarded unchanged as request_id.
     */
    fun saveAppOpenRecord(requestId: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "request_app",
            "request_id" to requestId
        )
    }

    fun getShortcutDetailByKey(key: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "shortcut_info",
            "key" to key
        )
    }

    /**
     * 翻译
     */
    fun translate(content: String, from: String, to: String): HashMap<String, Any> {
        // Map keys do not depend on the order of arguments, but the signature is content, from,
        // to. translateMac takes the same three and differs only by module.
        return hashMapOf(
            "module" to "translate",
            "from" to from,
            "to" to to,
            "content" to content
        )
    }


    fun translateMac(content: String, from: String, to: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "translate_mac",
            "from" to from,
            "to" to to,
            "content" to content
        )
    }

    /**
     * 捷径排序 修改
     */
    fun sortShortcut(sorts: ArrayList<HashMap<String, String>>): HashMap<String, Any> {
        // Same sorts encoding as sortBooks and sortBookFolder, and it also requires an ArrayList.
        return hashMapOf(
            "module" to "shortcut_sort",
            "sorts" to GSON.toJson(sorts)
        )
    }


    /**
     * 根据网址和html，提取书籍详情
     * @param url
     * @param html
     */
    fun getBookInfo(url: String, html: String, ai: Boolean): HashMap<String, Any> {
        // The Boolean ai is sent as the string "1" or "0"; true gives "1". The whole html goes
        // into the map, so the request grows with the page.
        return hashMapOf(
            "module" to "novel_get_info",
            "url" to url,
            "html" to html,
            "ai" to if (ai) "1" else "0"
        )
    }

    /**
     * 根据文本提取 host 的广告过滤词
     * @param text
     * @param host
     */
    fun getAiAdKeyword(text: String, host: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_block_keyword",
            "host" to host,
            "text" to text
        )
    }

    /**
     * 清除 host 过滤词
     */
    fun clearAdKeywords(host: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "block_keyword_clear",
            "host" to host
        )
    }


    /**
     * Sends the same url and html pair as getNovelChaptersAi; only the module name differs.
     */
    fun getNovelChapters(url: String, html: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_get_chapters",
            "url" to url, "html" to html
        )
    }

    /**
     * 根据网址和html，提取多页的章节
     * @param url
     * @param html
     */
    fun getNovelChaptersAi(url: String, html: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_get_chapters_ai",
            "url" to url, "html" to html
        )
    }


    /**
     * getBooksRecommend and getBooksRank build maps of the same shape, with type, page and
     * pagelimit; only the module differs.
     */
    fun getBooksRecommend(type: String, page: Int, pageLimit: Int): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_library",
            "type" to type,
            "page" to page,
            "pagelimit" to pageLimit
        )
    }


    fun getBooksCategory(): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_type"
        )
    }


    fun getBooksRank(type: String, page: Int, pageLimit: Int): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_rank",
            "type" to type,
            "page" to page,
            "pagelimit" to pageLimit
        )
    }

    /**
     * Shares state, word_count, sort, page and pagelimit with searchOnlineBooks. This call filters
     * by the Int type_id, while that one uses the name keyword. pageSize is sent as pagelimit.
     */
    fun getBooksCategoryList(typeId: Int, state: String, wordCount: String, sort: String, page: Int, pageSize: Int): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_type_books",
            "state" to state,
            "word_count" to wordCount,
            "sort" to sort,
            "type_id" to typeId,
            "page" to page,
            "pagelimit" to pageSize
        )
    }

    fun getBooksDetail(bookid: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_info",
            "bookid" to bookid,
        )
    }

    fun getBooksChapters(bookId: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_chapter_list",
            "bookid" to bookId
        )
    }

    fun getBooksChapterContent(bookId: String, chapterId: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_chapter_content",
            "bookid" to bookId,
            "chapterid" to chapterId
        )
    }

    fun getBooksSearchHistory(): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_search_history",
        )
    }

    fun getBooksHotSearch(): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_hot_search",
        )
    }

    /**
     * The partial keyword is sent under name, the same key that searchOnlineBooks uses for the
     * full query.
     */
    fun searchKeywordComplete(keyword: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_library_search_autocomplete",
            "name" to keyword,
        )
    }

    fun searchOnlineBooks(keyword: String, state: String, wordCount: String, sort: String, page: Int, pageSize: Int): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_library_search",
            "name" to keyword,
            "state" to state,
            "word_count" to wordCount,
            "sort" to sort,
            "page" to page,
            "pagelimit" to pageSize
        )
    }

    fun deleteSearchBooksHistory(id: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_search_history_delete",
            "id" to id,
        )
    }

    //埋点接口
    fun eventSearchBookClick(bookId: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_search_statistics",
            "bookid" to bookId,
        )
    }

    fun addBooksToShelf(bookId: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_add_bookshelf",
            "bookid" to bookId,
        )
    }

    fun checkBooksCopyright(bookId: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_copyright",
            "bookid" to bookId,
        )
    }

    //相关推荐
    fun getRelatedBooks(bookId: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_related",
            "bookid" to bookId,
        )
    }

    /**
     * 选择书籍来源，记录下
     */
    fun recordChooseSource(bookId: String, sourceId: String, url: String): HashMap<String, Any> {
        return hashMapOf(
            "module" to "novel_view_history",
            "bookid" to bookId,
            "sourceid" to sourceId,
            "url" to url,
        )
    }


    //分享接口
    fun shareBooks(books: List<HashMap<String, String>>, expire: Int): HashMap<String, Any> {
        // fastjson encodes the book maps. For example, one map of "id" to "5" becomes
        // [{"id":"5"}]. expire stays a plain Int.
        return hashMapOf(
            "module" to "novel_share",
            "books" to JSONObject.toJSONString(books),
            "expire" to expire
        )
    }

    //通过shareKey获取分享信息
    fun getShareBooks(key: String, rand: String, code: String): HashMap<String, Any> {
        // All three strings are required and sent exactly as given.
        return hashMapOf(
            "module" to "novel_share_list",
            "key" to key,
            "rand" to rand,
            "code" to code
        )
    }


    //保存分享书籍
    fun saveBooks(ids: List<String>, key: String, classId: Int): HashMap<String, Any> {
        // ids is encoded with fastjson as in deleteBook, and m_classid is the same folder key that
        // getShelfBooks and searchBooks use.
        return hashMapOf(
            "module" to "novel_share_save",
            "key" to key,
            "m_classid" to classId,
            "ids" to JSONObject.toJSONString(ids)
        )
    }

}
