/*
 * Shows a small browser menu with back, forward and refresh controls, plus an action area. The
 * three flags are set in newInstance, and initView later uses them to set the state of those
 * controls. Taps are passed on to an OnMenuClickListener registered through
 * setOnMenuClickListener. If no listener is set, taps do nothing.
 */
package com.ixmefen.browser.view.fragment

import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.utils.argOrDefault
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.FragmentMenuBinding

class MenuFragment : BaseBindingFragment<FragmentMenuBinding>(R.layout.fragment_menu) {
    /**
     * Each flag keeps its default, false or true as written, unless newInstance assigns it.
     */
    private var canGoBack by argOrDefault(false)
    private var canGoForward by argOrDefault(false)
    private var showAction by argOrDefault(true)

    override fun initListener() {
        // Each handler uses a safe call, so taps made before setOnMenuClickListener are ignored.
        binding.ivNext.setOnClickListener { onMenuClickListener?.onNextClick() }
        binding.ivLast.setOnClickListener { onMenuClickListener?.onLastClick() }
        binding.ivRefresh.setOnClickListener { onMenuClickListener?.onRefresh() }
        binding.llBookmark.setOnClickListener {
        }
    }

    override fun initData() {
    }

    /**
     * Without back history, the back button only switches to the close icon and keeps whatever
     * enabled state and alpha it already had. Without forward history, the forward button is
     * disabled and dimmed to half opacity.
     */
    private fun initLastNextStatus() {
        if (canGoBack) {
            binding.ivLast.isEnabled = true
            binding.ivLast.alpha = 1.0f
            binding.ivLast.setImageResource(R.mipmap.ic_last)
        } else {
            binding.ivLast.setImageResource(R.mipmap.ic_close_web)
        }
        if (canGoForward) {
            binding.ivNext.isEnabled = true
            binding.ivNext.alpha = 1.0f
        } else {
            binding.ivNext.isEnabled = false
            binding.ivNext.alpha = 0.5f
        }
    }

    override fun initView() {
        initLastNextStatus()
        if (showAction) {
            binding.llAction.visible()
        } else {
            binding.llAction.gone()
        }
    }

    companion object {
        /**
         * The flags are assigned straight after construction, before initView reads them.
         */
        fun newInstance(canGoBack: Boolean, canGoForward: Boolean, showAction: Boolean): MenuFragment {
            val fragment = MenuFragment()
            fragment.canGoBack = canGoBack
            fragment.canGoForward = canGoForward
            fragment.showAction = showAction
            return fragment
        }
    }

    /**
     * This is nullable, and every click handler reaches it through a safe call.
     */
    private var onMenuClickListener: OnMenuClickListener? = null

    fun setOnMenuClickListener(onMenuClickListener: OnMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener
    }

    /**
     * This fragment calls only onLastClick, onNextClick and onRefresh. The remaining callbacks are
     * never invoked here.
     */
    interface OnMenuClickListener {
        fun onLastClick()
        fun onNextClick()
        fun onRefresh()
        fun pureReadMode(pureReadMode: Boolean)
        fun onPcMode(pcMode: Boolean)
        fun onNoPictureMode(noPictureMode: Boolean)
        fun addToShelf()
        fun addToShortcut()
        fun showAllLinks()
    }

}
