/*
 * A full-screen dialog for checking a book's name, author and cover taken from a web page before
 * adding it. newInstance stores the web data, and initView copies it into the form. initListener
 * wires up the cover picker, the link copy, the add button and a name watcher. After the typed
 * name has paused for 500 ms, the watcher starts the list refresh, whose handler is set in
 * initData. Tapping a search row copies its name, author and cover into the form. Disposing and
 * rebuilding the watcher on each tap leaves exactly one subscription in textChangeDisposable.
 */
package com.ixmefen.browser.view.dialog

import android.Manifest
import android.net.Uri
import android.os.Build
import com.drake.brv.utils.setup
import com.drake.net.utils.scope
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.utils.ClipboardUtil
import com.melmezo.core.utils.GlideUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.argOrNull
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.rxbinding.textChanges
import com.melmezo.core.utils.subscribeTo
import com.permissionx.guolindev.PermissionX
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.databinding.AdapterAddNewSearchBookBinding
import com.ixmefen.browser.databinding.DialogAddNewBookBinding
import com.ixmefen.browser.utils.GlideEngine
import com.ixmefen.browser.utils.netRequestApi
import com.ixmefen.browser.utils.scopeLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

class AddNewBookDialog :
    BaseBindingFullScreenDialogFragment<DialogAddNewBookBinding>(R.layout.dialog_add_new_book) {

    companion object {
        /**
         * A null webTitle is stored as an empty string, because the webTitle property is
         * non-nullable. bindNewBook defaults to false.
         */
        fun newInstance(
            webBookInfo: CheckWebBook,
            webTitle: String?,
            bindNewBook: Boolean = false,
            shelfBook: ShelfBook?
        ): AddNewBookDialog {
            val addNewBookDialog = AddNewBookDialog()
            addNewBookDialog.webBookInfo = webBookInfo
            addNewBookDialog.webTitle = webTitle ?: ""
            addNewBookDialog.bindNewBook = bindNewBook
            addNewBookDialog.shelfBook = shelfBook
            return addNewBookDialog
        }
    }

    /**
     * Holds the name watcher that is currently active. A row tap disposes it before filling in the
     * form and then replaces it.
     */
    private var textChangeDisposable: Disposable? = null

    var webBookInfo by arg<CheckWebBook>()

    var webTitle by arg<String>()

    private var bookUrl by arg<String>()

    var shelfBook by argOrNull<ShelfBook>()

    var bindNewBook by arg<Boolean>()

    /**
     * Stays null until a photo is picked from the album. It then holds the parsed path of the
     * chosen photo.
     */
    var coverUri: Uri? = null

    fun setOnBindNewBookListener(listener: SearchBookDialog.OnBindNewBookListener) {
        this.bindBookListener = listener
    }

    /**
     * Can be set either through setOnBindNewBookListener or directly through this public property.
     */
    var bindBookListener: SearchBookDialog.OnBindNewBookListener? = null


    override fun initData() {
        // Each SearchBook row shows only its name and cover. The empty strings fill the other two
        // slots of initView.
        binding.recyclerView.linear().setup {
            addType<SearchBook>(R.layout.adapter_add_new_search_book)
            onBind {
                val itemModel = getModel<SearchBook>()
                val itemBinding = getBinding<AdapterAddNewSearchBookBinding>()
                itemBinding.coverView.initView(
                    itemModel.name,
                    "",
                    itemModel.cover,
                    ""
                )
            }
            onClick(R.id.tvAdd) {
                val itemModel = getModel<SearchBook>()
                // The watcher is disposed before setText so that the filled-in name is not treated
                // as a new edit. Without this, the old subscription would see the text change and
                // start another search 500 ms later.
                textChangeDisposable?.dispose()
                run {
                    binding.etName.setText(itemModel.name)
                    // Setting the selection to the text length puts the cursor at the end. A null
                    // name uses position 0.
                    binding.etName.setSelection(itemModel.name?.length ?: 0)
                    binding.etAuthor.setText(itemModel.author)
                    binding.etAuthor.setSelection(itemModel.author?.length ?: 0)
                    GlideUtils.load(context, itemModel.cover, binding.ivCover)
                    // Listen again for edits made after the picked name was filled in
                    textChangeDisposable = binding.etName.textChanges()
                        .skipInitialValue()
                        .map { inputText ->
                            inputText.toString().trim()
                        }
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeTo {
                            // After trimming, blank names are ignored, so clearing the field does
                            // not start a search.
                            if (it.isBlank()) {
                                return@subscribeTo
                            }
                            // Starts the refresh whose onRefresh handler is registered in
                            // initData.
                            binding.pageRefresh.autoRefresh()
                        }
                }
            }
        }

        // Because the handler is registered inside post, it is attached only after the main thread
        // finishes its current work.
        binding.pageRefresh.post {
            binding.pageRefresh.onRefresh {
                // Each refresh runs loadRefreshData in a new scope. The dialog and the refresh
                // layout are passed as receivers.
                scope {
                    // Each refresh searches with the name as it reads at that moment, not
                    // the value that triggered the refresh.
                    loadRefreshData(this@AddNewBookDialog, this@onRefresh)
                }
            }
        }
    }

    override fun initView() {
        binding.etName.setText(webBookInfo.name)
        binding.etName.setSelection(webBookInfo.name?.length ?: 0)
        binding.etAuthor.setText(webBookInfo.author)
        GlideUtils.load(context, webBookInfo.imgUrl, binding.ivCover)
        // The link is shown URL-decoded, so escapes such as %20 appear as spaces. This decoded
        // text is also what the link row copies.
        binding.tvLink.text = URLDecoder.decode(webBookInfo.url, "utf-8")
    }

    override fun initListener() {
        binding.flCover.setOnClickListener {
            // On API 33 and above, READ_MEDIA_IMAGES is requested first, and the album opens only
            // if every permission is granted. On a denial nothing else happens.
            if (Build.VERSION.SDK_INT >= 33) {
                PermissionX.init(this).permissions(
                    Manifest.permission.READ_MEDIA_IMAGES
                ).request { allGranted, _, _ ->
                    if (allGranted) {
                        // The picker allows only one photo and turns off the puzzle menu.
                        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                            .setPuzzleMenu(false)
                            .setFileProviderAuthority("com.ixmefen.browser.fileProvider")
                            .setCount(1)
                            .start(object : SelectCallback() {
                                override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                                    // The first and only selected photo becomes coverUri and is
                                    // shown at once in the cover view.
                                    coverUri = Uri.parse(photos!!.first().path)
                                    GlideUtils.load(context, coverUri, binding.ivCover)
                                }

                                // Cancelling leaves the earlier coverUri and cover image as they
                                // were.
                                override fun onCancel() {
                                }
                            })
                    }
                }
            } else {
                // Below API 33 the same album flow opens without a permission request.
                EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                    .setPuzzleMenu(false)
                    .setFileProviderAuthority("com.ixmefen.browser.fileProvider")
                    .setCount(1)
                    .start(object : SelectCallback() {
                        override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                            coverUri = Uri.parse(photos!!.first().path)
                            GlideUtils.load(context, coverUri, binding.ivCover)
                        }

                        override fun onCancel() {
                        }
                    })
            }
        }

        // Search again once the typed name has settled
        textChangeDisposable = binding.etName.textChanges()
            .skipInitialValue()
            .map { inputText ->
                inputText.toString().trim()
            }
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTo {
                // This is the first watcher, and it has the same rules as the one rebuilt after a
                // row tap. skipInitialValue keeps the current text from starting a search, and
                // blank input is skipped.
                if (it.isBlank()) {
                    return@subscribeTo
                }
                binding.pageRefresh.autoRefresh()
            }

        // Copies the decoded link currently shown in tvLink.
        binding.llLink.setOnClickListener {
            ClipboardUtil.copyText(binding.tvLink.text.toString())
            ToastUtils.showShort("链接已设置")
        }

        // The name is checked before the author, so only one toast appears per tap. Both checks
        // use isBlank, but the untrimmed text is what gets passed on.
        binding.tvAdd.setOnClickListener {
            val name = binding.etName.text.toString()
            val author = binding.etAuthor.text.toString()
            if (name.isBlank()) {
                ToastUtils.showShort("请输入名称")
                return@setOnClickListener
            }
            if (author.isBlank()) {
                ToastUtils.showShort("请输入作者")
                return@setOnClickListener
            }
            // Runs only after both fields pass the check, and receives the values read from the
            // form at tap time.
            scopeLoading {
                // addBookFlow takes the picked photo, else the web cover, as the cover.
                addBookFlow(this, name, author)
            }
        }
        binding.ivBack.setOnClickListener {
            // dismissAllowingStateLoss closes the dialog even after the host's state has been
            // saved, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }
    }
}
