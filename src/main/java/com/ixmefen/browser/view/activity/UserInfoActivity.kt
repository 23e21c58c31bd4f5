/*
 * Profile screen that shows the avatar, user name and email from UserInfoLiveData. Its rows open
 * the notification, account-deletion and password screens. Tapping the avatar opens a single-image
 * picker, and the chosen image goes to UCrop. The cropped file comes back through onActivityResult
 * and is uploaded. The picker callback creates file and outUri, and onActivityResult later uploads
 * file, so the two steps share state through these fields. Sign-out clears Glide's disk cache,
 * posts to SignOutLiveData, deletes the stored user and returns to MainActivity.
 */
package com.ixmefen.browser.view.activity

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.GlideUtils
import com.melmezo.core.utils.RxUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.transform
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.ActivityUserInfoBinding
import com.ixmefen.browser.http.HttpUploadRequest
import com.ixmefen.browser.livedata.SignOutLiveData
import com.ixmefen.browser.livedata.UserInfoLiveData
import com.ixmefen.browser.utils.GlideImageEngine
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.yalantis.ucrop.UCrop
import java.io.File

class UserInfoActivity : BaseBindingActivity<ActivityUserInfoBinding>(R.layout.activity_user_info) {
    /**
     * Replaced on every crop, so a crop result always uploads the most recently created file.
     */
    private var outUri: Uri? = null
    private var file: File? = null

    override fun initView() {
        binding.toolBar.tvTitle.text = "个人资料"
    }

    override fun initData() {
        // Bound to this activity's lifecycle. It re-runs on each new value, for example after
        // updateAvatar, which refreshes the displayed image.
        UserInfoLiveData.get().observe(this, Observer {
            GlideUtils.loadWithCircle(this, it.avatar, binding.ivAvatar, R.mipmap.ic_default_avatar)
            binding.tvUsername.text = it.u_name
            binding.tvEmail.text = it.u_email
        })
    }

    override fun initListener() {
        binding.flNotification.setOnClickListener {
            startActivity(Intent(this, NotificationActivity::class.java))
        }
        binding.flDeleteAccount.setOnClickListener {
            startActivity(Intent(this, DeleteAccountActivity::class.java))
        }
        binding.flChangePsw.setOnClickListener {
            startActivity(Intent(this, ChangePswActivity::class.java))
        }
        binding.llAvatar.setOnClickListener {
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .isWithSelectVideoImage(false)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setImageEngine(GlideImageEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    //回调监听
                    override fun onResult(result: ArrayList<LocalMedia?>) {
                        // Each picked item is turned into a file URI from its real path. With a
                        // maximum of one selection, only cropUris[0] is cropped.
                        val cropUris = ArrayList<Uri>()
                        result.forEach {
                            cropUris.add(Uri.fromFile(File(it?.realPath)))
                        }
                        if (cropUris.isNotEmpty()) {
                            // A millisecond-timestamp name gives each crop its own file in the
                            // external cache directory.
                            file =
                                File(externalCacheDir, "${System.currentTimeMillis()}" + ".jpg") //用于存放裁剪后的图片
                            outUri = Uri.fromFile(file)
                            // The crop is square and at most 1000 by 1000 pixels. Its result
                            // returns to onActivityResult with request code UCrop.REQUEST_CROP.
                            UCrop.of(cropUris[0], this@UserInfoActivity.outUri!!)
                                .withAspectRatio(1f, 1f)
                                .withMaxResultSize(1000, 1000)
                                .start(this@UserInfoActivity)
                        }
                    }

                    override fun onCancel() {
                    }
                })
        }
        binding.tvSignOut.setOnClickListener {
            XPopup.Builder(this)
                .isDarkTheme(SettingManager.isNightMode())
                .asConfirm("提示", "确定退出登录吗？") {
                    //清除glide的磁盘缓存
                    execute {
                        // Glide requires clearDiskCache to be called off the main thread.
                        Glide.get(this@UserInfoActivity).clearDiskCache()
                    }
                    // Observers get the sign-out signal before the stored user data is deleted.
                    SignOutLiveData.get().value = true
                    UserDataHelper.getInstance().deleteUserInfo()
                    ToastUtils.showShort("退出成功")
                    val intent = Intent(this, MainActivity::class.java)
                        .apply {
                            // If MainActivity is already in the task, the activities above it,
                            // including this one, are cleared.
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        }
                    startActivity(intent)
                }.show()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed crop is not RESULT_OK, so nothing is uploaded.
        if (resultCode == RESULT_OK) {
            // 如果是剪裁图片后返回的结果
            if (requestCode == UCrop.REQUEST_CROP) {
                // Sends file as the avatar field of user_edit with type=upload and parses the
                // reply into a HashMap. The loading view is shown on start and hidden on either
                // outcome. Adding ?version=timestamp to the returned avatar URL changes the URL on
                // every upload, which stops Glide from serving the old image from its URL-keyed
                // cache.
                HttpUploadRequest()
                    .addBaseParams("user_edit", "image/jpg", file, "avatar")
                    .addParam("type", "upload")
                    .executeUploadObservable2()
                    .compose(RxUtils.rxTranslate2Bean(HashMap::class.java))
                    .transform(this)
                    .subscribeTo(
                        start = {
                            showLoadingView()
                        },
                        success = { map ->
                            hideLoadingView()
                            val avatar = map["avatar"]
                            UserDataHelper.getInstance()
                                .updateAvatar("${avatar}?version=${System.currentTimeMillis()}")
                        },
                        error = {
                            hideLoadingView()
                        })
            }
        }
    }
}
