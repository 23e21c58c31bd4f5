/*
 * Shows the user's bookmarks as a list grouped under date headers, and lets the user open,
 * swipe-delete and drag-reorder them. initView sets up the toolbar. initListener toggles an edit
 * flag that onBind reads to show or hide the drag handles. initData wires the adapter, the group
 * decoration and the pull-to-refresh loader. Each server call follows the same pattern: build a
 * request map, add the common parameters, await the call, and parse the JSON off the main thread.
 * On code 1 the list is loaded or re-fetched with autoRefresh; any other code throws
 * ServerException.
 */
package com.ixmefen.browser.view.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.listener.DefaultItemTouchCallback
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.drake.net.utils.scope
import com.gavin.com.library.PowerfulStickyDecoration
import com.gavin.com.library.listener.PowerGroupListener
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.CollectWeb
import com.ixmefen.browser.databinding.ActivityWebHistoryBinding
import com.ixmefen.browser.databinding.AdapterBookMarkBinding
import com.ixmefen.browser.livedata.AddBookMarkLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.RefreshBookMarkLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.TimeUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.netRequestApiDeferred
import com.ixmefen.browser.utils.scopeLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 书签
 */
class BookMarkActivity : BaseBindingActivity<ActivityWebHistoryBinding>(R.layout.activity_web_history) {

    /**
     * Edit-mode flag, false at start. Only onBind reads it, so a change shows only after rows are
     * rebound.
     */
    private var edit = false

    override fun initListener() {
        binding.toolBar.llRight.setOnClickListener {
            edit = !edit
            if (edit){
                binding.toolBar.tvRight.text = "完成"
            }else{
                binding.toolBar.tvRight.text = "编辑"
            }
            // Rebinds every row so onBind shows or hides each drag handle for the new mode;
            // without this, rows already on screen keep the old handle state.
            binding.recyclerView.bindingAdapter.notifyDataSetChanged()
        }
    }

