/*
 * Lists user agent choices, saves the one the user picks, and manages user-defined agents stored
 * in the database. getUserAgents rebuilds the whole list each time, starting with three built-in
 * entries followed by every row from appDb.userAgentDao, and it marks the entry that matches the
 * saved agent. initData must run before any call to getUserAgents, because the adapter is assigned
 * inside its setup block. The add button and the long-press menu both reload the list through
 * getUserAgents after a dialog save or a delete. Selecting a row saves its string and title
 * through SettingManager and signals UserAgentChangedLiveData.
 */
package com.ixmefen.browser.view.activity

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.base.adapter.BaseAdapter
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.setup
import com.melmezo.core.utils.visible
import com.lxj.xpopup.XPopup
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.CustomUserAgent
import com.ixmefen.browser.databinding.ActivityChangeUserAgentBinding
import com.ixmefen.browser.livedata.UserAgentChangedLiveData
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.CreateUserAgentDialog

class ChangeUserAgentActivity :
    BaseBindingActivity<ActivityChangeUserAgentBinding>(R.layout.activity_change_user_agent) {
    /**
     * Assigned inside the recycler setup block in initData; reading it before then throws, so
     * getUserAgents cannot run earlier.
     */
    private lateinit var adapter: BaseAdapter<CustomUserAgent>
    /**
     * Adapter position of the row now marked as selected, kept so its flag can be cleared when
     * another row is tapped.
     */
    private var lastSelect = 0
    override fun initListener() {
        binding.toolBar.llRight.setOnClickListener {
            showDialogFragment(CreateUserAgentDialog().apply {
                setListener {
                    getUserAgents()
                }
            })

        }
    }

    private fun getUserAgents() {
        val list = arrayListOf<CustomUserAgent>()
        // Built-in entries carry custom = false, so onBind gives them no long-press menu and they
        // cannot be edited or deleted.
        list.add(CustomUserAgent("默认", "", custom = false))
        list.add(
            CustomUserAgent(
                "PC桌面",
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36 Edg/115.0.1901.188",
                custom = false
            )
        )
        list.add(
            CustomUserAgent(
                "百度蜘蛛",
                "Mozilla/5.0 (Linux;u;Android 4.2.2;zh-cn;) AppleWebKit/534.46 (KHTML,like Gecko) Version/5.1 Mobile Safari/10600.6.3 (compatible; Baiduspider/2.0; +http://www.baidu.com/search/spider.html)",
                custom = false
            )
        )
        // Database rows come after the three built-ins, so the first stored agent sits at position
        // 3.
        list.addAll(appDb.userAgentDao.getAll())
        // The first entry whose string equals the saved agent wins. If none matches, no row is
        // marked and lastSelect falls back to the first row.
        val indexOfFirst = list.indexOfFirst { it.userAgent == SettingManager.getUserAgent() }
        lastSelect = 0
        if (indexOfFirst != -1) {
            list[indexOfFirst].select = true
            lastSelect = indexOfFirst
        }
        adapter.setList(list)
    }

    override fun initView() {
        binding.toolBar.tvTitle.text = "UserAgent"
        binding.toolBar.tvRight.text = "添加"
        binding.toolBar.llRight.visible()
        binding.toolBar.tvRight.visible()
        binding.toolBar.tvRight.setTextColor(colorInt(com.melmezo.core.R.color.MainColor))
    }

    override fun initData() {
        binding.recyclerView.linear().setup(R.layout.adapter_change_user_agent_item) {
            adapter = this
            onBind { holder: BaseViewHolder, item: CustomUserAgent ->
                holder.setText(R.id.tvTitle, item.title)
                holder.setVisible(R.id.ivSelect, item.select)
                if (item.custom) {

                    val popupView = XPopup.Builder(this@ChangeUserAgentActivity)
                        .isDarkTheme(SettingManager.isNightMode())
                        .watchView(holder.itemView)
                    holder.itemView.setOnLongClickListener {
                        // Menu positions follow the array order: 0 opens the create dialog filled
                        // with this item for editing, and 1 deletes the row and reloads the list.
                        val attachList =
                            popupView.asAttachList(arrayOf("编辑", "删除"), null) { position, _ ->
                                when (position) {
                                    0 -> {
                                        this@ChangeUserAgentActivity.showDialogFragment(CreateUserAgentDialog().apply {
                                            setListener {
                                                getUserAgents()
                                            }
                                            setEditData(item)
                                        })
                                    }
                                    1 -> {
                                        appDb.userAgentDao.delete(item)
                                        getUserAgents()
                                    }
                                }
                            }
                        attachList.show()
                        // Returning true marks the long press as handled.
                        true
                    }
                } else {
                    // Holders are recycled, so a built-in row must drop any listener left by a
                    // custom row previously bound to the same view.
                    holder.itemView.setOnLongClickListener(null)
                }
            }
            onItemClick { position: Int, _ ->
                val item = getItem(position)
                SettingManager.saveUserAgent(item.userAgent)
                SettingManager.saveUserAgentTitle(item.title)
                // Example: with lastSelect 0 and a tap on row 3, row 0 is cleared and row 3 is
                // marked, both rows are redrawn, and lastSelect becomes 3. If the tapped row is
                // already selected, both steps hit the same item and it stays marked.
                getItem(lastSelect).select = false
                item.select = true
                notifyItemChanged(lastSelect)
                notifyItemChanged(position)
                lastSelect = position
                // Setting value directly needs the main thread, which is where click callbacks
                // run; observers learn that the agent changed.
                UserAgentChangedLiveData.get().value = true
            }
        }
        getUserAgents()
    }
}
