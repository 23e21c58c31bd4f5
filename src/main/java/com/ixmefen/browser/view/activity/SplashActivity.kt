/*
 * Entry screen that shows the logo images and sets the API base URL. It restores the URL from
 * SettingManager and registers a listener so online config can replace it. After 300 ms it either
 * shows the privacy ServiceDialog, when the agreement has not been accepted, or goes straight on.
 * In both the dialog listener and the direct branch, MainActivity is started whatever the login
 * state, and then this activity finishes.
 */
package com.ixmefen.browser.view.activity

import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.http.API
import com.melmezo.core.utils.GlideUtils
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.ActivitySplashBinding
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.config.ConfigUtils
import com.ixmefen.browser.utils.config.OnlineConfigAgent
import com.ixmefen.browser.view.dialog.ServiceDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseBindingActivity<ActivitySplashBinding>(R.layout.activity_splash) {

    /**
     * getParam runs first, so API.BASE_URL is settled before the later navigation.
     */
    override fun initView() {
        getParam()
        GlideUtils.loadWithCorner(this@SplashActivity, R.mipmap.ic_logo, binding.ivLogo, 8)
        GlideUtils.load(
            this@SplashActivity,
            ContextCompat.getDrawable(this@SplashActivity, R.drawable.logo_text),
            binding.ivName
        )
        // lifecycleScope cancels this coroutine if the activity is destroyed within the 300 ms
        // delay.
        lifecycleScope.launch {
            delay(300)
            if (!SettingManager.agreementServices) {
                //弹出隐私政策弹窗
                val serviceDialog = ServiceDialog()
                // Runs only when ServiceDialog invokes its listener. Until then the activity stays
                // on screen.
                serviceDialog.setListener {
                    if (UserDataHelper.getInstance().isLogin) {
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    } else {
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    }
                    finish()
                }
                serviceDialog.show(supportFragmentManager, "ServiceDialog")
            } else {
                if (UserDataHelper.getInstance().isLogin) {
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                } else {
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                }
                finish()
            }
        }
    }

    /**
     * The order matters here. The saved URL is applied, then the listener is registered, and only
     * then is the update requested, so the listener is in place before any config result arrives.
     */
    private fun getParam() {
        val savedDomain = SettingManager.getApiUrl()
        if (!savedDomain.isNullOrBlank()) { // 检查保存的域名是否为空
            API.BASE_URL = savedDomain
        }
        OnlineConfigAgent.getInstance()
            .setOnlineConfigListener { integerStringMap: Map<Int, String> ->
                val urlSsl = ConfigUtils.readStringConfig("url_ssl")
                // A blank value keeps the existing base URL.
                if (!urlSsl.isNullOrBlank()) {
                    // Persisting the URL lets the next launch apply it at the start of getParam
                    // before fresh config arrives.
                    API.BASE_URL = urlSsl
                    SettingManager.saveApiUrl(API.BASE_URL)
                }
                // Unlike url_ssl, this URL is not saved, so it lasts only for the current process.
                val forgetPassUrl = ConfigUtils.readStringConfig("forget_password_url")
                if(!forgetPassUrl.isNullOrBlank()){
                    API.FORGET_PASSWORD_URL = forgetPassUrl
                }
            }
        OnlineConfigAgent.getInstance().updateOnlineConfig()
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    /**
     * Back presses are ignored, so the user cannot leave before navigation happens.
     */
    override fun onBackPressed() {
    }
}
