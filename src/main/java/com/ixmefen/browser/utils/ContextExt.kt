/*
 * Walks a Context's wrapper chain through baseContext until it reaches a FragmentActivity.
 */
package com.ixmefen.browser.utils

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity

/**
 * Context 所在的 Activity，取不到时为 null
 */
val Context.activity: FragmentActivity?
    get() {
        var ctx: Context? = this
        // An application context, or an Activity that isn't a FragmentActivity, ends the walk at a
        // non-wrapper context and yields null.
        while (ctx is ContextWrapper) {
            if (ctx is FragmentActivity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }
