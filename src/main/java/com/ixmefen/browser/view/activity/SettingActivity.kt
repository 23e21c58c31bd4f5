/*
 * Runs the settings screen. Each row or switch in the bound layout does one of three things: it
 * flips a stored preference in SettingManager, it opens another screen or dialog, or it starts a
 * system or external action. initView sets the switches, the user-agent label and the update dot
 * from stored values. initListener wires the clicks, and initData fills the search-engine and
 * theme labels and subscribes to user-agent and profile LiveData. Some toggles post to shared
 * LiveData after saving, and onResume rechecks which app is the default browser.
 */
package com.ixmefen.browser.view.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Observer

import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.ClipboardUtil
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.GlideUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.android.read.utils.Constant
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.ActivitySettingBinding
import com.ixmefen.browser.livedata.PureModeLiveData
import com.ixmefen.browser.livedata.UserAgentChangedLiveData
import com.ixmefen.browser.livedata.UserInfoLiveData
import com.ixmefen.browser.livedata.WebsRankShowChangedLiveData
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.config.ConfigUtils
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.utils.update.UpdateChecker
import com.ixmefen.browser.view.dialog.ChooseThemeDialog
import com.ixmefen.browser.view.dialog.SearchEngineDialog
import com.ixmefen.browser.view.widget.CustomSwitchView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingActivity : BaseBindingActivity<ActivitySettingBinding>(R.layout.activity_setting) {


    override fun initListener() {
        binding.clService.setOnClickListener {
            CommonUtils.startBrowser(this, "https://www.app.example/terms.php")
        }

        binding.clPrivacy.setOnClickListener {
            CommonUtils.startBrowser(this, "https://www.app.example/privacy.php")
        }

        // Offers a single contact option, email, in a bottom list. Only position 0 is handled, so
        // any other position does nothing.
        binding.clContactUs.setOnClickListener {
            XPopup.Builder(this)
                .asBottomList(
                    "选择联系方式",
                    arrayOf("邮箱")
                ) { position, text ->
                    when (position) {
                        0 -> {
                            // The confirm button composes an email, and the cancel-side button
                            // copies the address instead. The trailing false keeps both buttons
                            // shown.
                            XPopup.Builder(this)
                                .asConfirm(
                                    "提示",
                                    "support@mail.example",
                                    "复制",
                                    "发送邮件",
                                    {
                                        //确认
                                        val emailUri = "support@mail.example"
                                        // A mailto URI with ACTION_SENDTO limits the chooser to
                                        // email apps. The same address is also placed in CC.
                                        val uri = Uri.parse("mailto:$emailUri")
                                        val ss = arrayOf(emailUri)
                                        val intent = Intent(Intent.ACTION_SENDTO, uri)
                                        intent.putExtra(Intent.EXTRA_CC, ss)
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "反馈")
                                        // When no user is stored, userInfo is null and the safe
                                        // call puts the literal text null into the body template.
                                        var userInfo = UserDataHelper.instance.getUserInfo()
                                        intent.putExtra(
                                            Intent.EXTRA_TEXT,
                                            "用户账号：${userInfo?.u_nickname}"
                                        )
                                        startActivity(Intent.createChooser(intent, "请选择"))
                                    },
                                    {
                                        //取消
                                        ClipboardUtil.copyText("support@mail.example")
                                        ToastUtils.showShort("已复制到剪贴板")
                                    },
                                    false
                                ).show()
                        }
                    }
                }
                .show()
        }

        // Flips the saved flag instead of reading checked. initView sets the switch from the same
        // flag, so both start in step and each tap changes both once.
        binding.svTtsAuto.setCheckListener(object : CustomSwitchView.OnCheckListener {
            override fun onCheckChangeListener(checked: Boolean) {
                val autoTTS = SettingManager.isAutoTTS()
                SettingManager.saveAutoTTS(!autoTTS)
            }
        })
        binding.svWebsRank.setCheckListener(object : CustomSwitchView.OnCheckListener {
            override fun onCheckChangeListener(checked: Boolean) {
                // The posted value is always true, so observers learn only that a change happened,
                // not its direction.
                SettingManager.showWebsRank = !SettingManager.showWebsRank
                WebsRankShowChangedLiveData.get().value = true
            }
        })
        binding.svReadClean.setCheckListener(object : CustomSwitchView.OnCheckListener {
            override fun onCheckChangeListener(checked: Boolean) {
                val autoTTS = SettingManager.isShowReadClean()
                SettingManager.saveShowReadClean(!autoTTS)
            }
        })
        binding.svPureMode.setCheckListener(object : CustomSwitchView.OnCheckListener {
            override fun onCheckChangeListener(checked: Boolean) {
                val autoTTS = SettingManager.isPureReadMode()
                SettingManager.savePureReadMode(!autoTTS)
                // Saves first, then notifies, so observers reading SettingManager see the new
                // mode.
                PureModeLiveData.get().value = true
            }
        })
        // Opens the profile when logged in, otherwise the login screen.
        binding.clInfo.setOnClickListener {
            if (UserDataHelper.instance.isLogin) {
                startActivity(Intent(this, UserInfoActivity::class.java))
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        binding.clDefault.setOnClickListener {
            // ACTION_MANAGE_DEFAULT_APPS_SETTINGS exists from API 24 (N). Older systems get a
            // toast asking the user to go there by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val intent = Intent()
                intent.setAction(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
                startActivity(intent)
            } else {
                ToastUtils.showShort("暂不支持自动跳转，请手动前往设置")
            }
        }
        binding.clCheckUpdate.setOnClickListener {
            UpdateChecker.checkWebUpdate(this)
        }
        binding.clTheme.setOnClickListener {
            // The dialog's listener rereads SettingManager so the theme label matches the choice
            // just made.
            showDialogFragment(ChooseThemeDialog().apply {
                setListener {
                    initThemeMode()
                }
            })
        }
        binding.clSearchEngine.setOnClickListener {
            showDialogFragment(SearchEngineDialog().apply {
                setListener {
                    initSearchEngine()
                }
            })
        }
        binding.clClearCache.setOnClickListener {
            // Glide's clearDiskCache must not run on the main thread, so it runs on the IO
            // dispatcher after novel files under Constant.DIR_NOVEL are deleted. lifecycleScope
            // cancels the job if the activity is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                FileUtils.deleteAllInDir(Constant.DIR_NOVEL)
                Glide.get(this@SettingActivity).clearDiskCache()
                ToastUtils.showShort("已清除")
            }
        }
        binding.clAbout.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }

        binding.clUserAgent.setOnClickListener {
            startActivity(Intent(this, ChangeUserAgentActivity::class.java))
        }

    }

    override fun initView() {
        binding.svWebsRank.isChecked = SettingManager.showWebsRank
        binding.svTtsAuto.isChecked = SettingManager.isAutoTTS()
        binding.svReadClean.isChecked = SettingManager.isShowReadClean()
        binding.svPureMode.isChecked = SettingManager.isPureReadMode()
        binding.toolBar.tvTitle.text = "设置"
        binding.tvUserAgent.text = SettingManager.getUserAgentTitle()
        // The dot shows only when the config value is above 187. For example, 188 shows it and 187
        // hides it, and the default of 1 hides it when the key is missing.
        if (ConfigUtils.readIntegerConfig("web_apk_latest_version", 1) > 187) {
            binding.viewDot.visibility = View.VISIBLE
        } else {
            binding.viewDot.visibility = View.GONE
        }
    }

    override fun initData() {
        initSearchEngine()
        initThemeMode()
        // Rereads the title from SettingManager on each emission rather than using the emitted
        // value.
        UserAgentChangedLiveData.get().observeInActivity(this, Observer {
            binding.tvUserAgent.text = SettingManager.getUserAgentTitle()
        })
        // The logo is set first. If the user is logged in, the observer below replaces it with the
        // profile avatar.
        GlideUtils.loadWithCircle(this, R.mipmap.ic_logo, binding.ivAvatar)
        // The profile observer is registered only if the user is already logged in when initData
        // runs.
        if (UserDataHelper.instance.isLogin) {
            UserInfoLiveData.get().observe(this, Observer {
                GlideUtils.loadWithCircle(
                    this,
                    it.avatar,
                    binding.ivAvatar,
                    R.mipmap.ic_default_avatar
                )
                binding.tvUsername.text = it.u_nickname
                binding.tvLoginHint.text = it.u_email
            })
        }

    }

    override fun onResume() {
        super.onResume()
        // Checking on every resume lets the row update after the user comes back from the system
        // default-app settings.
        checkDefaultBrowser()
    }

    /**
     * 查询处理网页链接的默认应用，若已是本应用则隐藏设置默认浏览器入口
     */
    private fun checkDefaultBrowser() {
        // Any http URL works as a probe, since the resolved activity shows which app opens web
        // links by default.
        val browserIntent = Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"))
        val resolveInfo = packageManager.resolveActivity(
            browserIntent, PackageManager.MATCH_DEFAULT_ONLY
        )
        // A missing result or blank package counts as unknown, so the row stays visible.
        if (resolveInfo == null || TextUtils.isEmpty(resolveInfo.activityInfo.packageName)) {
            binding.clDefault.visible()
            return
        } else {
            val defaultBrowserPackage = resolveInfo.activityInfo.packageName
            // With no default chosen, the system usually resolves to its own chooser, whose
            // package differs from this one, so the row is shown.
            if (defaultBrowserPackage == packageName) {
                binding.clDefault.gone()
            } else {
                binding.clDefault.visible()
            }

        }
    }


    /**
     * Maps the stored AppCompat night mode to a label, and any other value leaves the text
     * unchanged. It is called from initData and again after ChooseThemeDialog reports a choice.
     */
    private fun initThemeMode() {
        when (SettingManager.getThemeMode()) {
            AppCompatDelegate.MODE_NIGHT_NO -> {
                binding.tvTheme.text = "浅色模式"
            }
            AppCompatDelegate.MODE_NIGHT_YES -> {
                binding.tvTheme.text = "深色模式"
            }
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> {
                binding.tvTheme.text = "跟随系统"
            }
        }
    }


    /**
     * Called from initData and from SearchEngineDialog's listener, so the label follows the latest
     * saved engine.
     */
    private fun initSearchEngine() {
        // Values not listed leave the label unchanged; "ixmefen" is matched as a plain key
        // rather than a search URL.
        when (SettingManager.getSearchEngine()) {
            "https://www.so.com/s?q=" -> {
                binding.tvSearchEngine.text = "360"
            }
            "https://www.google.com/search?q=" -> {
                binding.tvSearchEngine.text = "谷歌"
            }
            "https://www.bing.com/search?q=" -> {
                binding.tvSearchEngine.text = "必应Bing"
            }
            "https://m.baidu.com/s?wd=" -> {
                binding.tvSearchEngine.text = "百度"
            }
            "https://m.sm.cn/s?q=" -> {
                binding.tvSearchEngine.text = "神马"
            }
            "ixmefen" -> {
                binding.tvSearchEngine.text = "石头书库"
            }
            "http://www.sogou.com/web?query=" -> {
                binding.tvSearchEngine.text = "搜狗"
            }
        }
    }


}
