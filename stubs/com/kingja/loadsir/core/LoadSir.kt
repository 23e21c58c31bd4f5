// Stand-in for LoadSir (com.kingja.loadsir): holds the status pages registered at start-up and
// wraps target views in a LoadService that switches between them and the content.
package com.kingja.loadsir.core

import android.view.View
import com.kingja.loadsir.callback.Callback

class LoadSir private constructor() {
    internal val callbacks = mutableListOf<Callback>()
    internal var defaultCallback: Class<out Callback>? = null

    fun register(target: View, onReloadListener: Callback.OnReloadListener?): LoadService<Any> =
        LoadService(target, callbacks, defaultCallback, onReloadListener)

    class Builder internal constructor() {
        private val callbacks = mutableListOf<Callback>()
        private var defaultCallback: Class<out Callback>? = null

        fun addCallback(callback: Callback): Builder = apply { callbacks.add(callback) }

        fun setDefaultCallback(callback: Class<out Callback>): Builder =
            apply { defaultCallback = callback }

        fun commit() {
            default.callbacks.clear()
            default.callbacks.addAll(callbacks)
            default.defaultCallback = defaultCallback
        }
    }

    companion object {
        private val default = LoadSir()

        @JvmStatic
        fun getDefault(): LoadSir = default

        @JvmStatic
        fun beginBuilder(): Builder = Builder()
    }
}
