/*
 * Shows the AndroidX system splash screen, holds it for about 300 ms, then opens MainActivity and
 * finishes. onCreate installs the splash, asks OnlineConfigAgent for a config refresh and starts a
 * coroutine that clears a shared AtomicBoolean. The keep-on-screen condition reads that flag, so
 * the splash stays up until the coroutine flips it. The exit listener then removes the splash view
 * and moves on to MainActivity.
 */
package com.ixmefen.browser.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import com.gyf.immersionbar.ImmersionBar
import com.ixmefen.browser.R
import com.ixmefen.browser.utils.config.OnlineConfigAgent
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 加载页2
 * */
class Splash2Activity : AppCompatActivity() {
    /**
     * Assigned in onCreate. onDestroy reads it, and reading a lateinit before it is set throws.
     */
    private lateinit var mCoroutineScope: CoroutineScope
    /**
     * Starts true so the splash stays visible. It only ever moves from true to false.
     */
    private val mKeepOnAtomicBool = AtomicBoolean(true)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val splashScreen = installSplashScreen()
        setContentView(R.layout.activity_splash)
        ImmersionBar.with(this).transparentStatusBar()
            .init()
        OnlineConfigAgent.getInstance().updateOnlineConfig()
        //条件为真时闪屏页保持显示
        splashScreen.setKeepOnScreenCondition { mKeepOnAtomicBool.get() }
        //闪屏页退出监听
        splashScreen.setOnExitAnimationListener { splashScreenViewProvider ->
            startSplashScreenExit(splashScreenViewProvider)
        }
        mCoroutineScope = CoroutineScope(Job() + Dispatchers.Main)
        //使用协程控制闪屏页显示时间
        mCoroutineScope.launch(Dispatchers.IO) {
            // After 300 ms the flag is cleared. compareAndSet makes this a single transition.
            delay(300)
            //改变值，闪屏页消失，进入app
            mKeepOnAtomicBool.compareAndSet(true, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending delay if the activity is destroyed before the 300 ms pass.
        mCoroutineScope.cancel()
    }

    /**
     * Called by the splash library once the keep condition turns false. It hands the provider
     * straight to onAnimEnd.
     */
    private fun startSplashScreenExit(splashScreenViewProvider: SplashScreenViewProvider) {
        val splashScreenView = splashScreenViewProvider.view
        val iconView = splashScreenViewProvider.iconView
        onAnimEnd(splashScreenViewProvider)
    }

    /**
     * Removes the splash view, then opens MainActivity. finish() keeps this activity out of the
     * back stack.
     */
    private fun onAnimEnd(splashScreenViewProvider: SplashScreenViewProvider) {
        splashScreenViewProvider.remove()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Overriding without calling super ignores the back press while the splash is shown.
     */
    override fun onBackPressed() {
    }
}
