/*
 * Shows browsing history from the app database as a list grouped under date header rows. It opens
 * a page on tap, deletes one entry on long press after confirmation, and clears everything from
 * the toolbar. getHistory loads all entries in the lifecycle scope, groups them by formatted date
 * and inserts a synthetic header WebHistory before each group; pull-to-refresh reruns it. Header
 * rows are marked by header=true and carry the date string in url, so the item handlers skip them.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.itemClick
import com.melmezo.core.utils.visible
import com.lxj.xpopup.XPopup
import com.ixmefen.browser.R
import com.ixmefen.browser.adapter.HistoryAdapter
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.WebHistory
import com.ixmefen.browser.databinding.ActivityWebHistoryBinding
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebHistoryActivity : BaseBindingActivity<ActivityWebHistoryBinding>(R.layout.activity_web_history) {

    /**
     * Assigned in initData; the clear handler reads it only once the dialog is confirmed.
     */
    lateinit var adapter: HistoryAdapter

    override fun initListener() {

        binding.toolBar.llRight.setOnClickListener {
            XPopup.Builder(this)
                .isDarkTheme(SettingManager.isNightMode())
                .asConfirm("提示", "确定清空吗？") {
                    lifecycleScope.launch {
                        // The database rows are removed first, then the list is emptied on the
                        // main thread so it matches the database.
                        appDb.webHistoryDao.deleteAll()
                        withContext(Dispatchers.Main){
                            adapter.setList(emptyList())
                        }
                    }
                }
                .show()
        }

    }

    override fun initData() {
        adapter = HistoryAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        adapter.itemClick { item, _ ->
            if (item.header) {
                return@itemClick
            }
            WebViewActivity.startNew(this, item.url)
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (!item.header) {
                XPopup.Builder(this)
                    .isDarkTheme(SettingManager.isNightMode())
                    .asConfirm("提示", "确定删除吗？") {
                        lifecycleScope.launch {
                            appDb.webHistoryDao.delete(item)
                            withContext(Dispatchers.Main){
                                adapter.removeAt(position)
                                // After removeAt, the row that followed the deleted one has
                                // shifted into position, so prev and next are its old neighbours.
                                val prev = adapter.data.getOrNull(position - 1)
                                val next = adapter.data.getOrNull(position)
                                // A header with no entry left before the next header or the list
                                // end is dropped, e.g. [H1, a, H2, b] minus a gives [H1, H2, b],
                                // then H1 is removed.
                                if (prev?.header == true && (next == null || next.header)) {
                                    adapter.removeAt(position - 1)
                                }
                            }
                        }
                    }
                    .show()
            }
            // Returning true consumes the long press, also on header rows.
            true
        }
        getHistory()
        binding.pageRefresh.onRefresh {
            getHistory()
        }
    }


    private fun getHistory() {
        lifecycleScope.launch {
            val mis = appDb.webHistoryDao.getAll()
            withContext(Dispatchers.Main) {
                // groupBy keeps the order in which dates first appear, so both groups and entries
                // follow the reversed order that getAll returned.
                val groupedHistory = mis.reversed().groupBy { webHistory ->
                    TimeUtils.formatDateTime(webHistory.time)
                }
                    .mapValues { (_, webHistoryList) -> webHistoryList.toMutableList() }
                    .map { (date, webHistoryList) ->
                        // 添加头布局项
                        val headerItem = WebHistory(
                            header = true,
                            url = date
                        )
                        // The header goes at index 0 of each group's mutable copy, ahead of that
                        // date's entries.
                        webHistoryList.add(0, headerItem)
                        webHistoryList
                    }
                    .flatten()
                adapter.setList(groupedHistory)
                // Also runs on the first load, when no refresh is in progress.
                binding.pageRefresh.finishRefresh()
            }
        }
    }

    override fun initView() {
        binding.toolBar.tvTitle.text = "历史记录"
        binding.toolBar.tvRight.text = "清空"
        binding.toolBar.tvRight.setTextColor(colorInt(com.melmezo.core.R.color.main_text_color))
        binding.toolBar.tvRight.visible()
    }


}
