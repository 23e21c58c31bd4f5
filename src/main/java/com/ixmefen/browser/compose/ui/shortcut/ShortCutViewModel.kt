/*
 * Loads the shortcut list one page at a time from a single POST endpoint, groups each page's items
 * into display rows by their style code, and sends the per-item server actions. Every request
 * follows the same steps: an Api helper builds the parameter map, the same uid and device fields
 * are added, the map is posted as JSON, and the body is parsed as a BaseResponse. Code 1 takes the
 * success path, -10001 posts true to LoginFailureLiveData and then throws, and any other code
 * becomes a ServerException. Most actions ask shortCutList to refresh after code 1, so the row
 * grouping, the listener count and the widget copy are all computed again from the server data.
 * Shared state is the lazily filled languages cache, which the page loader reads to set
 * translateLanguage, and the loadingDialog Compose flag, which most actions toggle.
 */
package com.ixmefen.browser.compose.ui.shortcut

import android.content.Context
import dagger.hilt.android.lifecycle.HiltViewModel
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drake.net.Post
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ixmefen.browser.bean.ChooseLanguageItem
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.ShortcutListItem
import com.ixmefen.browser.compose.composepaging.PageLoader
import com.ixmefen.browser.compose.composepaging.pagingsource.ComposePagingSource
import com.ixmefen.browser.compose.data.repository.ShortcutRepository
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WidgetUpdateUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Stack
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ShortCutViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val shortcutRepository: ShortcutRepository
) :
    ViewModel() {

    /**
     * Sort value passed as the second argument of Api.getShortCutList on every page load. It
     * starts empty and is only read inside this class, so each load uses whatever value it holds
     * at that moment.
     */
    private val _order = MutableStateFlow("")
    val order = _order.asStateFlow()

    /**
     * Number of loaded shortcuts whose listen field equals 1, summed over the pages loaded so far.
     * A page-1 load resets it and each later page adds to it.
     */
    private val _listenerCount = MutableStateFlow(0)
    val listenerCount = _listenerCount.asStateFlow()

    /**
     * Turns the repository's add events into a StateFlow that starts at 0. WhileSubscribed(5000)
     * stops the upstream five seconds after the last collector leaves, but the collector in init
     * stays for the life of viewModelScope. Because this is a StateFlow, a value equal to the
     * current one is dropped, so only a changed value triggers a refresh.
     */
    val addedState = shortcutRepository.onShortcutAdded().stateIn(
        scope = viewModelScope,
        initialValue = 0,
        started = SharingStarted.WhileSubscribed(5000)
    )

    /**
     * Cache of language pairs read from the language asset. It is filled only while empty, so a
     * file that yields no valid line is read again on every page load.
     */
    private val languages = arrayListOf<ChooseLanguageItem>()

    /**
     * Page loader body. It runs for each requested page, fetches up to 10 items for
     * pageParams.page and returns the grouped rows. A parse failure or a missing list gives an
     * empty page, and a response code other than 1 leaves as a thrown ServerException.
     */
    val shortCutList: PageLoader<ShortcutListItem> = PageLoader(viewModelScope) { pageParams ->
        if (languages.isEmpty()) {
            val inputStream = context.assets.open("language.txt")
            val content = inputStream.bufferedReader().use { it.readText() }
            // Lines are split on "\n" and then on runs of whitespace, and only lines that give
            // exactly two tokens are kept. Blank lines and one-word lines are skipped, and so are
            // lines with a trailing space or "\r", because Kotlin's split keeps the empty third
            // token these produce.
            content.split("\n").forEach {
                val split = it.split(Regex("\\s+"))
                if (split.size == 2) {
                    languages.add(
                        ChooseLanguageItem(
                            split[0], split[1], false
                        )
                    )
                }
            }
        }

        // Requests page pageParams.page with a page size of 10. The first argument 0 and the
        // current order value are passed through unchanged.
        val parameter =
            Api.getShortCutList(0, _order.value, pageParams.page, 10)
        // uid is added only when the helper map does not already have one and the stored uid is
        // non-blank. A blank stored uid leaves the key out of the request entirely.
        if (!parameter.containsKey("uid")) {
            val uid = if (UserDataHelper.getInstance().uid.isNotBlank()) {
                UserDataHelper.getInstance().uid
            } else {
                ""
            }

            if (uid.isNotBlank()) {
                parameter["uid"] = uid
            }
        }
        // Every request in this class writes these same fixed client fields, replacing any value
        // the Api helper may have put under these keys.
        parameter["app_version"] = "13.7"
        parameter["platform"] = "android"
        parameter["appid"] = "com.ixmefen.browser"
        parameter["channel"] = ChannelUtils.getChannel()
        parameter["open_udid"] = DeviceUtils.getAndroidID()
        // expired_date is the current Unix time in seconds plus 12 hours, which is 43200 s. For
        // example, at 1,000,000 s it sends "1043200".
        val expired_date = System.currentTimeMillis() / 1000 + 60 * 60 * 12
        parameter["expired_date"] = expired_date.toString()

        // The Post is started in viewModelScope and awaited, so cancelling that scope also cancels
        // the request. The raw body comes back as a String and is parsed below.
        val responseStr = viewModelScope.Post<String>(API.BASE_URL) {
            json(parameter)
        }.await()

        // Only the outer envelope is typed. data stays a JsonObject so the shortcut list can be
        // taken out by key.
        val list = withContext(Dispatchers.IO) {
            GSON.fromJson<BaseResponse<JsonObject>>(
                responseStr,
                object : TypeToken<BaseResponse<JsonObject>>() {}.type
            )
        }

        when (list.code) {
            1 -> {
                // The shortcut_list element is turned back into a JSON string and parsed as a list
                // of ShortCutItem. A missing key, a parse error, or a result that is not a List
                // all end as an empty list, which produces an empty page.
                var shortcutList = list.data?.get("shortcut_list")?.run {
                    val shortcutListStr = GSON.toJson(this)
                    runCatching {
                        GSON.fromJson<Any>(
                            shortcutListStr,
                            ParameterizedTypeImpl(ShortCutItem::class.java)
                        ) as? List<ShortCutItem>
                    }.getOrNull() ?: arrayListOf()
                } ?: arrayListOf()
                // 首页前 4 个保存给桌面小组件
                if (shortcutList.isNotEmpty() && pageParams.page == 1) {
                    // For example, a page 1 with 6 items stores items 0 to 3, and a page 1 with 2
                    // items stores both. Later pages and empty pages leave the stored copy as it
                    // was.
                    if (shortcutList.size >= 4) {
                        SettingManager.shortcutList = GSON.toJson(shortcutList.subList(0, 4))
                    } else {
                        SettingManager.shortcutList = GSON.toJson(shortcutList)
                    }
                }

                // Runs after every successful page, not only page 1. updateShortcutWidget skips
                // the update while the stored copy is still empty.
                withContext(Dispatchers.Main) {
                    updateShortcutWidget()
                }

                val allItems = shortcutList
                // Only items with autoTranslate == 1 get translateLanguage. It is set to the name
                // of the cached language whose lang matches the item's lang, or to "" when none
                // matches.
                for (item in allItems) {
                    if (item.autoTranslate == 1) {
                        val find = languages.find {
                            it.lang == item.lang
                        }
                        item.translateLanguage = find?.name ?: ""
                    }
                }

                if (pageParams.page == 1) {
                    // For example, page 1 with 3 listening items sets the count to 3, and a page 2
                    // with 2 more makes it 5. Loading page 1 again starts the sum over.
                    _listenerCount.update { shortcutList.count { it.listen == 1 } }
                } else {
                    _listenerCount.update { _listenerCount.value + shortcutList.count { it.listen == 1 } }
                }
                // 按照 style 进行分组
                val resultList = arrayListOf<ShortcutListItem>()
                val stack = Stack<ShortCutItem>()
                stack.addAll(allItems.reversed())
                var index = 0
                // Each call uses 1 to 3 items and returns how many it used, so the loop walks the
                // list without overlap. Trace for styles [1,1,3,2,3,1]: index 0 groups 1,1,3 and
                // returns 3. Index 3 puts the 2 alone and returns 1. Index 4 groups 3,1 with
                // nothing after and returns 2. Index then reaches 6, leaving three rows.
                while (index < allItems.size) {
                    val item = allItems.getOrNull(index)
                    val nextItem = allItems.getOrNull(index + 1)
                    val nextNextItem = allItems.getOrNull(index + 2)
                    index += checkShortcutItem(item, nextItem, nextNextItem, resultList)
                }

                var itemCount = 0
                resultList.forEach { itemCount += it.items.size }

                // The second argument is whether the grouped list has any rows, so an empty page
                // passes false.
                ComposePagingSource.Result.Page(resultList, resultList.isNotEmpty())
            }

            -10001 -> {
                // The flag is posted before the throw, so observers of LoginFailureLiveData
                // receive it even though this page load fails.
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(list.code, list.msg)
            }

            else -> throw ServerException(list.code, list.msg)
        }

    }

    /**
     * A StateFlow hands its current value to a new collector at once. refresh therefore runs as
     * soon as this collector starts, and again on each later distinct value of addedState.
     */
    init {
        viewModelScope.launch {
            addedState.collect {
                shortCutList.refresh()
            }
        }
    }

    /**
     * Adds one or two rows to resultList for the item at the current position and returns how many
     * items it used. Each row takes the style of its first item, and the return value is 0 only
     * for a null item.
     */
    private fun checkShortcutItem(
        item: ShortCutItem?,
        nextItem: ShortCutItem?,
        nextNextItem: ShortCutItem?,
        resultList: ArrayList<ShortcutListItem>
    ): Int {
        when {
            item?.style == 1 -> {
                when {
                    // 下一个也是 1：再下一个是 3 时一行三个，否则一行两个
                    nextItem?.style == 1 -> {
                        // Three 1s in a row do not make a triple, because the triple needs a 3 in
                        // third place. [1,1,1,1] therefore gives two rows of [1,1].
                        if (nextNextItem?.style == 3) {
                            // 一行三个
                            resultList.add(
                                ShortcutListItem(
                                    item.style,
                                    arrayListOf(item, nextItem, nextNextItem)
                                )
                            )
                            return 3
                        } else {
                            // 一行两个
                            resultList.add(
                                ShortcutListItem(
                                    item.style,
                                    arrayListOf(item, nextItem)
                                )
                            )
                            return 2
                        }
                    }

                    // 下一个是 2，各自单独一组
                    nextItem?.style == 2 -> {
                        resultList.add(ShortcutListItem(item.style, arrayListOf(item)))
                        resultList.add(ShortcutListItem(nextItem.style, arrayListOf(nextItem)))
                        return 2
                    }

                    // 下一个是 3，各自单独一组
                    nextItem?.style == 3 -> {
                        // A 1 followed by a 3 gives two single rows even when a 1 comes next.
                        // [1,3,1] becomes [1], [3], [1], unlike 3 followed by 1, which shares one
                        // row.
                        resultList.add(ShortcutListItem(item.style, arrayListOf(item)))
                        resultList.add(ShortcutListItem(nextItem.style, arrayListOf(nextItem)))
                        return 2
                    }

                    else -> {
                        // Reached when nextItem is null, as at the end of the page, or has a style
                        // outside 1 to 3. Only the current item is used.
                        resultList.add(ShortcutListItem(item.style, arrayListOf(item)))
                        return 1
                    }
                }
            }

            // Style 2 always gets a row of its own, whatever follows it.
            item?.style == 2 -> {
                resultList.add(ShortcutListItem(item.style, arrayListOf(item)))
                return 1
            }

            item?.style == 3 -> {
                when {
                    // 下一个是 1：再下一个也是 1 时一行三个，否则一行两个
                    nextItem?.style == 1 -> {
                        // Mirrors the style-1 rule with the roles swapped. [3,1,1] makes one row
                        // of three under style 3, while [3,1,3] makes [3,1] and leaves the second
                        // 3 for the next call.
                        if (nextNextItem?.style == 1) {
                            // 一行三个
                            resultList.add(
                                ShortcutListItem(
                                    item.style,
                                    arrayListOf(item, nextItem, nextNextItem)
                                )
                            )
                            return 3
                        } else {
                            // 一行两个
                            resultList.add(
                                ShortcutListItem(
                                    item.style,
                                    arrayListOf(item, nextItem)
                                )
                            )
                            return 2
                        }
                    }

                    // 下一个是 2，各自单独一组
                    nextItem?.style == 2 -> {
                        resultList.add(ShortcutListItem(item.style, arrayListOf(item)))
                        resultList.add(ShortcutListItem(nextItem.style, arrayListOf(nextItem)))
                        return 2
                    }
                    // 下一个是 3，各自单独一组
                    nextItem?.style == 3 -> {
                        resultList.add(ShortcutListItem(item.style, arrayListOf(item)))
                        resultList.add(ShortcutListItem(nextItem.style, arrayListOf(nextItem)))
                        return 2
                    }
                    // 下个和自己不一样，此时表示有一个单位自占一行
                    else -> {
                        // This branch also covers a null nextItem and any nextItem style outside 1
                        // to 3.
                        resultList.add(
                            ShortcutListItem(item.style, arrayListOf(item))
                        )
                        return 1
                    }
                }
            }
            // 其他 style 单独一组
            item != null -> {
                // A non-null item with a style other than 1, 2 or 3 gets a row alone and is never
                // paired.
                resultList.add(ShortcutListItem(item.style, arrayListOf(item)))
                return 1
            }
            // 为 null 的情况
            else -> {
                return 0
            }
        }
    }

    var clickItem: ShortCutItem? = null

    /**
     * Guide mode: opens the manual dialog with the shortcut's links, one per line.
     */
    fun itemClick(item: ShortCutItem, navigator: DestinationsNavigator) {
        // Runs itemClickLinks in a viewModelScope coroutine on the IO dispatcher, passing the item
        // and navigator through unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            itemClickLinks(item, navigator)
        }
    }

    /**
     * Compose state read by the UI. Actions set it true while a request runs and set it false in
     * their success, error or finally paths.
     */
    var loadingDialog by mutableStateOf(false)
    /**
     * Wraps shareLinkFetch in execute, with onStart and onFinally toggling loadingDialog. The
     * fetched value and the caller's callback are handed to shareLinkSuccess, and an error shows a
     * toast that includes its message.
     */
    fun getShareLink(id: String, success: (String) -> Unit) {
        viewModelScope.execute {
            shareLinkFetch(id, this@ShortCutViewModel)
        }.onSuccess { shareLinkSuccess(success, it) }
            .onFinally { loadingDialog = false }
            .onStart { loadingDialog = true }
            .onError {
                ToastUtils.showShort("分享失败：${it.message}")
            }
    }

    fun advancedClick(item: ShortCutItem, navigator: DestinationsNavigator) {
        viewModelScope.launch(Dispatchers.IO) {
            // The call is fully qualified because this member has the same name and parameters as
            // the top-level function. Without the package prefix, Kotlin would resolve the call to
            // this member first, and it would call itself.
            com.ixmefen.browser.compose.ui.shortcut.advancedClick(item, navigator)
        }
    }

    /**
     * Deletes by item.id, and the index argument is not read. On code 1 it shows a toast, clears
     * loadingDialog and refreshes the list. Errors thrown inside the block, including a non-1
     * code, reach onError, which also clears the flag.
     */
    fun deleteShortCut(item: ShortCutItem, index: Int) {
        viewModelScope.execute {
            // The flag is set inside the block rather than in onStart, so both the code-1 branch
            // and onError must reset it.
            loadingDialog = true
            val defaultParam = Api.deleteShortCut(item.id).apply {
                if (!this.containsKey("uid")) {
                    val uid = if (UserDataHelper.getInstance().uid.isNotBlank()) {
                        UserDataHelper.getInstance().uid
                    } else {
                        ""
                    }
                    if (uid.isNotBlank()) {
                        this["uid"] = uid
                    }
                }
                this["app_version"] = "13.7"
                this["platform"] = "android"
                this["appid"] = "com.ixmefen.browser"
                this["channel"] = ChannelUtils.getChannel()
                this["open_udid"] = DeviceUtils.getAndroidID()
                val expired_date = System.currentTimeMillis() / 1000 + 60 * 60 * 12
                this["expired_date"] = expired_date.toString()
            }
            val responseStr = Post<String>(API.BASE_URL) {
                json(defaultParam)
            }.await()
            val baseResponse = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<Any>>(
                    responseStr,
                    object : TypeToken<BaseResponse<Any>>() {}.type
                )
            }
            when (baseResponse.code) {
                1 -> {
                    val data = baseResponse.data
                    ToastUtils.showShort("删除成功")
                    loadingDialog = false
                    shortCutList.refresh()
                }

                -10001 -> {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }

                else -> {
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }
            }
        }.onError {
            ToastUtils.showShort("删除失败：${it.message}")
            loadingDialog = false
        }
    }

    /**
     * Sends the listen value for id. The refresh that follows loads the list again, so the items'
     * listen flags and listenerCount are recomputed from the server.
     */
    fun updateListen(id: String, listen: Int) {
        viewModelScope.execute {
            loadingDialog = true
            val defaultParam = Api.updateShortCutListen(id, listen).apply {
                if (!this.containsKey("uid")) {
                    val uid = if (UserDataHelper.getInstance().uid.isNotBlank()) {
                        UserDataHelper.getInstance().uid
                    } else {
                        ""
                    }
                    if (uid.isNotBlank()) {
                        this["uid"] = uid
                    }
                }
                this["app_version"] = "13.7"
                this["platform"] = "android"
                this["appid"] = "com.ixmefen.browser"
                this["channel"] = ChannelUtils.getChannel()
                this["open_udid"] = DeviceUtils.getAndroidID()
                val expired_date = System.currentTimeMillis() / 1000 + 60 * 60 * 12
                this["expired_date"] = expired_date.toString()
            }
            val responseStr = Post<String>(API.BASE_URL) {
                json(defaultParam)
            }.await()
            val baseResponse = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<Any>>(
                    responseStr,
                    object : TypeToken<BaseResponse<Any>>() {}.type
                )
            }

            when (baseResponse.code) {
                1 -> {
                    val data = baseResponse.data
                    loadingDialog = false
                    shortCutList.refresh()
                    ToastUtils.showShort("设置成功")
                }

                -10001 -> {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }

                else -> {
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }
            }
        }.onError {
            ToastUtils.showShort("设置失败：${it.message}")
            loadingDialog = false
        }
    }

    /**
     * Passes "" as the third Api argument. Unlike the sibling setters, it checks the response code
     * in onSuccess rather than inside the block, and it does not refresh the list. On code 1 it
     * only runs the caller's success callback and shows a toast.
     */
    fun updateAutoTranslate(id: String, autoTranslate: Int, success: () -> Unit) {
        viewModelScope.execute {
            val parameter = Api.updateShortCutAutoTranslate(id, autoTranslate, "").apply {
                if (!this.containsKey("uid")) {
                    val uid = if (UserDataHelper.getInstance().uid.isNotBlank()) {
                        UserDataHelper.getInstance().uid
                    } else {
                        ""
                    }
                    if (uid.isNotBlank()) {
                        this["uid"] = uid
                    }
                }
                this["app_version"] = "13.7"
                this["platform"] = "android"
                this["appid"] = "com.ixmefen.browser"
                this["channel"] = ChannelUtils.getChannel()
                this["open_udid"] = DeviceUtils.getAndroidID()
                val expired_date = System.currentTimeMillis() / 1000 + 60 * 60 * 12
                this["expired_date"] = expired_date.toString()
            }

            val responseStr = Post<String>(API.BASE_URL) {
                json(parameter)
            }.await()
            withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<Any>>(
                    responseStr,
                    object : TypeToken<BaseResponse<Any>>() {}.type
                )
            }
        }.onStart { loadingDialog = true }
            .onSuccess{
                when (it.code) {
                    1 -> {
                        val data = it.data
                        success()
                        ToastUtils.showShort("设置成功")
                    }

                    -10001 -> {
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(it.code, it.msg)
                    }

                    else -> {
                        throw ServerException(it.code, it.msg)
                    }
                }
            }.onError {
                ToastUtils.showShort("设置失败：${it.message}")
            }
            .onFinally {
                // Clears the flag that onStart set, whatever the outcome.
                loadingDialog = false
            }
    }

    /**
     * Pins the item: updateSortRequest sends the new order of the loaded items with it first.
     */
    fun updateSort(itemList: List<ShortcutListItem>, item: ShortCutItem) {
        // The request itself is made by updateSortRequest. On success the list is refreshed so the
        // new order comes from the server, and failures go to updateSortFailed with the error.
        viewModelScope.execute {
            updateSortRequest(itemList, item)
        }.onStart { loadingDialog = true }
            .onSuccess {
                ToastUtils.showShort("置顶成功")
                shortCutList.refresh()
            }
            .onError {
                updateSortFailed(it)
            }.onFinally {
                loadingDialog = false
            }
    }

    /**
     * Same request pattern as updateListen, but carrying the skip-read value. Code 1 clears the
     * flag, refreshes the list and shows a toast.
     */
    fun updateSkipRead(id: String, skipRead: Int) {
        viewModelScope.execute {
            loadingDialog = true
            val param = Api.updateShortCutSkipRead(id, skipRead).apply {
                if (!this.containsKey("uid")) {
                    val uid = if (UserDataHelper.getInstance().uid.isNotBlank()) {
                        UserDataHelper.getInstance().uid
                    } else {
                        ""
                    }
                    if (uid.isNotBlank()) {
                        this["uid"] = uid
                    }
                }
                this["app_version"] = "13.7"
                this["platform"] = "android"
                this["appid"] = "com.ixmefen.browser"
                this["channel"] = ChannelUtils.getChannel()
                this["open_udid"] = DeviceUtils.getAndroidID()
                val expired_date = System.currentTimeMillis() / 1000 + 60 * 60 * 12
                this["expired_date"] = expired_date.toString()
            }
            val responseStr = Post<String>(API.BASE_URL) {
                json(param)
            }.await()
            val baseResponse = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<Any>>(
                    responseStr,
                    object : TypeToken<BaseResponse<Any>>() {}.type
                )
            }
            when (baseResponse.code) {
                1 -> {
                    val data = baseResponse.data
                    loadingDialog = false
                    shortCutList.refresh()
                    ToastUtils.showShort("设置成功")
                }

                -10001 -> {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }

                else -> {
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }
            }
        }.onError {
            ToastUtils.showShort("设置失败：${it.message}")
            loadingDialog = false
        }
    }

    /**
     * Same request pattern, with the share value for id. The toast after code 1 depends on that
     * value.
     */
    fun updateShare(id: String, share: Int) {
        viewModelScope.execute {
            loadingDialog = true
            val params = Api.updateShortCutShare(id, share).apply {
                if (!this.containsKey("uid")) {
                    val uid = if (UserDataHelper.getInstance().uid.isNotBlank()) {
                        UserDataHelper.getInstance().uid
                    } else {
                        ""
                    }
                    if (uid.isNotBlank()) {
                        this["uid"] = uid
                    }
                }
                this["app_version"] = "13.7"
                this["platform"] = "android"
                this["appid"] = "com.ixmefen.browser"
                this["channel"] = ChannelUtils.getChannel()
                this["open_udid"] = DeviceUtils.getAndroidID()
                val expired_date = System.currentTimeMillis() / 1000 + 60 * 60 * 12
                this["expired_date"] = expired_date.toString()
            }

            val responseStr = Post<String>(API.BASE_URL) {
                json(params)
            }.await()
            val baseResponse = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<Any>>(
                    responseStr,
                    object : TypeToken<BaseResponse<Any>>() {}.type
                )
            }

            when (baseResponse.code) {
                1 -> {
                    val data = baseResponse.data

                    loadingDialog = false
                    shortCutList.refresh()
                    // Only share == 1 shows the shared message. Any other value, such as 0, shows
                    // the cancelled message.
                    if (share == 1) {
                        ToastUtils.showShort("共享成功")
                    } else {
                        ToastUtils.showShort("取消共享")
                    }
                }

                -10001 -> {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }

                else -> {
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }
            }

        }.onError {
            ToastUtils.showShort("设置失败：${it.message}")
            loadingDialog = false
        }
    }

    /**
     * Sends color and style together through Api.updateShortCutStyle. Rows are grouped by style in
     * the page loader, so the refresh after code 1 can change how rows are grouped.
     */
    fun updateColor(id: String, color: String, style: Int) {
        viewModelScope.execute {
            loadingDialog = true
            val param = Api.updateShortCutStyle(id, color, style).apply {
                if (!this.containsKey("uid")) {
                    val uid = if (UserDataHelper.getInstance().uid.isNotBlank()) {
                        UserDataHelper.getInstance().uid
                    } else {
                        ""
                    }
                    if (uid.isNotBlank()) {
                        this["uid"] = uid
                    }
                }
                this["app_version"] = "13.7"
                this["platform"] = "android"
                this["appid"] = "com.ixmefen.browser"
                this["channel"] = ChannelUtils.getChannel()
                this["open_udid"] = DeviceUtils.getAndroidID()
                val expired_date = System.currentTimeMillis() / 1000 + 60 * 60 * 12
                this["expired_date"] = expired_date.toString()
            }
            val responseStr = Post<String>(API.BASE_URL) {
                json(param)
            }.await()
            val baseResponse = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<Any>>(
                    responseStr,
                    object : TypeToken<BaseResponse<Any>>() {}.type
                )
            }

            when (baseResponse.code) {
                1 -> {
                    val data = baseResponse.data

                    loadingDialog = false
                    shortCutList.refresh()
                    ToastUtils.showShort("设置成功")
                }

                -10001 -> {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }

                else -> {
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }
            }

        }.onError {
            ToastUtils.showShort("设置失败：${it.message}")
            loadingDialog = false
        }
    }

    /**
     * Writes the whole item as JSON to a file in the external files directory returned by
     * FileUtils. It passes that File to success after the IO block returns, and this call
     * registers no error handler.
     */
    fun exportToJson(
        item: ShortCutItem, success: (File) -> Unit
    ) {
        viewModelScope.execute {
            val file = withContext(Dispatchers.IO) {
                val json = GSON.toJson(item)
                // Both kinds of path separator in the name are replaced so the result stays a
                // single file name. For example, "a/b\c" becomes "a_b_c.json".
                val file = File(
                    com.melmezo.core.utils.FileUtils.getExternalFileDir(context),
                    "${item.name.replace('/', '_').replace('\\', '_')}.json"
                )
                FileUtils.writeString2File(json, file, "UTF-8", false)
                file
            }
            success(file)
        }
    }

    /**
     * Reads a JSON object from the uri, takes nine fields by their snake_case keys and sends them
     * to the server as a new shortcut. Every failure shows the same generic toast, without the
     * error message.
     */
    fun importFromJsonFile(uri: Uri) {
        viewModelScope.execute {
            val file = context.contentResolver.openInputStream(uri)
            val json = FileUtils.inputStream2String(file, "UTF-8")
            val obj = GSON.fromJson(json, JsonObject::class.java)

            // JsonObject.get returns null for a missing key, so asString or asInt then throws. The
            // import stops before any request is sent.
            val name = obj["name"].asString
            val desc = obj["desc"].asString
            val color = obj["color"].asString
            val style = obj["style"].asInt
            val links = obj["links"].asString
            val keyRules = obj["key_rules"].asString
            val linkRules = obj["link_rules"].asString
            val filterCount = obj["filter_count"].asInt
            val linkCount = obj["link_count"].asInt

            // The argument order differs from the order the fields were read: links comes before
            // color, and filterCount comes before style.
            val params = Api.createShortCut(
                name,
                desc,
                links,
                color,
                keyRules,
                linkRules,
                filterCount,
                style,
                linkCount
            ).apply {
                if (!this.containsKey("uid")) {
                    val uid = if (UserDataHelper.getInstance().uid.isNotBlank()) {
                        UserDataHelper.getInstance().uid
                    } else {
                        ""
                    }
                    if (uid.isNotBlank()) {
                        this["uid"] = uid
                    }
                }
                this["app_version"] = "13.7"
                this["platform"] = "android"
                this["appid"] = "com.ixmefen.browser"
                this["channel"] = ChannelUtils.getChannel()
                this["open_udid"] = DeviceUtils.getAndroidID()
                val expired_date = System.currentTimeMillis() / 1000 + 60 * 60 * 12
                this["expired_date"] = expired_date.toString()
            }


            val responseStr = Post<String>(API.BASE_URL) {
                json(params)
            }.await()
            val baseResponse = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<Any>>(
                    responseStr,
                    object : TypeToken<BaseResponse<Any>>() {}.type
                )
            }

            when (baseResponse.code) {
                1 -> {
                    val data = baseResponse.data

                    ToastUtils.showShort("导入成功")
                    shortCutList.refresh()
                }

                -10001 -> {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }

                else -> {
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }
            }

        }.onStart {
            loadingDialog = true
        }.onError {
            ToastUtils.showShort("导入失败")
        }.onFinally {
            loadingDialog = false
        }
    }

    /**
     * The page loader calls this on the main thread after each successful page. It does nothing
     * until SettingManager.shortcutList holds a non-empty string.
     */
    fun updateShortcutWidget() {
        if (SettingManager.shortcutList.isNotEmpty()) {
            WidgetUpdateUtils.updateWidget(context)
        }
    }

}