    override fun initData() {
        CommonUtils.setMargin(binding.recyclerView, 16, 0, 16, 0)
        binding.recyclerView.linear().setup {
            addType<CollectWeb>(R.layout.adapter_book_mark)
            // The same touch helper serves swipe-to-delete and drag-to-sort; onCreate below starts
            // drags from it through the row's handle.
            itemTouchHelper =  ItemTouchHelper(object :DefaultItemTouchCallback(){
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // Read before super removes the row's model from the list.
                    val ele = getModel<CollectWeb>(viewHolder.layoutPosition)
                    super.onSwiped(viewHolder, direction)
                    // Announces the change before the server has answered the delete; postValue
                    // hands the value to the main thread later.
                    AddBookMarkLiveData.get().postValue(true)
                    scopeLoading {
                        val map = Api.deleteBookMark(ele.id)
                        // 公共请求参数
                        if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                            // A uid is added only when the map has none and the stored uid is not
                            // blank, so a uid already put in by Api is kept.
                            map["uid"] = UserDataHelper.instance.uid
                        }
                        map["app_version"] = "13.7"
                        map["platform"] = "android"
                        map["appid"] = "com.ixmefen.browser"
                        map["channel"] = ChannelUtils.getChannel()
                        map["open_udid"] = DeviceUtils.getAndroidID()
                        // Current Unix seconds plus 43200, sent as a string; for example 5,000,999
                        // ms gives 5000 + 43200 = 48200.
                        map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                        val result = netRequestApiDeferred(map).await()
                        // Parsing runs on the IO dispatcher; the type built from BaseResponse and
                        // Any tells Gson the generic argument it cannot see at runtime.
                        val request = withContext(Dispatchers.IO) {
                            GSON.fromJson<BaseResponse<Any>>(result, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
                        }
                        if (request.code == 1) {
                            RefreshBookMarkLiveData.get().value = true
                            // Re-fetches the list from the server, so the local removal done by
                            // super is replaced by the server's data.
                            binding.pageRefresh.autoRefresh()
                        } else {
                            // Code -10001 also posts LoginFailureLiveData before throwing; every
                            // code other than 1 ends in ServerException.
                            if (request.code.toInt() == -10001){
                                LoginFailureLiveData.get().postValue(true)
                                throw ServerException(request.code, request.msg)
                            }else{
                                throw ServerException(request.code, request.msg)
                            }
                        }
                    }
                }

                override fun onDrag(source: BindingAdapter.BindingViewHolder, target: BindingAdapter.BindingViewHolder) {
                    // Sends the whole current order, not just the moved pair; models at indices 0,
                    // 1, 2 get sort "1", "2", "3". A null model list sends an empty list.
                    val sortData = binding.recyclerView.bindingAdapter.models?.mapIndexed { index, any ->
                        return@mapIndexed hashMapOf(
                            "id" to (any as CollectWeb).id,
                            "sort" to "${index + 1}",
                        )
                    } ?: arrayListOf()
                    scopeLoading {
                        val map = Api.sortBookmark(sortData)
                        // 公共请求参数
                        if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                            map["uid"] = UserDataHelper.instance.uid
                        }
                        map["app_version"] = "13.7"
                        map["platform"] = "android"
                        map["appid"] = "com.ixmefen.browser"
                        map["channel"] = ChannelUtils.getChannel()
                        map["open_udid"] = DeviceUtils.getAndroidID()
                        map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                        val result = netRequestApiDeferred(map).await()
                        val request = withContext(Dispatchers.IO) {
                            GSON.fromJson<BaseResponse<Any>>(result, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
                        }
                        if (request.code == 1) {
                            // On success the list reloads, so the order shown is the server's
                            // order after sorting.
                            binding.pageRefresh.autoRefresh()
                        } else {
                            if (request.code.toInt() == -10001){
                                LoginFailureLiveData.get().postValue(true)
                                throw ServerException(request.code, request.msg)
                            }else{
                                throw ServerException(request.code, request.msg)
                            }
                        }
                    }
                }
            })
            onCreate {
                // Only the handle view starts a drag. Each handle gets one listener when its
                // holder is created, not on every bind.
                findView<View>(R.id.ivDrag).setOnTouchListener { view, motionEvent ->
                    if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                        // Here this is the row's BindingViewHolder, so the drag starts for the row
                        // whose handle was pressed.
                        itemTouchHelper?.startDrag(this);
                    }
                    // Returning true consumes every touch on the handle, so it never produces a
                    // click on the row.
                    true
                }
            }
            onBind {
                val itemViewBind:AdapterBookMarkBinding = getBinding<AdapterBookMarkBinding>()
                val model = getModel<CollectWeb>()
                itemViewBind.webIconView.setIcon(model.icon,model.name)
                // add_time is multiplied by 1000 before formatting; 60 becomes 60000.
                itemViewBind.tvTime.text = TimeUtils.formatHm(model.add_time*1000)
                itemViewBind.tvTitle.text = model.name
                itemViewBind.tvUrl.text = model.url
                if (edit){
                    itemViewBind.ivDrag.visible()
                }else{
                    itemViewBind.ivDrag.gone()
                }
            }

