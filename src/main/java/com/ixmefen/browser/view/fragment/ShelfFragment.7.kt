package com.ixmefen.browser.view.fragment

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.dividerSpace
import com.drake.brv.utils.setup
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.linear
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfBookNum
import com.ixmefen.browser.bean.ShelfFilter
import com.ixmefen.browser.databinding.FragmentShelfBinding
import com.ixmefen.browser.service.DownloadService
import com.ixmefen.browser.service.UploadBookService
import com.ixmefen.browser.utils.SettingManager

// Shelf screen: filter lists for book type, book source and read progress, upload of picked
// files, and release of the service bindings when the fragment is destroyed.
class ShelfFragment : BaseBindingFragment<FragmentShelfBinding>(), View.OnClickListener {

    private var isBindService = false
    private var isBindDownloadService = false
    private var downloadBinder: DownloadService.DownloadBinder? = null
    private var uploadBinder: UploadBookService.UploadBinder? = null

    /**
     * The filter state starts from the saved settings when the fragment is created.
     */
    private var bookType :String = SettingManager.BookFilter.bookType
    private var readProgressType :Int = SettingManager.BookFilter.readProgressType
    private var bookFrom :String = SettingManager.BookFilter.bookFrom

    private fun initFilter(shelfBookNum: ShelfBookNum) {

        // book type
        val bookTypeList = arrayListOf(
            ShelfFilter("全部类型", "", 0, bookType == ""),
            ShelfFilter("PDF", "pdf", shelfBookNum.count_pdf, bookType == "pdf"),
            ShelfFilter("EPUB", "epub", shelfBookNum.count_epub, bookType == "epub"),
            ShelfFilter("TXT", "txt", shelfBookNum.count_txt, bookType == "txt"),
            ShelfFilter("MOBI", "mobi", shelfBookNum.count_mobi, bookType == "mobi"),
            ShelfFilter("网页", "web", shelfBookNum.count_web, bookType == "web"),
        )
        // This is -1 when the stored bookType matches none of the values, and that -1 goes to
        // setChecked below.
        val bookTypeCheckIndex = bookTypeList.indexOfFirst { it.checked }
        // The adapter is set up only on the first call. Later calls only swap the models and
        // reapply the check, so click and check handlers are never registered twice.
        if (binding.rvBookType.adapter == null) {
            binding.rvBookType.linear(RecyclerView.HORIZONTAL).dividerSpace(8.dp2Px()).setup {
                // In single mode, checking one entry unchecks the entry that was checked before.
                singleMode = true
                addType<ShelfFilter>(R.layout.adapter_shelf_filter_item)
                onClick(R.id.item) {
                    setChecked(layoutPosition, true)
                    setBookType((getModel<ShelfFilter>()).value)
                    binding.pageRefresh.autoRefresh()
                    // A filter change turns off toggle mode on the book list, so toggle mode does
                    // not carry over into the reloaded, differently filtered list.
                    if (binding.recyclerView.bindingAdapter.toggleMode) {
                        binding.recyclerView.bindingAdapter.toggle()
                    }
                }
                // This keeps the model's checked flag in step with the adapter. notifyChange
                // redraws the item so its look follows the flag.
                onChecked { position, checked, allChecked ->
                    getModel<ShelfFilter>(position).checked = checked
                    getModel<ShelfFilter>(position).notifyChange()
                }
            }.models = bookTypeList
            binding.rvBookType.bindingAdapter.setChecked(bookTypeCheckIndex, true)
        } else {
            binding.rvBookType.bindingAdapter.models = bookTypeList
            binding.rvBookType.bindingAdapter.setChecked(bookTypeCheckIndex, true)
        }


        // book from
        val bookFromList = arrayListOf(
            ShelfFilter("全部来源", "", 0, bookFrom == ""),
            ShelfFilter("本地上传", "local", shelfBookNum.count_local, bookFrom == "local"),
            ShelfFilter("网络资源", "network", shelfBookNum.count_network, bookFrom == "network"),
        )
        val bookFormCheckIndex = bookFromList.indexOfFirst { it.checked }
        if (binding.rvFromType.adapter == null) {
            binding.rvFromType.linear(RecyclerView.HORIZONTAL).dividerSpace(8.dp2Px()).setup {
                singleMode = true
                addType<ShelfFilter>(R.layout.adapter_shelf_filter_item)
                onClick(R.id.item) {
                    setChecked(layoutPosition, true)
                    setBookFrom((getModel<ShelfFilter>()).value)
                    binding.pageRefresh.autoRefresh()
                    if (binding.recyclerView.bindingAdapter.toggleMode) {
                        binding.recyclerView.bindingAdapter.toggle()
                    }
                }
                onChecked { position, checked, allChecked ->
                    getModel<ShelfFilter>(position).checked = checked
                    getModel<ShelfFilter>(position).notifyChange()
                }
            }.models = bookFromList
            binding.rvFromType.bindingAdapter.setChecked(bookFormCheckIndex, true)
        } else {
            binding.rvFromType.bindingAdapter.models = bookFromList
            binding.rvFromType.bindingAdapter.setChecked(bookFormCheckIndex, true)
        }


        // read progress
        val readProgressList = arrayListOf(
            ShelfFilter("全部进度", "-1", 0, readProgressType == -1),
            ShelfFilter("未开始", "0", shelfBookNum.count_over_not, readProgressType == 0),
            ShelfFilter("正在读", "1", shelfBookNum.count_over_progress, readProgressType == 1),
            ShelfFilter("已结束", "2", shelfBookNum.count_over, readProgressType == 2),
        )
        var readProgressCheckIndex = -1
        readProgressList.forEachIndexed { index, filter ->
            if (filter.checked) {
                readProgressCheckIndex = index
                // Returning from forEachIndexed only ends this element's lambda and the loop goes
                // on, but the index still names the single checked entry, because at most one
                // value equals readProgressType.
                return@forEachIndexed
            }
        }
        if (binding.rvReadProgressType.adapter == null) {
            binding.rvReadProgressType.linear(RecyclerView.HORIZONTAL).dividerSpace(8.dp2Px()).setup {
                singleMode = true
                addType<ShelfFilter>(R.layout.adapter_shelf_filter_item)
                onClick(R.id.item) {
                    setChecked(layoutPosition, true)
                    // Every value in this list is a numeric string from "-1" to "2", so toInt does
                    // not throw here.
                    setReadProgressType((getModel<ShelfFilter>()).value.toInt())
                    binding.pageRefresh.autoRefresh()
                    if (binding.recyclerView.bindingAdapter.toggleMode) {
                        binding.recyclerView.bindingAdapter.toggle()
                    }
                }
                onChecked { position, checked, allChecked ->
                    getModel<ShelfFilter>(position).checked = checked
                    getModel<ShelfFilter>(position).notifyChange()
                }
            }.models = readProgressList
            binding.rvReadProgressType.bindingAdapter.setChecked(readProgressCheckIndex, true)
        } else {
            binding.rvReadProgressType.bindingAdapter.models = readProgressList
            binding.rvReadProgressType.bindingAdapter.setChecked(readProgressCheckIndex, true)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // files picked for upload
                100 -> {
                    // When several files are picked they arrive in clipData. A single pick arrives
                    // in data.data. If data is null, the list stays empty and nothing is uploaded.
                    val clipData: ClipData? = data?.clipData
                    val fileUris = mutableListOf<Uri>()
                    if (clipData != null) {  // multiple files have been chosen
                        for (i in 0 until clipData.itemCount) {
                            val fileUri: Uri = clipData.getItemAt(i).uri
                            fileUris.add(fileUri)
                        }
                    } else {  // single file has been chosen
                        data?.data?.let { fileUris.add(it) }
                    }

                    fileUris.forEach {
                        // Each file is uploaded with source "local", the same value the source
                        // filter uses. If the fragment has no context, the file is skipped without
                        // notice.
                        context?.let { it1 -> UploadBookService.uploadBook(it1, it.toString(), "", "local") }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // The flags make sure a connection is unbound only if it was bound. The listener is
        // unregistered first so it gets no callbacks after teardown.
        if (isBindService) {
            uploadBinder?.unRegisterUploadListener(uploadBookListener)
            UploadBookService.unBind(context, serviceConnection)
        }
        if (isBindDownloadService) {
            downloadBinder?.unRegisterDownloadListener(downloadListener)
            DownloadService.unBind(context, downloadServiceConnection)
        }

        // super runs last, so the teardown above still has the fragment's context.
        super.onDestroy()
    }

}
