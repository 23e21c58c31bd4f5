/*
 * Builds the screen state for a shortcut by downloading each page in its links list, collecting
 * the anchors and sorting them. getAllLinks fetches and parses each page, drops anchors that match
 * the key or link rules, and keeps running totals in linkNum and filterNum. loadDataFlow then
 * splits the remaining links by whether the browsing history already has their URL, and emits one
 * ShortcutLoadingState. The init block collects that flow through remoteDataFromFlow2 and copies
 * each result into state; reload reruns it through the stored RemoteData. urls exposes the raw
 * link list separately.
 */
package com.ixmefen.browser.compose.ui.shortcut.loading

import androidx.compose.runtime.getValue
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.ramcosta.composedestinations.generated.navArgs
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.compose.composepaging.RemoteData
import com.ixmefen.browser.compose.composepaging.remoteDataFromFlow2
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.WebContentUtils
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.select.Elements

@HiltViewModel
class ShortcutLoadingViewModel @Inject constructor(savedStateHandle: SavedStateHandle) :
    ViewModel() {

    // Falls back to the raw saved-state entry when the generated nav args can't be read
    val shortCutItem: ShortCutItem = try {
        savedStateHandle.navArgs()
    } catch (e: Exception) {
        // Construction throws if neither source yields an item.
        savedStateHandle.get<ShortCutItem>("shortCutItem")!!
    }

    /**
     * Set by getAllLinks and read only afterwards in loadDataFlow, so they hold the totals of the
     * latest run.
     */
    private var linkNum = 0
    private var filterNum = 0

    /**
     * WhileSubscribed(0) stops the upstream as soon as the last collector leaves, so the parse
     * runs again on the next subscription; until then the value is the empty initial list.
     */
    val urls: StateFlow<List<String>> = flow {
        val list = GSON.fromJson<List<String>>(shortCutItem.links, ParameterizedTypeImpl(
            String::class.java
        ))
        if (list != null) {
            emit(list)
        } else {
            emit(arrayListOf<String>())
        }
    }.flowOn(Dispatchers.IO).stateIn(viewModelScope, SharingStarted.WhileSubscribed(0), arrayListOf())

    var loading by mutableStateOf(true)
    private var remoteData: RemoteData<ShortcutLoadingState>? = null

    private val _state = MutableStateFlow<Result<ShortcutLoadingState>?>(null)
    val state = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // Each emission replaces the stored RemoteData, so reload targets the newest wrapper.
            // state stays null until the first result arrives.
            loadDataFlow().remoteDataFromFlow2().collect { data ->
                remoteData = data
                _state.update {
                    data.value
                }
            }
        }
    }

    private fun loadDataFlow(): Flow<ShortcutLoadingState> = flow {
        val allLinks = getAllLinks()
        val malwares = arrayListOf<WebLink>()
        val filters = arrayListOf<WebLink>()

        // Links already present in the browsing history are counted separately
        allLinks.forEach { link ->
            appDb.webHistoryDao.getItemByUrl(link.link ?: "")?.let {
                filters.add(link)
            } ?: run {
                malwares.add(link)
            }
        }

        // Unlike getAllLinks, this keeps blank entries; these rule lists are only joined for
        // display. A malformed list shows as empty.
        fun rules(json: String) = try {
            GSON.fromJson<List<String>>(json, ParameterizedTypeImpl(String::class.java)) ?: listOf()
        } catch (e: Exception) {
            listOf()
        }
        val keys = rules(shortCutItem.keyRules)
        val links = rules(shortCutItem.linkRules)

        // filters.size counts links already in history, while filterNum counts anchors removed by
        // the rules. malwares passes on only links absent from history.
        emit(ShortcutLoadingState(linkNum, keys.joinToString("、"), links.joinToString("、"), filterNum, filters.size, malwares, allLinks))
    }.flowOn(Dispatchers.IO)

    fun reload() {
        viewModelScope.launch {
            // Does nothing until the first emission has stored a RemoteData.
            remoteData?.reload()
        }
    }

    private suspend fun getAllLinks(): ArrayList<WebLink> {
        val urls = JSONObject.parseArray(shortCutItem.links, String::class.java)
        val malwares = arrayListOf<WebLink>()
        // Reset so that a reload doesn't add onto the previous total.
        linkNum = 0

        // Blank rules are removed because a blank link rule is contained in every URL and would
        // filter out all links. Blank or unparseable rule JSON yields no rules.
        val keys = try {
            if (shortCutItem.keyRules.isNotBlank()) {
                JSONObject.parseArray(shortCutItem.keyRules, String::class.java)
                    .filterNot { it.isBlank() }
            } else {
                listOf()
            }
        } catch (e: Exception) {
            listOf()
        }
        val links = try {
            if (shortCutItem.linkRules.isNotBlank()) {
                JSONObject.parseArray(shortCutItem.linkRules, String::class.java)
                    .filterNot { it.isBlank() }
            } else {
                listOf()
            }
        } catch (e: Exception) {
            listOf()
        }

        urls.forEach { url ->
            val content = WebContentUtils.getWebHtml(url)
            // Passing url as the base URI lets absUrl resolve relative hrefs. absUrl returns an
            // empty string when it can't resolve one, and the blank check below drops it.
            val doc: Document = Jsoup.parse(content, url)
            val elements: Elements = doc.select("a")
            val webLinks = arrayListOf<WebLink>()
            elements.forEach { element: Element ->
                val link = element.absUrl("href")
                if (link.isNotBlank() && !link.startsWith("javascript", true) && element.text().isNotBlank()) {
                    webLinks.add(WebLink(link, element.text()))
                }
            }

            // Accumulated across pages, so after the loop this holds the anchor count of all
            // pages.
            linkNum += webLinks.size

            // Drop duplicates, links whose text matches a key rule, and links containing a link rule
            malwares.addAll(webLinks.distinctBy {
                it.link
            }.filter {
                !keys.contains(it.name) && links.all {next ->  !(it.link ?: "").contains(next) }
            })
            // For example, a single page with 10 kept anchors, 2 of them repeating an href and 3
            // with text equal to a key rule, adds 5 links: linkNum is 10 and filterNum is 5.
            // distinctBy works per page, so a URL found on two pages is kept twice.
            filterNum = linkNum - malwares.size
        }

        return malwares
    }
}