            onClick(R.id.item) {
                // URLs containing this fixed prefix open WebsActivity with no URL extra; every
                // other URL opens in WebViewActivity.
                if (getModel<CollectWeb>().url.contains("https://index.baidu.com/")){
                    startActivity(Intent(this@BookMarkActivity, WebsActivity::class.java))
                }else{
                    // layoutPosition gives the row's current place, which stays correct after
                    // drags have moved rows.
                    WebViewActivity.startNew(this@BookMarkActivity, getModel<CollectWeb>(layoutPosition).url)
                }
            }
        }
        // Draws a 28dp date header, not pinned to the top, above the rows; the library compares
        // group names of neighbouring rows to decide where headers go.
        val decoration = PowerfulStickyDecoration.Builder.init(object : PowerGroupListener {
            override fun getGroupName(position: Int): String? {
                // Maps an adapter position to its item: headers by raw position, footers by
                // position minus headerCount and modelCount, models by position minus headerCount.
                // With 1 header and 5 models, position 6 is footer 0 and position 3 is model 2.
                val item  = if (binding.recyclerView.bindingAdapter.isHeader(position)) {
                    binding.recyclerView.bindingAdapter.headers.get(position) as? CollectWeb
                } else if (binding.recyclerView.bindingAdapter.isFooter(position)) {
                    binding.recyclerView.bindingAdapter.footers.get(position - binding.recyclerView.bindingAdapter.headerCount - binding.recyclerView.bindingAdapter.modelCount) as? CollectWeb
                } else {
                    binding.recyclerView.bindingAdapter.models?.getOrNull(position - binding.recyclerView.bindingAdapter.headerCount) as? CollectWeb
                }
                // Fallback order: the item's own date, then the date of the last model, then
                // formatDateTime(0) when there are no models.
                return item?.let {
                    TimeUtils.formatDateTime(it.add_time*1000)
                } ?: binding.recyclerView.models?.last()?.let {
                    TimeUtils.formatDateTime((it as CollectWeb).add_time*1000)
                } ?: TimeUtils.formatDateTime(0)
            }

            // Uses the same position mapping as getGroupName to find the item, then inflates a
            // fresh header view.
            override fun getGroupView(position: Int): View? {
                val item  = if (binding.recyclerView.bindingAdapter.isHeader(position)) {
                    binding.recyclerView.bindingAdapter.headers.get(position) as? CollectWeb
                } else if (binding.recyclerView.bindingAdapter.isFooter(position)) {
                    binding.recyclerView.bindingAdapter.footers.get(position - binding.recyclerView.bindingAdapter.headerCount - binding.recyclerView.bindingAdapter.modelCount) as? CollectWeb
                } else {
                    binding.recyclerView.bindingAdapter.models?.getOrNull(position - binding.recyclerView.bindingAdapter.headerCount) as? CollectWeb
                }
                // Returns from getGroupView inside the let, so the branch after ?: runs only when
                // no CollectWeb was found.
                item?.let {

                    val view = LayoutInflater.from(this@BookMarkActivity).inflate(R.layout.adapter_home_history_group, null)
                    val tvTitle =  view.findViewById<TextView>(R.id.textView)
                    // This title reads getModel(position) directly, while the lookup above
                    // subtracts headerCount.
                    tvTitle.text = TimeUtils.formatDateTime(binding.recyclerView.bindingAdapter.getModel<CollectWeb>(position).add_time*1000)

                    return view
                } ?: let {
                    // With no item, the header shows the last model's date, or stays at the
                    // layout's default text when there are no models.
                    val view = LayoutInflater.from(this@BookMarkActivity).inflate(R.layout.adapter_home_history_group, null)
                    val tvTitle =  view.findViewById<TextView>(R.id.textView)
                    binding.recyclerView.models?.last()?.let {
                        tvTitle.text = TimeUtils.formatDateTime((it as CollectWeb).add_time*1000)
                    }

                    return view
                }
            }
        })
            .setSticky(false)//是否置顶
            .setGroupHeight(28.dp2Px())
            .setGroupBackground(colorInt(com.android.read.R.color.transparent))//背景色
            .build()
        // The group callbacks read the adapter at draw time, so they always see the current list.
        binding.recyclerView.addItemDecoration(decoration)
        //禁用加载更多
        binding.pageRefresh.setEnableLoadMore(false)
        // post delays registering the refresh handler and the first autoRefresh until a later turn
        // of the main thread's message queue.
        binding.pageRefresh.post {
            // Runs on every pull and on every autoRefresh call from the swipe, drag and initial
            // paths, so all reloads go through this request.
            binding.pageRefresh.onRefresh {
                scope {
                    val map = Api.getBookMarkList()
                    // 公共请求参数
                    if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                        map["uid"] = UserDataHelper.instance.uid
                    }
                    map["app_version"] = "13.7"
                    map["platform"] = "android"
                    map["appid"] = "com.ixmefen.browser"
                    map["channel"] = ChannelUtils.getChannel()
                    map["open_udid"] = DeviceUtils.getAndroidID()
                    map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                    val result = netRequestApiDeferred(map).await()
                    val request = withContext(Dispatchers.IO) {
                        GSON.fromJson<BaseResponse<ArrayList<CollectWeb>>>(result, buildType(BaseResponse::class.java, typeOf<ArrayList<CollectWeb>>().javaType))
                    }
                    if (request.code == 1) {
                        // Assigning models replaces the whole list and refreshes the adapter, so
                        // swipe and drag changes give way to the server's data.
                        binding.recyclerView.models = request.data
                    } else {
                        if (request.code.toInt() == -10001){
                            LoginFailureLiveData.get().postValue(true)
                            throw ServerException(request.code, request.msg)
                        }else{
                            throw ServerException(request.code, request.msg)
                        }
                    }
                }
            }.autoRefresh()
        }
    }

    /**
     * Sets the toolbar title and shows the right-hand button starting as "编辑"; initListener then
     * flips its text between "编辑" and "完成".
     */
    override fun initView() {
        binding.toolBar.tvTitle.text = "书签"
        binding.toolBar.tvRight.text = "编辑"
        binding.toolBar.tvRight.setTextColor(colorInt(com.melmezo.core.R.color.main_text_color))
        binding.toolBar.tvRight.visible()
    }
}
