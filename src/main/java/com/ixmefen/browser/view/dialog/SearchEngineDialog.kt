/*
 * Lists a fixed set of engines in a RecyclerView. Each row shows the icon chosen by iconOf, plus a
 * check mark when its stored value equals the saved engine. A tap saves that value through
 * SettingManager, posts to SearchEngineChangedLiveData, calls the optional listener and dismisses.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.base.BaseBindingCenterDialogFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.setup
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.DialogSearchEngineBinding
import com.ixmefen.browser.livedata.SearchEngineChangedLiveData
import com.ixmefen.browser.utils.SettingManager

/**
 * Lets the user pick the search engine. Each row shows the engine's icon and name, with a check
 * mark on the saved one; a pick is saved, announced and the dialog closes.
 */
class SearchEngineDialog :
    BaseBindingCenterDialogFragment<DialogSearchEngineBinding>(R.layout.dialog_search_engine) {
    private var listener: DialogAction.ActionListener? = null

    fun setListener(listener: DialogAction.ActionListener) {
        this.listener = listener
    }

    override fun initData() {
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        // Name and stored value of each engine; the values are the keys SettingManager knows.
        val data = mutableListOf(
            Pair("百度", "https://m.baidu.com/s?wd="),
            Pair("搜狗", "http://www.sogou.com/web?query="),
            Pair("必应Bing", "https://www.bing.com/search?q="),
            Pair("360", "https://www.so.com/s?q="),
            Pair("神马", "https://m.sm.cn/s?q="),
            Pair("谷歌", "https://www.google.com/search?q="),
            Pair("石头书库", "ixmefen"),
        )
        // Read once when the list is built, so the check marks show the engine saved when the
        // dialog opened.
        val current = SettingManager.getSearchEngine()
        binding.recyclerView.linear().setup(R.layout.adapter_search_engine, data) {
            onBind { holder, item ->
                holder.setText(R.id.textView, item.first)
                // The match is on the stored value, so a saved string equal to none of these
                // values checks no row.
                holder.setVisible(R.id.imageView, current == item.second)
                holder.setImageResource(R.id.ivIcon, iconOf(item.second))
            }
            onItemClick { pos, view ->
                SettingManager.saveSearchEngine(getItem(pos).second)
                // Observers of the live data learn of the change; the listener call after it may
                // do nothing if none was set.
                SearchEngineChangedLiveData.get().postValue(true)
                listener?.onClick()
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Maps a stored value to its icon. The Sogou and Google URLs share one icon, and any value not
     * listed, including the Baidu URL, falls back to the Baidu icon.
     */
    private fun iconOf(engine: String): Int = when (engine) {
        "http://www.sogou.com/web?query=", "https://www.google.com/search?q=" -> R.mipmap.ic_sougou
        "https://www.bing.com/search?q=" -> R.mipmap.ic_bing_search
        "https://www.so.com/s?q=" -> R.mipmap.ic_360_search
        "https://m.sm.cn/s?q=" -> R.mipmap.ic_shenma_search
        "ixmefen" -> R.mipmap.ic_logo
        else -> R.mipmap.ic_baidu
    }

    override fun initView() {
    }

    override fun initListener() {
    }
}
