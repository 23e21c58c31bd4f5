/*
 * Styles the status bar with ImmersionBar as soon as onCreate runs, and subclasses control it
 * through three hooks. needImmersionBar decides whether any styling happens at all. isFullScreen
 * chooses between a transparent bar with dark icons and a bar that fits system windows, whose
 * color comes from getStatusColor.
 */
package com.melmezo.core.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.melmezo.core.R

open class BaseComposeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses that return false keep the theme's default status bar.
        if (needImmersionBar()) {
            initStatusBar()
        }
    }

    private fun initStatusBar() {
        // In this mode content draws under a transparent bar, and the dark font keeps the icons
        // dark.
        if (isFullScreen()) {
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .init()
        } else {
            // fitsSystemWindows pads the content below the bar, and autoDarkModeEnable lets
            // ImmersionBar choose the icon tint itself.
            ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true)
                .statusBarColor(getStatusColor())
                .init()
        }
    }

    /**
     * Returns a color resource id, not a resolved color int, and it goes straight to
     * statusBarColor.
     */
    protected open fun getStatusColor(): Int {
        return R.color.statueBarColor
    }

    //状态栏和内容区域
    protected open fun isFullScreen(): Boolean {
        return false
    }

    protected open fun needImmersionBar(): Boolean {
        return true
    }


}
