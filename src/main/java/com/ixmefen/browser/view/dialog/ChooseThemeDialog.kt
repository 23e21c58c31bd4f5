/*
 * Shows a cancelable center dialog with three theme rows, checks the row matching the stored theme
 * mode, and on a tap stores the new mode, applies it through AppCompatDelegate, calls the listener
 * and closes. Labels are the link between numbers and rows: initData turns the stored number into
 * a label, the check mark compares labels, and a tap maps the label back to a number. The strings
 * in the when branches and in the list must therefore match exactly.
 */
package com.ixmefen.browser.view.dialog

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.melmezo.core.base.BaseBindingCenterDialogFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.setup
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.DialogSearchEngineBinding
import com.ixmefen.browser.utils.SettingManager

class ChooseThemeDialog :
    BaseBindingCenterDialogFragment<DialogSearchEngineBinding>(R.layout.dialog_search_engine) {
    /**
     * Optional callback run after a new mode is applied and before the dialog closes. It is read
     * only on a tap, so it has to be set before the user picks a row.
     */
    private var listener: DialogAction.ActionListener? = null

    fun setListener(listener: DialogAction.ActionListener) {
        this.listener = listener
    }

    override fun initData() {

        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        val data = mutableListOf<Pair<String, Int>>()

        var curThemeName = ""
        // Any stored value other than 1 or 2, including -1, gives the first label, so the first
        // row is checked by default.
        when (SettingManager.getThemeMode()) {
            -1 -> {
                curThemeName = "跟随系统"
            }
            1 -> {
                curThemeName = "浅色"
            }
            2 -> {
                curThemeName = "深色"
            }
            else -> curThemeName = "跟随系统"
        }
        data.add(Pair("跟随系统", R.mipmap.ic_theme_auto))
        data.add(Pair("浅色", R.mipmap.ic_theme_light))
        data.add(Pair("深色", R.mipmap.ic_theme_dark))
        binding.recyclerView.linear().setup(R.layout.adapter_search_engine, data) {
            onBind { holder, item ->
                holder.setText(R.id.textView, item.first)
                // Only the row whose label equals curThemeName shows imageView; for example, a
                // stored 2 checks only the third row.
                if (curThemeName == item.first) {
                    holder.setVisible(R.id.imageView,true)
                }else{
                    holder.setVisible(R.id.imageView,false)
                }
                holder.setImageResource(R.id.ivIcon, item.second)
            }
            onItemClick { pos, view ->
                when (getItem(pos).first) {
                    "跟随系统" -> SettingManager.saveThemeMode(-1)
                    "浅色" -> SettingManager.saveThemeMode(1)
                    "深色" -> SettingManager.saveThemeMode(2)
                }

                //修改了主题

                AppCompatDelegate.setDefaultNightMode(SettingManager.getThemeMode())
                // The mode is saved first and then read back for setDefaultNightMode, so the
                // listener runs after the new night mode is in effect. dismissAllowingStateLoss
                // lets the close go ahead even after the fragment's state has been saved.
                listener?.onClick()
                dismissAllowingStateLoss()
            }
        }
    }

  private fun updateConfig(uiNightMode: Int) {
    val configuration = Configuration(MyApplication.context.resources.configuration)
    configuration.uiMode=configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()
    configuration.uiMode = configuration.uiMode or uiNightMode
    MyApplication.context.resources.updateConfiguration(configuration, null)
    activity?.recreate()
    activity?.setTheme(R.style.Theme_NewIxmeFen)
}
    override fun initView() {
    }

    override fun initListener() {
    }

}
