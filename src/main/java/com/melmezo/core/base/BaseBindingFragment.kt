package com.melmezo.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.melmezo.core.App
import com.melmezo.core.listener.LoadView
import com.melmezo.core.loadcallback.ErrorCallbackView
import com.melmezo.core.loadcallback.LoadingCallbackView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

/**
 * Fragment over a data binding layout. onFragmentResume and onFragmentPause tell subclasses when
 * the fragment is shown to the user and when it stops being shown (resume/pause while not
 * hidden, and show/hide through the fragment manager).
 */
abstract class BaseBindingFragment<VB : ViewDataBinding>(@LayoutRes private val layoutId: Int) :
    Fragment(), LoadView {

    lateinit var binding: VB
        protected set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(layoutId, container, false)
        // Throws if the layout is not a data binding layout.
        binding = DataBindingUtil.bind(root)!!
        binding.lifecycleOwner = viewLifecycleOwner
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData first: ReadFragment's initView reads the controller and the book that its
        // initData sets up.
        initData()
        initView()
        initListener()
    }

    open fun initView() {
    }

    abstract fun initData()

    abstract fun initListener()

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            onFragmentResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) {
            onFragmentPause()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only a resumed fragment is really shown or taken away by show/hide.
        if (!isResumed) {
            return
        }
        if (hidden) {
            onFragmentPause()
        } else {
            onFragmentResume()
        }
    }

    /**
     * The fragment became visible to the user.
     */
    protected open fun onFragmentResume() {
    }

    /**
     * The fragment is no longer visible to the user.
     */
    protected open fun onFragmentPause() {
    }

    private var loadingPopupView: LoadingPopupView? = null

    override fun showLoadingView() {
        val context = context
        // Without a context, for example when detached, no popup is built.
        if (context != null) {
            if (loadingPopupView == null) {
                loadingPopupView = XPopup.Builder(context)
                    .hasShadowBg(false)
                    .isDarkTheme(App.isNightMode())
                    .dismissOnBackPressed(true) // 按返回键是否关闭弹窗，默认为true
                    .dismissOnTouchOutside(false)// 点击是否关闭弹窗，默认为true
                    .asLoading()
            }
            loadingPopupView!!.show()
        }
    }

    override fun hideLoadingView() {
        // Dismisses after a 500 ms delay; nothing to do when no popup was ever shown.
        loadingPopupView?.delayDismiss(500)
    }

    private var loadService: LoadService<*>? = null

    override fun showLoadingPage() {
        // LoadSir wraps the fragment's view on the first use of any status page. Its reload
        // callback calls loadData().
        if (loadService == null) {
            initStatusPageView()
        }
        loadService!!.showCallback(LoadingCallbackView::class.java)
    }

    override fun hideLoadingPage() {
        if (loadService == null) {
            initStatusPageView()
        }
        loadService!!.showSuccess()
    }

    override fun showErrorPage() {
        if (loadService == null) {
            initStatusPageView()
        }
        loadService!!.showCallback(ErrorCallbackView::class.java)
    }

    /**
     * 执行网络请求就在这里写
     */
    protected open fun loadData() {
    }

    private fun initStatusPageView() {
        // requireView() throws outside the span from onCreateView to onDestroyView.
        loadService = LoadSir.getDefault().register(requireView()) { loadData() }
    }

    override fun onDestroyView() {
        // A new view gets its own status pages.
        loadService = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The loading popup is closed before the fragment is destroyed.
        hideLoadingView()
        super.onDestroy()
    }
}
