/*
 * Offers app updates based on remote config values. When the advertised version code is greater
 * than the hard-coded 187, the update fields are read into an UpdateInfo and shown in
 * UpdateSheetDialog. Confirming the dialog either installs an apk already at the target path or
 * starts a FileDownloader, whose shared listener launches the installer once an .apk file finishes
 * downloading. checkWebUpdate and checkUpdate differ only in which version key they compare and in
 * that the web variant shows a toast when there is no update. Both do nothing unless their version
 * key and "apk_version" are both present.
 */
package com.ixmefen.browser.utils.update

import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.utils.config.ConfigUtils
import java.io.File

object UpdateChecker {

    /**
     * Fixed download id passed to every FileDownloader created here.
     */
    private const val id = 1000

    /**
     * Shared completion callback. The file type comes from the extension, lowercased, so "APK"
     * also triggers the install, and any other extension is ignored.
     */
    private val listener = object : FileDownloader.DownloadListener {
        override fun onSuccess(id: Int, path: String) {
            val file = File(path)
            val ext = file.extension.lowercase()
            when(ext) {
                "apk" -> {
                    // 安装应用
                    val intent = IntentUtils.getInstallAppIntent(file, true)
                    MyApplication.context.startActivity(intent)
                }
            }
        }
    }

    private var isUpdateShowing = false

    /**
     * 检测更新 web
     */
    fun checkWebUpdate(context: FragmentActivity) {
        if (ConfigUtils.containsConfig("web_apk_latest_version") &&
            ConfigUtils.containsConfig("apk_version")) {
            // 187 为当前版本号
            val versionCode = ConfigUtils.readIntegerConfig("web_apk_latest_version", 187)
            // For example, a remote value of 188 shows the dialog, while 187 or lower shows the
            // up-to-date toast.
            if (versionCode > 187) {
                val updateInfo = UpdateInfo()
                updateInfo.title = ConfigUtils.readStringConfig("apk_title")
                updateInfo.version = ConfigUtils.readStringConfig("apk_version")
                updateInfo.apkSize = ConfigUtils.readStringConfig("apk_size")
                updateInfo.updateTime = ConfigUtils.readStringConfig("apk_time")
                updateInfo.apkUrl = ConfigUtils.readStringConfig("apk_url")
                updateInfo.md5 = ConfigUtils.readStringConfig("apk_md5")
                updateInfo.description = ConfigUtils.readStringConfig("apk_info")
                // For example, an apk_version of "2.1" gives <downloads
                // dir>/ixmefen_browser-v2.1.apk, so each advertised version gets its own file
                // name.
                updateInfo.apkPath = MyApplication.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path +
                        "/ixmefen_browser-v${updateInfo.version}.apk"
                showUpdateDialog(context, updateInfo)
            } else {
                ToastUtils.showShort("已是最新版本")
            }
        }
    }

    /**
     * 检测更新
     */
    fun checkUpdate(context: Context) {
        if (ConfigUtils.containsConfig("apk_latest_version") &&
            ConfigUtils.containsConfig("apk_version")) {
            // 187 为当前版本号
            val versionCode = ConfigUtils.readIntegerConfig("apk_latest_version", 187)
            // Unlike checkWebUpdate, this shows no message when the version is current.
            if (versionCode > 187) {
                val updateInfo = UpdateInfo()
                updateInfo.title = ConfigUtils.readStringConfig("apk_title")
                updateInfo.version = ConfigUtils.readStringConfig("apk_version")
                updateInfo.apkSize = ConfigUtils.readStringConfig("apk_size")
                updateInfo.updateTime = ConfigUtils.readStringConfig("apk_time")
                updateInfo.apkUrl = ConfigUtils.readStringConfig("apk_url")
                updateInfo.md5 = ConfigUtils.readStringConfig("apk_md5")
                updateInfo.description = ConfigUtils.readStringConfig("apk_info")
                updateInfo.apkPath = MyApplication.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path +
                        "/ixmefen_browser-v${updateInfo.version}.apk"
                showUpdateDialog(context, updateInfo)
            }
        }
    }

    /**
     * Returns false when the path does not exist or is a directory. Otherwise it deletes the file
     * and still returns false, so every call ends with no apk file at the path.
     */
    private fun checkDownloadedAPk(updateInfo: UpdateInfo): Boolean {
        val file = File(updateInfo.apkPath)
        if (!file.exists()) {
            return false
        }
        if (file.isDirectory) {
            return false
        }
        // 已存在的安装包一律删除后重新下载
        file.delete()
        return false
    }

    private fun showUpdateDialog(context: Context, updateInfo: UpdateInfo) {
        val descStr = String.format("版本：%s<br>大小：%s<br>时间：%s<br><br>介绍：<br><br>%s",
            updateInfo.version,
            updateInfo.apkSize,
            updateInfo.updateTime,
            updateInfo.description
        )
        var text = "现在下载"
        // Because checkDownloadedAPk returns false in each case, the button keeps the download
        // label.
        if (checkDownloadedAPk(updateInfo)) {
            text = "立即安装"
        }
        UpdateSheetDialog.Builder(context)
            .setTitle(updateInfo.title)
            .setContent(descStr)
            .setPositiveText(text)
            .setActionListener {
                isUpdateShowing = false
                // This is evaluated again on tap, which deletes any file at the path before
                // downloadApk writes a fresh one.
                if (checkDownloadedAPk(updateInfo)) {
                    // 安装应用
                    val intent = IntentUtils.getInstallAppIntent(File(updateInfo.apkPath), true)
                    MyApplication.context.startActivity(intent)
                } else {
                    downloadApk(context, updateInfo)
                }
            }
            .create()
            .show()
        isUpdateShowing = true
    }

    private fun downloadApk(context: Context, updateInfo: UpdateInfo) {
        // The md5 from config is passed to the downloader, and completion goes to the shared
        // listener above, which installs the file.
        FileDownloader().apply {
            this.id = UpdateChecker.id
            this.url = updateInfo.apkUrl
            this.path = updateInfo.apkPath
            this.md5 = updateInfo.md5
            this.listener = UpdateChecker.listener
        }.download(context, "更新中。。。")
    }

}
