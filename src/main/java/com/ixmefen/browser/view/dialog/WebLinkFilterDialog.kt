/*
 * A full-screen dialog for editing link "filter" and "reserve" rules as one-rule-per-line text,
 * plus one toggle for a general chapter-link rule. newInstance sets the two lists and the toggle
 * flag through the delegated properties, and initData turns them into text fields and a one-item
 * toggle list. Tapping the toggle sends its new state in a request, then saves it locally. Reset
 * and confirm each send their requests inside scopeLoading, then call the save listener and
 * dismiss. Close only dismisses.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.setup
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.linear
import com.lxj.xpopup.XPopup
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.LinkFilter
import com.ixmefen.browser.databinding.AdapterLinkFilterItemBinding
import com.ixmefen.browser.databinding.DialogWebLinkFilterBinding
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.netRequestApi
import com.ixmefen.browser.utils.scopeLoading

class WebLinkFilterDialog :
    BaseBindingFullScreenDialogFragment<DialogWebLinkFilterBinding>(R.layout.dialog_web_link_filter) {

    companion object {
        fun newInstance(
            filterList: ArrayList<String>,
            reserveList: ArrayList<String>,
            generalChapterLink: Int
        ): WebLinkFilterDialog {
            val dialog = WebLinkFilterDialog()
            dialog.filterList = filterList
            dialog.reserveList = reserveList
            dialog.generalChapterLink = generalChapterLink
            return dialog
        }
    }

    private var filterList: ArrayList<String> by arg()
    private var reserveList: ArrayList<String> by arg()
    private var generalChapterLink: Int by arg()
    /**
     * A plain field, not an arg() property, so the caller must set it after creating the dialog.
     */
    private var saveListener: DialogAction.ActionListener? = null

    fun setSaveListener(listener: DialogAction.ActionListener) {
        saveListener = listener
    }

    override fun initView() {
    }

    override fun initData() {
        // Each entry gets a trailing newline, so ["a", "b"] becomes "a\nb\n". The empty last piece
        // this leaves is dropped again by the empty-line filter on confirm.
        val filterStringBuilder = StringBuilder()
        filterList.forEach { filter ->
            filterStringBuilder.append(filter).append("\n")
        }
        binding.etFilter.setText(filterStringBuilder.toString())

        val reserveString = StringBuilder()
        reserveList.forEach { reserve ->
            reserveString.append(reserve).append("\n")
        }
        binding.etReserve.setText(reserveString.toString())

        // Kept because `this` inside setup and scopeLoading refers to the adapter or the scope,
        // not the dialog.
        val dialogContext = this
        binding.recyclerView.linear(0)
            .setup {
                addType<LinkFilter>(R.layout.adapter_link_filter_item)
                onBind {
                    val binding = getBinding<AdapterLinkFilterItemBinding>()
                    val model = getModel<LinkFilter>()
                    binding.ivSelect.isSelected = model.select
                    binding.tvName.text = model.name
                }
                onFastClick(R.id.item) {
                    val model = getModel<LinkFilter>()
                    dialogContext.scopeLoading {
                        // Sends the state the item is about to take: a selected item sends 0, an
                        // unselected one sends 1.
                        val params = Api.updateFilterCommonChapterLink(if (model.select) 0 else 1)
                        params.netRequestApi<Any>(this)
                        // The flip and the local save come after the request call, so an exception
                        // from that call leaves both unchanged.
                        model.select = !model.select
                        // Redraws only this row so ivSelect shows the new selection.
                        notifyItemChanged(layoutPosition)
                        SettingManager.saveGeneralChapterLinkRule(model.select)
                    }
                }
            }.models = arrayListOf(
                LinkFilter(
                    "通用小说章节链接",
                    generalChapterLink == 1
                )
            )
    }

    override fun initListener() {

        val dialogContext = this
        binding.tvReset.setOnClickListener {
            XPopup.Builder(context)
                .isDarkTheme(SettingManager.isNightMode())
                .asConfirm("重置", "确定重置筛选条件吗？") {
                    // The listener is told and the dialog closes only after the reset request call
                    // returns.
                    dialogContext.scopeLoading {
                        val params = Api.resetLinkFilter()
                        params.netRequestApi<Any>(this)
                        saveListener?.onClick()
                        dismissAllowingStateLoss()
                    }
                }
                .show()
        }
        binding.tvConfirm.setOnClickListener {
            // Splitting on "\n" and dropping empty strings turns "a\n\nb\n" into ["a", "b"]. Lines
            // holding only spaces are kept.
            val filters = binding.etFilter.text.toString().split("\n").filter { it.isNotEmpty() }
            val reserves = binding.etReserve.text.toString().split("\n").filter { it.isNotEmpty() }
            // The filter and reserve lists go out as two requests, one after the other, each
            // tagged by type. The listener and dismiss run only after both return.
            dialogContext.scopeLoading {
                val params = Api.saveLinkFilterRules(filters, "filter")
                params.netRequestApi<Any>(this)
                // 上传预留规则
                val reserveParams =
                    Api.saveLinkFilterRules(reserves, "reserve")
                reserveParams.netRequestApi<Any>(this)

                saveListener?.onClick()
                dismissAllowingStateLoss()
            }
        }
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

}
