/*
 * Bottom dialog with a four-column grid of preset durations in minutes plus a last custom cell. At
 * most one cell is highlighted, and the chosen minutes go out as text through timerListener.
 * newInstance sets the starting time; initData then builds the list, preselects the matching
 * preset and wires the taps. lastSelectPos, each item's select flag and the notifyItemChanged
 * calls are kept in step so only one highlight shows. updateTime rewrites the label and the cancel
 * button on every change, and that button calls cancelListener and closes the dialog.
 */
package com.ixmefen.browser.view.dialog

import android.text.InputType
import android.view.View
import android.widget.TextView
import com.melmezo.core.base.BaseBindingBottomDialogFragment
import com.melmezo.core.base.adapter.BaseAdapter
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.gridDecoration
import com.melmezo.core.utils.grid
import com.melmezo.core.utils.invisible
import com.melmezo.core.utils.setup
import com.melmezo.core.utils.visible
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.DurationTimer
import com.ixmefen.browser.databinding.DialogChooseTimerBinding
import com.ixmefen.browser.view.widget.CustomInputConfirmPopupView

class ChooseTimerDialog :
    BaseBindingBottomDialogFragment<DialogChooseTimerBinding>(R.layout.dialog_choose_timer) {

    /**
     * Assigned inside the setup block; the custom-input callback reads it, so nothing may use it
     * before initData has run.
     */
    internal lateinit var adapter: BaseAdapter<DurationTimer>
    /**
     * Minutes chosen before the dialog opens, written by newInstance; 0 shows no timer text.
     */
    private var time by arg<Int>()
    internal var timerListener: DialogAction.EditActionListener? = null
    private var cancelListener: DialogAction.ActionListener? = null

    companion object {
        /**
         * Create the dialog through this method so that time is set; for example, newInstance(30)
         * preselects the 30 min cell.
         */
        fun newInstance(time: Int): ChooseTimerDialog {
            val dialog = ChooseTimerDialog()
            dialog.time = time
            return dialog
        }
    }

    /**
     * Position of the highlighted cell, or -1 while none is highlighted.
     */
    internal var lastSelectPos = -1

    fun setCancelListener(cancelListener: DialogAction.ActionListener) {
        this.cancelListener = cancelListener
    }

    fun setTimerListener(timerListener: DialogAction.EditActionListener) {
        this.timerListener = timerListener
    }

    /**
     * tvStart works as the cancel-timer button. It calls cancelListener and closes, and it leaves
     * the grid selection as it is.
     */
    override fun initListener() {
        binding.tvStart.setOnClickListener {
            cancelListener?.onClick()
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {
        val data = mutableListOf<DurationTimer>()
        data.add(DurationTimer("5 min", 5))
        data.add(DurationTimer("10 min", 10))
        data.add(DurationTimer("15 min", 15))
        data.add(DurationTimer("20 min", 20))
        data.add(DurationTimer("30 min", 30))
        data.add(DurationTimer("40 min", 40))
        data.add(DurationTimer("50 min", 50))
        data.add(DurationTimer("1h", 60))
        data.add(DurationTimer("1.5h", 90))
        data.add(DurationTimer("2h", 120))
        data.add(DurationTimer("2.5h", 150))
        // The last cell has time 0 and opens a number prompt instead of being selected directly;
        // its label and time are replaced once a value is confirmed.
        data.add(DurationTimer("···", 0))

        // A time of 0, or one that matches no preset, highlights nothing and leaves lastSelectPos
        // at -1. For example, 25 highlights no cell, but updateTime still shows 25.
        val selectItem = data.find { it.time == time && it.time != 0 }
        selectItem?.select = true
        selectItem?.let { lastSelectPos = data.indexOf(it) }
        updateTime(time)

        // Four columns, so the twelve cells form three rows with the custom cell last.
        binding.recyclerView.grid(4).gridDecoration(4, 12, false)
            .setup(R.layout.adapter_choose_duration, data) {
                adapter = this
                onBind { holder, item ->
                    val rg = holder.getView<TextView>(R.id.textView)
                    if (holder.absoluteAdapterPosition == data.size - 1) {
                        rg.text = item.name
                    } else {
                        rg.text = item.name
                    }
                    // The TextView's selected state draws the highlight and follows the item's
                    // select flag.
                    rg.isSelected = item.select
                }
                onItemClick { pos, view: View ->
                    if (pos == this.data.size - 1) {
                        //自定义时间
                        context?.let {
                            val dialog = CustomInputConfirmPopupView(it, InputType.TYPE_CLASS_NUMBER)
                            dialog.setTitleContent("自定义时间(分钟)", "", "")
                            dialog.setListener(object : OnInputConfirmListener{

                                override fun onConfirm(text: String) {
                                    // An empty text and the exact text "0" are refused. The custom
                                    // cell is then relabelled and takes the number, e.g. 25 becomes
                                    // "25min" with time 25, until the dialog closes.
                                    if(text.isEmpty() || text=="0"){
                                        ToastUtils.showShort("请设置大于0的时间")
                                        return
                                    }
                                    // Text that does not parse as an Int ends the callback with no
                                    // message and no change.
                                    val num = text.toIntOrNull() ?: return
                                    adapter.getItem(pos).apply {
                                        name = "${num}min"
                                        time = num
                                        select = true
                                    }
                                    // The custom cell may already be the highlighted one. In that
                                    // case only it is redrawn, because clearing it would undo the
                                    // select flag just set.
                                    if (lastSelectPos != -1 && lastSelectPos != pos) {
                                        getItem(lastSelectPos).select = false
                                        notifyItemChanged(lastSelectPos)
                                    }
                                    notifyItemChanged(pos)
                                    lastSelectPos = pos
                                    timerListener?.onClick((num).toString())
                                    updateTime(num)
                                }

                            })
                           
                            XPopup.Builder(context)
                                .asCustom(dialog)
                                .show()
                        }

                    } else {
                        // Tapping the preset that is already highlighted does nothing and fires no
                        // callback.
                        if (lastSelectPos == pos) return@onItemClick
                        getItem(pos).select = true
                        // Clears the previous highlight, which may be the custom cell; that cell
                        // keeps its entered label and time.
                        if (lastSelectPos != -1) {
                            getItem(lastSelectPos).select = false
                            notifyItemChanged(lastSelectPos)
                        }
                        notifyItemChanged(pos)
                        lastSelectPos = pos
                        // The listener receives minutes as a string, for example "90" for the 1.5h
                        // cell.
                        timerListener?.onClick((getItem(pos).time).toString())
                        updateTime(getItem(pos).time)
                    }

                }

            }
    }

    /**
     * 0 empties the label and hides the cancel button; any other value shows the minutes and makes
     * the button visible.
     */
    fun updateTime(time: Int) {
        if (time == 0) {
            binding.tvTimer.text = ""
            binding.tvStart.invisible()
        } else {
            binding.tvTimer.text = "${time}分钟后关闭听书"
            binding.tvStart.visible()
            binding.tvStart.text = "取消定时"
        }
    }

    override fun initView() {

    }

}
