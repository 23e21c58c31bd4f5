/*
 * Shows a bottom dialog with two tabs of fonts: one lists fonts fetched from the server, the other
 * lists .ttf files the user picked from device storage. Picking a font saves its name through
 * SettingManager and posts it on FontChangedLiveData. Online fonts are downloaded into
 * Constant.DIR_FONT, and a picked local font is copied there too. Each tab tracks its own selected
 * row in lastSelectPos. After a pick, each tab calls its listener, and the dialog wires that
 * listener to reload the other tab so both tabs mark the same saved font.
 */
package com.ixmefen.browser.view.read.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.fragment.app.Fragment
import com.android.read.utils.Constant
import com.android.read.utils.SettingManager
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.drake.net.utils.scope
import com.melmezo.core.adapter.TabLayoutPagerAdapter
import com.melmezo.core.base.BaseBindingBottomHeightDialogFragment
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.RxUtils
import com.melmezo.core.utils.ScreenUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.visible
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.LocalFont
import com.ixmefen.browser.bean.OnlineFont
import com.ixmefen.browser.databinding.AdapterFontItemBinding
import com.ixmefen.browser.databinding.CommonRecyclerViewLayoutBinding
import com.ixmefen.browser.databinding.DialogReadFontBinding
import com.ixmefen.browser.databinding.FragmentLocalFontBinding
import com.ixmefen.browser.http.Http
import com.ixmefen.browser.livedata.FontChangedLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.netRequestApi
import io.reactivex.Observable
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReadFontDialog :
    BaseBindingBottomHeightDialogFragment<DialogReadFontBinding>(R.layout.dialog_read_font) {

    override fun initDialogHeight(): Int {
        // Half the screen height, e.g. a 2000 px screen gives a 1000 px dialog.
        return (ScreenUtils.getScreenHeight() * 0.5f).toInt()
    }

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun initData() {
        val fragments = ArrayList<Fragment>()
        val onlineFragment = OnlineFontFragment()
        val localFragment = LocalFontFragment()
        fragments.add(onlineFragment)
        fragments.add(localFragment)
        // Cross wiring: choosing a font in one tab reloads the other tab, which rebuilds its check
        // marks from the newly saved font name.
        onlineFragment.setListener { localFragment.refresh() }
        localFragment.setListener { onlineFragment.refresh() }
        // Titles are matched to fragments by index, so this order must follow the order in which
        // the fragments were added.
        val tabTitles = arrayOf("在线字体", "本地字体")
        val adapter = TabLayoutPagerAdapter(childFragmentManager, fragments, tabTitles)
        binding.viewPager.adapter = adapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    class OnlineFontFragment :
        BaseBindingFragment<CommonRecyclerViewLayoutBinding>(R.layout.common_recycler_view_layout) {

        private var listener: DialogAction.ActionListener? = null
        /**
         * Adapter position of the row shown as selected, or -1 while the list is being rebuilt.
         */
        var lastSelectPos = -1
        fun setListener(listener: DialogAction.ActionListener) {
            this.listener = listener
        }

        override fun initView() {
        }

        override fun initListener() {
        }

        override fun initData() {
            binding.recyclerView.linear().setup {
                addType<OnlineFont>(R.layout.adapter_font_item)
                onBind {
                    val model = getModel<OnlineFont>()
                    val binding = getBinding<AdapterFontItemBinding>()
                    binding.textView.text = model.name
                    // select drives the check icon, while downloaded hides the download marker, so
                    // a downloaded font shows no marker.
                    if (model.select) {
                        binding.ivSelect.visible()
                    } else {
                        binding.ivSelect.gone()
                    }
                    if (model.downloaded) {
                        binding.ivDownloaded.gone()
                    } else {
                        binding.ivDownloaded.visible()
                    }
                }
                onClick(R.id.item) {
                    val model = getModel<OnlineFont>()
                    // The clicked row flips its flag, then the row at the previous position is
                    // cleared; getModelOrNull returns null for -1, so nothing is cleared on the
                    // first pick.
                    model.select = !model.select
                    notifyItemChanged(layoutPosition)
                    getModelOrNull<OnlineFont>(lastSelectPos)?.select = false
                    notifyItemChanged(lastSelectPos)
                    // The built-in system font needs no download
                    if (model.name == "系统") {
                        SettingManager.getInstance().saveReadFont("系统")
                        FontChangedLiveData.get().value = "系统"
                    } else {
                        // The position is passed along so that the row can be marked as downloaded
                        // once the download succeeds.
                        doDownload(model.file, model.name, layoutPosition)
                    }
                    lastSelectPos = layoutPosition
                }
            }
            // Posting delays setting up the refresh handler and starting autoRefresh until the
            // layout's queued work runs.
            binding.pageRefresh.post {
                binding.pageRefresh.onRefresh {
                    scope {
                        // The list is rebuilt from scratch, so the old position no longer applies.
                        lastSelectPos = -1
                        // netRequestApi posts a login failure for -10001 and throws ServerException
                        // for any code other than 1.
                        val data = Api.getOnlineFonts().netRequestApi<ArrayList<OnlineFont>>(this)
                        // The system entry sits at index 0 and starts out selected, so it is the
                        // default when no saved font matches.
                        data.add(0, OnlineFont(name = "系统", select = true))
                        for (font in data) {
                            // A font counts as downloaded when "<name>.ttf" exists in DIR_FONT,
                            // the same path doDownload writes to.
                            val file = File(Constant.DIR_FONT, "${font.name}.ttf")
                            if (file.exists()) {
                                font.downloaded = true
                            }
                        }
                        val readFont = SettingManager.getInstance().readFont
                        // The match ignores case; e.g. a saved "Kai" matching "kai" at index 3
                        // clears the system entry and sets lastSelectPos to 3.
                        if (readFont != null) {
                            data.forEachIndexed { index, onlineFont ->
                                if (onlineFont.name.equals(readFont, true)) {
                                    data[0].select = false
                                    onlineFont.select = true
                                    lastSelectPos = index
                                }
                            }
                        }
                        // No match leaves the selection on the system entry.
                        if (lastSelectPos == -1) lastSelectPos = 0
                        // The trailing block returning false reports that there is no further
                        // page, so load-more is not triggered.
                        this@onRefresh.addData(data) { false }
                    }
                }.autoRefresh()
            }
        }

        /**
         * Re-runs the onRefresh block above, which refetches the list and reapplies the saved
         * selection.
         */
        fun refresh() {
            binding.pageRefresh.autoRefresh()
        }


        /**
         * Applies the font right away when "<fileName>.ttf" is already in DIR_FONT. Otherwise it
         * downloads the file through an Rx chain and applies the font only if the HTTP response
         * succeeded. success is set inside map and read in the subscriber for the same single
         * item.
         */
        private fun doDownload(url: String?, fileName: String?, position: Int) {
            if (url.isNullOrBlank()) {
                ToastUtils.showShort("链接为空")
                // Reloading also undoes the selection the click just made, because the list is
                // rebuilt from the saved font.
                refresh()
                return
            }

            var success = false

            val file = File(Constant.DIR_FONT, "$fileName.ttf")

            // A cached file skips the network, and the row's downloaded flag is already set by the
            // refresh scan.
            if (file.exists()) {
                SettingManager.getInstance().saveReadFont(fileName)
                FontChangedLiveData.get().value = fileName ?: ""
                // Tells the local tab to reload its selection.
                listener?.onClick()
            } else {
                Observable.just(url)
                    .map {
                        // A synchronous call that blocks whichever thread runs this map step.
                        val execute = Http.getService().download(url).execute()
                        success = execute.isSuccessful

                        // On a failed status nothing is written, and the subscriber reads success
                        // to show the failure toast.
                        if (success) {
                            val bytes = execute.body()?.bytes()
                            FileUtils.writeFileFromBytesByStream(file, bytes)
                        }
                        // The emitted file is not used by the subscriber, which relies on success
                        // and the captured values instead.
                        file
                    }
                    .compose(RxUtils.rxSchedulerHelper())
                    .`as`(RxUtils.bindLifecycleOwner(this))
                    .subscribeTo(onError = {
                        hideLoadingView()
                        ToastUtils.showShort("下载失败：" + it.message)
                        refresh()
                    }, onSubscribe = {
                        showLoadingView()
                    }) {
                        hideLoadingView()
                        if (success) {
                            SettingManager.getInstance().saveReadFont(fileName)
                            FontChangedLiveData.get().value = fileName ?: ""
                            listener?.onClick()
                            val recyclerView = binding.recyclerView
                            // Updating the model in place hides the download marker without
                            // refetching the list.
                            recyclerView.bindingAdapter.getModel<OnlineFont>(position).downloaded =
                                true
                            recyclerView.bindingAdapter.notifyItemChanged(position)
                        } else {
                            ToastUtils.showShort("下载失败")
                            refresh()
                        }
                    }
            }
        }
    }

    class LocalFontFragment :
        BaseBindingFragment<FragmentLocalFontBinding>(R.layout.fragment_local_font) {

        private var listener: DialogAction.ActionListener? = null
        /**
         * Adapter position of the selected local font, or -1 when none matches the saved name.
         */
        private var lastSelectPos = -1

        fun setListener(listener: DialogAction.ActionListener) {
            this.listener = listener
        }

        override fun initView() {
        }

        fun refresh() {
            getData()
        }

        override fun initListener() {
            // Opens the system picker for TTF documents, and the request code 100 is matched in
            // onActivityResult.
            binding.tvLocal.setOnClickListener {
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.setType("font/ttf")
                i.addCategory(Intent.CATEGORY_OPENABLE)
                try {
                    startActivityForResult(i, 100)
                } catch (ex: Exception) {
                    ToastUtils.showShort("打开文件选择失败")
                }
            }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Any other request code or a cancelled pick is ignored.
            if (resultCode == Activity.RESULT_OK && requestCode == 100) {
                data?.data?.let { uri ->
                    val fileName = File(getFileNameFromUri(uri) ?: "").name

                    // Only a .ttf extension is accepted, e.g. "a.otf" is dropped without a
                    // message. A null display name becomes "", which has no extension and so is
                    // dropped too.
                    if (FileUtils.getFileExtension(fileName).equals("ttf", true)) {
                        // The copy runs off the main thread, then the new row is appended on Main.
                        // It is not selected and the list is not reloaded.
                        execute {
                            val file = File(Constant.DIR_LOCAL_FONT, fileName)
                            val inputStream =
                                MyApplication.context.contentResolver.openInputStream(uri)
                            FileUtils.writeFileFromIS(file, inputStream)
                            withContext(Dispatchers.Main) {
                                binding.recyclerView.bindingAdapter.addModels(
                                    arrayListOf(
                                        LocalFont(file)
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * Reads the picked document's display name. It returns null when the query gives no
         * cursor, the cursor has no row, or reading throws, and the cursor is always closed.
         */
        private fun getFileNameFromUri(uri: Uri): String? {
            val cursor = MyApplication.context.contentResolver.query(uri, null, null, null, null)
                ?: return null
            return try {
                val nameColumnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (!cursor.moveToFirst()) null else cursor.getString(nameColumnIndex)
            } catch (ignore: Exception) {
                null
            } finally {
                cursor.close()
            }
        }

        override fun initData() {
            binding.recyclerView.linear().setup {
                addType<LocalFont>(R.layout.adapter_font_item)
                onBind {
                    val model = getModel<LocalFont>()
                    val binding = getBinding<AdapterFontItemBinding>()
                    binding.textView.text =
                        FileUtils.getFileNameNoExtension(model.file?.name ?: "")
                    if (model.select) {
                        binding.ivSelect.visible()
                    } else {
                        binding.ivSelect.gone()
                    }
                    binding.ivDownloaded.gone()
                }
                onClick(R.id.item) {
                    val model = getModel<LocalFont>()

                    // Copies the font into DIR_FONT under the same file name, so the saved name
                    // (without extension) resolves in the same folder as the online fonts.
                    FileUtils.copy(model.file, File(Constant.DIR_FONT, model.file?.name ?: ""))
                    SettingManager.getInstance()
                        .saveReadFont(FileUtils.getFileNameNoExtension(model.file?.name ?: ""))

                    // Same selection swap as in the online tab: flip the clicked row, then clear
                    // the previous one.
                    model.select = !model.select
                    notifyItemChanged(layoutPosition)
                    getModelOrNull<LocalFont>(lastSelectPos)?.select = false
                    notifyItemChanged(lastSelectPos)
                    lastSelectPos = layoutPosition
                    FontChangedLiveData.get()
                        .setValue(
                            FileUtils.getFileNameNoExtension(
                                model.file?.name ?: ""
                            )
                        )
                    // Tells the online tab to reload so its check mark moves off its old font.
                    listener?.onClick()
                }
            }
            getData()
        }

        /**
         * Lists DIR_LOCAL_FONT on a background coroutine and marks each file whose name without
         * extension equals the saved font. This comparison, unlike the online tab's, is
         * case-sensitive. The list is then swapped in on Main, and a missing folder makes
         * listFiles return null, which leaves the list empty.
         */
        private fun getData() {
            // Reset before the scan, so the index stays -1 when no file matches.
            lastSelectPos = -1
            execute {
                val list = File(Constant.DIR_LOCAL_FONT).listFiles()?.map {
                    LocalFont(it)
                }
                list?.forEachIndexed { index, localFont ->
                    if (FileUtils.getFileNameNoExtension(localFont.file?.name).equals(SettingManager.getInstance().readFont)) {
                        localFont.select = true
                        lastSelectPos = index
                    }
                }
                withContext(Dispatchers.Main) {
                    binding.recyclerView.models = list
                }
            }
        }
    }
}
