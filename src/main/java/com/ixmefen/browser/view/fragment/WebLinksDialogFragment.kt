/*
 * Shows the links found in a page's HTML as a checkable list of flat WebLink rows and expandable
 * WebLinkGroup rows, and hands the chosen links to an OnLinksChooseListener before dismissing.
 * initData sets up the RecyclerView adapter and then calls getLinks. getLinks uses the html
 * argument or, when it is blank, loads rootUrl in flWebView to get the page source. loadHtmlLinks
 * then posts a filter-rule request, passes the result to parseHtmlLinks off the main thread, and
 * passes that output to groupHtmlLinks. Every checkbox change runs totalCheckNum, which recounts
 * checked links to relabel the buttons and fills readSelectList with the ones not yet in browsing
 * history.
 */
package com.ixmefen.browser.view.fragment

import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.argOrDefault
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.linear
import com.lxj.xpopup.XPopup
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.LinkFilterRuleResponse
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.bean.WebLinkGroup
import com.ixmefen.browser.databinding.AdapterWebLinkGroupItemBinding
import com.ixmefen.browser.databinding.AdapterWebLinkItemBinding
import com.ixmefen.browser.databinding.DialogWebLinksBinding
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.scopeLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class WebLinksDialogFragment : BaseBindingFullScreenDialogFragment<DialogWebLinksBinding>(R.layout.dialog_web_links) {

    /**
     * Read and written through argOrDefault with an empty default; getLinks treats a blank html as
     * no HTML supplied.
     */
    internal var html by argOrDefault("")
    internal var rootUrl by argOrDefault("")

    /**
     * totalCount is compared with the checked count in totalCheckNum to pick the select-all label;
     * getLinks resets it, filterCount and filterLinks before each load.
     */
    var totalCount = 0
    var filterCount = 0
    var filterLinks = arrayListOf<WebLink>()
    /**
     * Holds the payload of the last successful filter-rule request in loadHtmlLinks; it stays null
     * until that request returns code 1.
     */
    var linkFilterRuleResponse: LinkFilterRuleResponse? = null
    /**
     * Checked links with no browsing-history entry, refilled on the IO dispatcher by the suspend
     * totalCheckNum and sent as a copy by the auto-skip button.
     */
    val readSelectList = arrayListOf<WebLink>()

    fun setListener(listener: OnLinksChooseListener) {
        this.listener = listener
    }

    /**
     * Set only through setListener; every callback below uses a safe call, so without a listener a
     * choice just dismisses the dialog.
     */
    private var listener: OnLinksChooseListener? = null

    override fun initView() {

    }

    override fun initListener() {
        // The attach popup offers a single action, which gathers the non-blank names of checked
        // links, both inside groups and as top-level rows, and sends a copy to addAdFilterRules
        // under a loading scope.
        binding.ivMore.setOnClickListener {
            XPopup.Builder(context)
                .isDarkTheme(SettingManager.isNightMode())
                .hasShadowBg(false) // 去掉半透明背景
                .atView(binding.ivMore)// 依附于所点击的View，内部会自动判断在上方或者下方显示
                .asAttachList(arrayOf("添加为过滤规则"), null, { position, text ->
                    val data = mutableListOf<String>()
                    binding.recyclerView.models?.forEach {
                        if (it is WebLinkGroup) {
                            it.links?.forEach { item ->
                                if (item.checked && !item.name.isNullOrBlank()) {
                                    data.add(item.name ?: "")
                                }
                            }
                        } else if (it is WebLink) {
                            if (it.checked && !it.name.isNullOrBlank()) {
                                data.add(it.name ?: "")
                            }
                        }
                    }
                    // When nothing is checked, or every checked link has a blank name, no request
                    // is made.
                    if (data.isEmpty()) {
                        return@asAttachList
                    }
                    scopeLoading {
                        addAdFilterRules(this@WebLinksDialogFragment, ArrayList(data))
                    }
                })
                .show()
        }
        binding.ivFilter.setOnClickListener {
            scopeLoading {
                fetchLinkFilterRules(this@WebLinksDialogFragment)
            }
        }

        binding.tvSelectAll.setOnClickListener {
            // The button's own label holds the state. The select-all label checks every group,
            // each group's links and every row, and any other label unchecks them all. The full
            // refresh redraws every checkbox, and then totalCheckNum sets the new label.
            if (binding.tvSelectAll.text == "全选") {
                binding.recyclerView.models?.forEach {
                    if (it is WebLinkGroup) {
                        it.checked = true
                        it.links?.forEach { item ->
                            item.checked = true
                        }
                    } else if (it is WebLink) {
                        it.checked = true
                    }
                }
            } else {
                binding.recyclerView.models?.forEach {
                    if (it is WebLinkGroup) {
                        it.checked = false
                        it.links?.forEach { item ->
                            item.checked = false
                        }
                    } else if (it is WebLink) {
                        it.checked = false
                    }
                }
            }
            binding.recyclerView.bindingAdapter.notifyDataSetChanged()

            totalCheckNum()
        }

        binding.ivBack.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Sends the unread subset prepared by totalCheckNum. If it is empty, including before any
        // checkbox has changed, a toast is shown and the dialog stays open.
        binding.tvAutoSkip.setOnClickListener {
            if (readSelectList.isEmpty()) {
                ToastUtils.showShort("请选择链接")
                return@setOnClickListener
            }
            listener?.onChooseLinks(ArrayList(readSelectList))
            dismissAllowingStateLoss()
        }

        // Collects each checked link once. Links of collapsed groups are read from the group.
        // Expanded groups are skipped because their links are visited as their own WebLink rows.
        binding.tvDone.setOnClickListener {
            val list = arrayListOf<WebLink>()
            binding.recyclerView.models?.forEach {
                if (it is WebLinkGroup) {
                    if(!it.itemExpand) {
                        it.links?.forEach { item ->
                            if (item.checked) {
                                list.add(item)
                            }
                        }
                    }
                } else if (it is WebLink) {
                    if (it.checked) {
                        list.add(it)
                    }
                }
            }
            // With nothing checked the tap is ignored and the dialog stays open.
            if (list.isEmpty()) {
                return@setOnClickListener
            }
            listener?.onChooseLinks(ArrayList(list))
            dismissAllowingStateLoss()
        }
    }

    /**
     * Walks the rows with the same rules as the done button, counting checked links and collecting
     * them into currentList. Example: two collapsed groups with 2 and 1 checked links plus one
     * checked top-level row give num = 4, so the done label ends with (4). If totalCount is also
     * 4, the select-all button switches to its cancel label.
     */
    private fun totalCheckNum() {
        val currentList = mutableListOf<WebLink>()

        val num = binding.recyclerView.models?.filterIsInstance<Any>()?.sumOf {
            if (it is WebLinkGroup) {
                if(!it.itemExpand) {
                    val item = it.links?.filter { item -> item.checked } ?: mutableListOf()
                    currentList.addAll(item)
                    item.size
                } else 0
            } else if (it is WebLink) {
                if (it.checked) {
                    currentList.add(it)
                }
                if (it.checked) 1 else 0
            } else 0
        } ?: 0
        if (num == 0) {
            binding.tvDone.text = "进入阅读模式"
        } else {
            binding.tvDone.text = "进入阅读模式（$num）"
        }
        if (totalCount == num) {
            binding.tvSelectAll.text = "取消全选"
        } else {
            binding.tvSelectAll.text = "全选"
        }
        // The history lookup runs in a coroutine on a copy of the list, so the labels above change
        // at once and the skip button changes when the lookup finishes.
        execute {
            totalCheckNum(ArrayList(currentList))
        }
    }

    /**
     * Each call receives a fresh ArrayList, so the receiver can keep or change it without touching
     * the dialog's own lists.
     */
    fun interface OnLinksChooseListener {
        fun onChooseLinks(links: ArrayList<WebLink>)
    }

    override fun initData() {
        binding.recyclerView.linear().setup {
            addType<WebLink>(R.layout.adapter_web_link_item)
            addType<WebLinkGroup>(R.layout.adapter_web_link_group_item)

            // Child links get 16dp horizontal padding so rows inside an expanded group are
            // indented, and each model's checked flag is mirrored into the checkbox's selected
            // state.
            onBind {
                if (itemViewType == R.layout.adapter_web_link_item) {
                    val binding: AdapterWebLinkItemBinding = getBinding()
                    val model = getModel<WebLink>()
                    if (model.child) {
                        binding.item.setPadding(16.dp2Px(), 0, 16.dp2Px(), 0)
                    } else {
                        binding.item.setPadding(0, 0, 0, 0)
                    }
                    binding.imageView.isSelected = model.checked
                } else if (itemViewType == R.layout.adapter_web_link_group_item) {
                    val binding: AdapterWebLinkGroupItemBinding = getBinding()
                    val model = getModel<WebLinkGroup>()
                    binding.imageView.isSelected = model.checked
                }
            }
            // Tapping a link row opens only that link and dismisses the dialog. When two or more
            // links are checked, counted with the same rules as totalCheckNum, a confirmation is
            // shown first, since the other checked links are dropped. Tapping a group row expands
            // or collapses it.
            onFastClick(R.id.item) {
                if (itemViewType == R.layout.adapter_web_link_item) {
                    var num = binding.recyclerView.models?.filterIsInstance<Any>()?.sumOf {
                        if (it is WebLinkGroup) {
                            if(!it.itemExpand) {
                                it.links?.count { item -> item.checked } ?: 0
                            } else 0
                        } else if (it is WebLink) {
                            if (it.checked) 1 else 0
                        } else 0
                    } ?: 0
                    if (num >= 2) {
                        XPopup.Builder(context)
                            .asConfirm("提示", "是否跳转当前链接") {
                                val model = getModel<WebLink>()
                                listener?.onChooseLinks(arrayListOf(model))
                                dismissAllowingStateLoss()
                            }
                            .show()
                    } else {
                        val model = getModel<WebLink>()
                        listener?.onChooseLinks(arrayListOf(model))
                        dismissAllowingStateLoss()
                    }
                } else if (itemViewType == R.layout.adapter_web_link_group_item) {
                    expandOrCollapse()
                }
            }

            onFastClick(R.id.imageView) {
                // Toggling a group copies its new state to all its links, then refreshes the whole
                // list because the visible child rows change too.
                if (itemViewType == R.layout.adapter_web_link_group_item) {
                    val model = getModel<WebLinkGroup>()
                    model.checked = !model.checked
                    val item = getModel<WebLinkGroup>()
                    item.links?.forEach { webLink ->
                        webLink.checked = model.checked
                    }
                    this@setup.notifyDataSetChanged()

                    totalCheckNum()
                } else if (itemViewType == R.layout.adapter_web_link_item) {
                    val model = getModel<WebLink>()
                    model.checked = !model.checked
                    this@setup.notifyItemChanged(layoutPosition)
                    // For a child row, the parent found by findParentPosition is checked only when
                    // all of its links are; for example, 2 of 3 leaves it unchecked and 3 of 3
                    // checks it.
                    if (model.child) {
                        val parentPosition = findParentPosition()
                        val parent = this@setup.getModel<WebLinkGroup>(parentPosition)
                        parent.checked = (parent.links?.count { it.checked } ?: 0) == (parent.links?.size ?: 0)
                        this@setup.notifyItemChanged(parentPosition)
                    }

                    totalCheckNum()
                }
            }
        }

        getLinks()
    }

    /**
     * Resets the counters before each load. With no HTML, the source returned by the web view
     * callback is cached in html before parsing, and a LinksLoadFailedListener is passed for load
     * failures.
     */
    fun getLinks() {
        totalCount = 0
        filterCount = 0
        filterLinks.clear()
        if (html.isNullOrBlank()) {
            WebContentUtils.getWebContent2(binding.flWebView, rootUrl, object : InJavaScriptLocalObj.OnHtmlSourceListener {
                override fun onHtmlContent(data: String) {
                    html = data
                    loadHtmlLinks()
                }
            }, LinksLoadFailedListener())
        } else {
            loadHtmlLinks()
        }
    }


    private fun loadHtmlLinks() {
        scopeLoading {
            val rule = Api.getLinkFilterRules()
            val baseUrl = API.BASE_URL
            // The body starts from Api.getLinkFilterRules and is completed with client and device
            // fields; uid is added only when the rules lack one and the user has a non-blank uid.
            if (!rule.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                rule.put("uid", UserDataHelper.instance.uid)
            }
            rule.put("app_version", "13.7")
            rule.put("platform", "android")
            rule.put("appid", "com.ixmefen.browser")
            rule.put("channel", ChannelUtils.getChannel())
            rule.put("open_udid", DeviceUtils.getAndroidID())
            // valid for 12 hours
            rule.put("expired_date", (System.currentTimeMillis() / 1000 + 43200).toString())
            // The raw string is deserialized on the IO dispatcher with a built parameterized type,
            // because a plain class token would lose the LinkFilterRuleResponse type argument to
            // erasure.
            val response: String = Post<String>(baseUrl) { json(rule) }.await()
            val response2: BaseResponse<LinkFilterRuleResponse> = withContext(Dispatchers.IO) {
                GSON.fromJson(response, buildType(BaseResponse::class.java, typeOf<LinkFilterRuleResponse>().javaType))
            }
            // On code 1, a user whose filter flag is 0 gets it set to 1 and saved, the payload is
            // kept, and parsing runs in a background job. A null payload is replaced by an empty
            // LinkFilterRuleResponse.
            if (response2.code == 1) {
                val data = response2.data
                val userInfo = UserDataHelper.instance.getUserInfo()
                if (userInfo != null && userInfo.filter == 0) {
                    userInfo.filter = 1
                    UserDataHelper.instance.updateUserInfo(userInfo)
                }
                linkFilterRuleResponse = data
                execute {
                    parseHtmlLinks(data ?: LinkFilterRuleResponse())
                }.onStart {
                    showLoadingState()
                }.onSuccess {
                    groupHtmlLinks(it)
                }.onError {
                    showLinksError(it)
                }
            } else if (response2.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(response2.code, response2.msg)
            } else {
                throw ServerException(response2.code, response2.msg)
            }
        }.catch { e ->
            ToastUtils.showShort("加载失败：${e.message}")
            dismissAllowingStateLoss()
        }
    }



    companion object {
        /**
         * Null arguments become empty strings, which getLinks treats as no HTML supplied.
         */
        fun newInstance(html: String?, rootUrl: String?) = WebLinksDialogFragment().apply {
            this.html = html ?: ""
            this.rootUrl = rootUrl ?: ""
        }
    }
    /**
     * Keeps only the links that are not in the browsing history and shows how many were skipped.
     */
    private suspend fun totalCheckNum(list: ArrayList<WebLink>) = withContext(Dispatchers.IO) {
        val unreadList = list.filter {
            // Each link is looked up in the history table by URL, with a null link looked up as an
            // empty string; it counts as read when the lookup returns a row.
            appDb.webHistoryDao.getItemByUrl(it.link ?: "") == null
        }
        // Example: 5 checked links with 2 in history leave 3 in readSelectList and show the skip
        // button with a count of 2; when none are read, the button is hidden.
        val hideCount = list.size - unreadList.size
        readSelectList.clear()
        readSelectList.addAll(unreadList)

        // View changes are switched back to the main dispatcher.
        withContext(Dispatchers.Main) {
            if (hideCount != 0) {
                binding.tvAutoSkip.text = "智能跳过（${hideCount}篇已观看）"
                binding.tvAutoSkip.visible()
            } else {
                binding.tvAutoSkip.gone()
            }
        }
    }
}
