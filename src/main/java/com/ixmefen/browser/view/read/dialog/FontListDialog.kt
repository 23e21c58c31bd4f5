/*
 * Shows a bottom-sheet list of reading fonts, marks the saved font with a check icon and applies
 * the one chosen when Done is tapped. initData builds the list off the main thread, then binds it
 * and stores the adapter; initListener reads that adapter and lastSelect, which the row click
 * handler keeps current. A chosen font that is already on disk, or one of the two system entries,
 * is saved through SettingManager and announced through FontChangedLiveData right away. Any other
 * font is first downloaded by doDownload into Constant.DIR_FONT and applied only if that succeeds.
 */
package com.ixmefen.browser.view.read.dialog

import androidx.lifecycle.lifecycleScope
import com.android.read.utils.Constant
import com.android.read.utils.SettingManager
import com.melmezo.core.base.BaseBindingBottomDialogFragment
import com.melmezo.core.base.adapter.BaseAdapter
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.RxUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.setup
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.FontItem
import com.ixmefen.browser.databinding.DialogFontListBinding
import com.ixmefen.browser.http.Http
import com.ixmefen.browser.livedata.FontChangedLiveData
import android.widget.ImageView
import io.reactivex.Observable
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FontListDialog : BaseBindingBottomDialogFragment<DialogFontListBinding>(R.layout.dialog_font_list) {

    /**
     * Read once when the dialog is created; Done compares the chosen row's name with it and just
     * closes when they match, so nothing is saved or broadcast.
     */
    private val originFontName = SettingManager.getInstance().readFont

    override fun initData() {
        // The list is built on the IO dispatcher because each entry checks a file on disk; only
        // binding the RecyclerView switches to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val list = mutableListOf<FontItem>().apply {
                // Both system entries pass true as their third argument, so Done saves them
                // directly and never starts a download for them.
                add(FontItem("", "系统", true, false))
                add(FontItem("", "系统（加粗）", true, false))
                // The third argument is whether DIR_FONT already holds "<name>.ttf". doDownload
                // writes to that same path, so a downloaded font shows as available the next time
                // the dialog opens.
                add(
                    FontItem(
                        "https://fonts.example/ttf/fzfsjt.ttf",
                        "方正仿宋简体",
                        File(Constant.DIR_FONT + File.separator + "方正仿宋简体.ttf").exists()
                    )
                )
                add(
                    FontItem(
                        "https://fonts.example/ttf/fzhtjt.ttf",
                        "方正黑体简体",
                        File(Constant.DIR_FONT + File.separator + "方正黑体简体.ttf").exists()
                    )
                )
                add(
                    FontItem(
                        "https://fonts.example/ttf/fzktjt.ttf",
                        "方正楷体简体",
                        File(Constant.DIR_FONT + File.separator + "方正楷体简体.ttf").exists()
                    )
                )
                add(FontItem("https://fonts.example/ttf/hwxk.ttf", "华文行楷", File(Constant.DIR_FONT + File.separator + "华文行楷.ttf").exists()))
                add(
                    FontItem(
                        "https://fonts.example/ttf/fzlsjt.ttf",
                        "方正隶书简体",
                        File(Constant.DIR_FONT + File.separator + "方正隶书简体.ttf").exists()
                    )
                )
                add(
                    FontItem(
                        "https://fonts.example/ttf/fzsjsjt.ttf",
                        "方正廋金书简体",
                        File(Constant.DIR_FONT + File.separator + "方正廋金书简体.ttf").exists()
                    )
                )
                add(
                    FontItem(
                        "https://fonts.example/ttf/fzybxs.ttf",
                        "方正硬笔行书",
                        File(Constant.DIR_FONT + File.separator + "方正硬笔行书.ttf").exists()
                    )
                )
                add(FontItem("https://fonts.example/ttf/hksnzt.ttf", "华康少女字体", File(Constant.DIR_FONT + File.separator + "华康少女字体.ttf").exists()))
                add(FontItem("https://fonts.example/ttf/pglh.ttf", "苹果丽黑", File(Constant.DIR_FONT + File.separator + "苹果丽黑.ttf").exists()))
            }
            val readFont = SettingManager.getInstance().readFont
            // If the saved name matches no entry, indexOfFirst gives -1 and coerceAtLeast turns it
            // into 0, so the first system entry is checked.
            lastSelect =
                list.indexOfFirst { it.name == readFont }.coerceAtLeast(0)
            list[lastSelect].select = true
            withContext(Dispatchers.Main){
                binding.recyclerView.linear().setup(R.layout.adapter_font_item, list) {
                    // The adapter is assigned only here, after the list is built, and initListener
                    // reads it when Done is tapped.
                    adapter = this
                    onBind { holder, item ->
                        val imageView = holder.getView<ImageView>(R.id.ivSelect)
                        if (item.select){
                            imageView.visible()
                        } else {
                            imageView.gone()
                        }
                        holder.setText(R.id.textView, item.name)
                    }
                    // Switching from row 0 to row 3 sets row 3 to selected, clears row 0, redraws
                    // both rows and stores 3, so only one check icon stays visible.
                    onItemClick { position, _ ->
                        val model = getItem(position)
                        model.select = !model.select
                        notifyItemChanged(position)
                        getItemOrNull(lastSelect)?.select = false
                        notifyItemChanged(lastSelect)
                        lastSelect = position
                    }
                }
            }

        }
    }

    lateinit var adapter : BaseAdapter<FontItem>

    var lastSelect : Int = 0

    override fun initView() {
    }

    override fun initListener() {
        binding.tvDone.setOnClickListener {
            // Done always acts on lastSelect, the last row tapped or else the initial selection.
            val item = adapter.getItem(lastSelect)
            if (originFontName != item.name){
                if (item.download){
                    SettingManager.getInstance().saveReadFont(item.name)
                    // Observers get the new font name, with an empty string when the name is null.
                    FontChangedLiveData.get().value = item.name ?: ""
                    dismissAllowingStateLoss()
                } else {
                    doDownload(item.url, item.name)
                }
            } else {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun doDownload(url: String?, fileName: String?) {
        // A null or blank URL ends here with a toast, so no request is made.
        if (url == null || url.isBlank()) {
            ToastUtils.showShort("Open failed:download url is empty")
            return
        }
        // This captured local is set inside map and read in onNext, because the stream passes on
        // only the File, whether or not the response succeeded.
        var downloadSuccess = false
        val file = File(Constant.DIR_FONT, "$fileName.ttf")
        Observable.just(url)
            .map {
                // A blocking Retrofit call; an exception here goes to onError, while a
                // non-successful response still emits the file with the flag left false.
                val response = Http.getService().download(url).execute()
                if (response.isSuccessful) {
                    FileUtils.writeFileFromBytesByStream(file, response.body()?.bytes())
                    downloadSuccess = true
                } else {
                    downloadSuccess = false
                }
                file
            }
            .compose(RxUtils.rxSchedulerHelper())
            .`as`(RxUtils.bindLifecycleOwner(this))
            .subscribeTo(
                onError = {
                    hideLoadingView()
                    ToastUtils.showShort("下载失败：${it.message}")
                },
                onSubscribe = { showLoadingView() },
                onNext = {
                    hideLoadingView()
                    if (downloadSuccess) {
                        // The font is saved only after its bytes have been written, so a failed
                        // download leaves the setting unchanged and keeps the dialog open.
                        SettingManager.getInstance().saveReadFont(fileName)
                        FontChangedLiveData.get().value = fileName ?: ""
                        dismissAllowingStateLoss()
                    } else {
                        ToastUtils.showShort("下载失败")
                    }
                }
            )
    }

    override fun needFullscreen(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
