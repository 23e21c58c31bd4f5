package com.melmezo.core.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {

    /**
     * Adds the fragment into the container view and shows it.
     */
    @JvmStatic
    fun add(fm: FragmentManager, fragment: Fragment, containerId: Int) {
        fm.beginTransaction().add(containerId, fragment, fragment.javaClass.name).commitAllowingStateLoss()
    }

    @JvmStatic
    fun show(fragment: Fragment) {
        fragment.parentFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
    }

    @JvmStatic
    fun hide(fragment: Fragment) {
        fragment.parentFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss()
    }
}
