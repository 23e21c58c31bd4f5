/*
 * Base activity that inflates the constructor's layout, binds it with data binding, and then calls
 * initView, initData and initListener in that order from onCreate, after optional status bar
 * setup. Loading feedback comes in two independent forms. One is a popup built on first use for
 * short waits. The other is a LoadSir status page wrapped around the top content view, and its
 * reload listener runs loadData. EventBus registration happens in onStart when enableEventBus
 * returns true, and onDestroy undoes it along with closing the popup and removing the keyboard
 * listener.
 */
package com.melmezo.core.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.melmezo.core.App
import com.melmezo.core.R
import com.melmezo.core.listener.LoadView
import com.melmezo.core.loadcallback.ErrorCallbackView
import com.melmezo.core.loadcallback.LoadingCallbackView
import com.melmezo.core.utils.KeyboardUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

import org.greenrobot.eventbus.EventBus

abstract class BaseBindingActivity<B : ViewDataBinding>(contentLayoutId: Int) :
    AppCompatActivity(contentLayoutId),
    LoadView,
    View.OnClickListener{

    /**
     * Assigned in setContentView. ComponentActivity passes the constructor's layout id to
     * setContentView inside super.onCreate, so binding and rootView are ready before initView
     * runs.
     */
    lateinit var binding: B
    lateinit var rootView: View
    private var loadingPopup: LoadingPopupView? = null

    //是否全屏
    protected open fun needFullscreen(): Boolean = false

    //是否需要配置ImmersionBar
    protected open fun needImmersionBar(): Boolean = true

    protected open fun cancelLoadingView(): Boolean = true

    protected open fun initPageTag(): String = ""

    /**
     * 获取界面最顶层布局
     */
    protected open fun initStatusContainerView(): View {
        // android.R.id.content holds whatever was given to setContentView, so child 0 here is
        // rootView.
        val contentFrameLayout = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        // 拿到根布局
        return contentFrameLayout.getChildAt(0)
    }

    override fun onClick(view: View) {

    }

    override fun setContentView(contentId: Int) {
        // Inflated with a null parent so the same view can be both set as content and handed to
        // DataBindingUtil.bind below.
        rootView = layoutInflater.inflate(contentId, null)
        setContentView(rootView)
        // Any layout with an ivBack ImageView gets finish wired to it; layouts without one get
        // null and the call is skipped.
        rootView.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener { finish() }

        // bind returns null when the layout has no data binding layout tag, so the !! throws for
        // plain layouts.
        binding = DataBindingUtil.bind(rootView)!!
        // Lets LiveData used in binding expressions update the views only while this activity is
        // active.
        binding.lifecycleOwner = this
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again after every onStop, and EventBus throws on a second register of the
        // same subscriber, so the isRegistered check is required.
        if (enableEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (needImmersionBar()){
            initStatusBar()
        }
        initView()
        initData()
        initListener()
    }

    private fun initStatusBar() {

        // isFullScreen chooses the branch: a transparent status bar with dark icons drawn over
        // content, or content fitted below a bar colored by getStatusColor.
        if (isFullScreen()){
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .init()
        }else {
            ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true)
                .statusBarColor(getStatusColor())
                .init()
        }

    }

    protected open fun getStatusColor() = R.color.statueBarColor

    protected open fun isFullScreen() = false

    abstract fun initView()
    abstract fun initData()
    abstract fun initListener()

    override fun showLoadingView() {

        if (isFinishing) {
            return
        }

        // Built once and reused; later calls only show it again when it is not already showing.
        if (loadingPopup == null) {

            loadingPopup = XPopup.Builder(this)
                .isDarkTheme(App.isNightMode())
                .hasShadowBg(false) // 去掉半透明背景
                .dismissOnBackPressed(cancelLoadingView()) // 按返回键是否关闭弹窗，默认为true
                .dismissOnTouchOutside(false)// 点击是否关闭弹窗，默认为true
                .asLoading()
            loadingPopup!!.show()
        } else if (loadingPopup != null && !loadingPopup!!.isShow) {
            loadingPopup?.show()
        }
    }

    override fun hideLoadingView() {

        if (isFinishing) {
            return
        }

        // Creates the popup when hide comes before any show, so delayDismiss always has an object
        // to act on.
        if (loadingPopup == null) {
            loadingPopup = XPopup.Builder(this)
                .isDarkTheme(App.isNightMode())
                .hasShadowBg(false) // 去掉半透明背景
                .dismissOnBackPressed(cancelLoadingView()) // 按返回键是否关闭弹窗，默认为true
                .dismissOnTouchOutside(false)// 点击是否关闭弹窗，默认为true
                .asLoading()
        }
        // Closes after a 500 ms delay, so a brief request does not make the popup flash.
        loadingPopup!!.delayDismiss(500)
    }

    /**
     * Created on first use by any of the status page methods below.
     */
    private var loadService: LoadService<*>? = null

    override fun showLoadingPage() {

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

    override fun onDestroy() {
        if (loadingPopup != null) {
            if (!loadingPopup!!.isDismiss) {
                loadingPopup?.dismiss()
            }
        }

        if (window != null) {
            KeyboardUtils.unregisterSoftInputChangedListener(window)
        }

        if (enableEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        super.onDestroy()
    }

    /**
     * Wraps the view from initStatusContainerView in a LoadSir container; the reload listener
     * calls loadData, which subclasses override to retry their request.
     */
    private fun initStatusPageView() {
        loadService = LoadSir.getDefault().register(
            initStatusContainerView()
        ) { loadData() }
    }

    /**
     * 默认不注册EventBus
     */
    protected open fun enableEventBus(): Boolean = false
}
