package com.melmezo.core.utils

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {

    /**
     * Adds fragment to the container, tagged with its class name; allows state loss.
     */
    @JvmStatic
    fun add(fragmentManager: FragmentManager, fragment: Fragment, @IdRes containerId: Int) {
        fragmentManager.beginTransaction()
            .add(containerId, fragment, fragment.javaClass.name)
            .commitAllowingStateLoss()
    }

    /**
     * Shows a hidden fragment again in its manager.
     */
    @JvmStatic
    fun show(fragment: Fragment) {
        fragment.parentFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
    }

    /**
     * Hides fragment in its manager.
     */
    @JvmStatic
    fun hide(fragment: Fragment) {
        fragment.parentFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss()
    }
}
