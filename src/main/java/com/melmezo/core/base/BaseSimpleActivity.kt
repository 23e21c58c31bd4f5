/*
 * Base for layout-based activities that fixes the setup order in onCreate. It inflates the layout
 * and styles the status bar, then wraps the root in a LoadSir service. Next it runs initView,
 * initData and initListener and wires the shared title bar. Finally it either requests data or
 * shows the content. The LoadSir service swaps the root between loading, error and content states,
 * and LoadingDialog adds a separate modal spinner. It also registers with EventBus from onStart to
 * onDestroy when enabled, and hides the soft keyboard when a touch lands outside the focused
 * EditText.
 */
package com.melmezo.core.base

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.melmezo.core.R
import com.melmezo.core.loadcallback.ErrorCallbackView
import com.melmezo.core.loadcallback.LoadingCallbackView
import com.melmezo.core.utils.initImmersionBar
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.NetworkUtils
import org.greenrobot.eventbus.EventBus

abstract class BaseSimpleActivity : AppCompatActivity() {
    private var kProgressHUD: KProgressHUD? = null
    private var loadingDialog: LoadingDialog? = null
    private var loadService: LoadService<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The root is kept in a variable so that initLoadSir can register that same view.
        val inflate = View.inflate(this, getLayoutResId(), null)
        setContentView(inflate)
        if (needImmersionBar()) {
            if (needFullscreen()) {
                ImmersionBar.with(this).statusBarDarkFont(true).transparentStatusBar().init()
            } else {
                initImmersionBar(this, getStatusColor())
            }
        }
        // This must come before showLoading, hideLoading, showErrorPage and the data branch below,
        // because they all dereference loadService with !!.
        initLoadSir(inflate)
        initView()
        initData()
        initListener()
        //统一标题事件处理
        if (useCommonTitleBar()) {
            findViewById<TextView>(R.id.tvTitle).text = initTitle()
            findViewById<ImageView>(R.id.ivBack)
                .setOnClickListener {
                    finish()
                }
        }
        // Offline, the error callback is shown instead; when not loading, the content is shown
        // straight away.
        if (isNeedLoadData()) {
            if (NetworkUtils.isConnected()) {
                requestData()
            } else {
                loadService!!.showCallback(ErrorCallbackView::class.java)
            }
        } else loadService!!.showSuccess()
    }

    private fun initLoadSir(view: View) {
        // LoadSir calls this lambda when a reload is requested from a callback page, such as the
        // error page, and it repeats requestData.
        loadService = LoadSir.getDefault().register(view) {
            requestData()
        }
    }

    /**
     * This is the in-page loading state swapped into the LoadSir root, unlike the modal dialog in
     * showLoadingView.
     */
    protected fun showLoading() {
        loadService!!.showCallback(LoadingCallbackView::class.java)
    }

    protected fun hideLoading() {
        loadService!!.showSuccess()
    }

    protected open fun needImmersionBar() = true
    protected open fun needFullscreen() = false

    /**
     * Returns a resolved color int, which is passed to initImmersionBar.
     */
    protected open fun getStatusColor() = colorInt(this, R.color.windowBackgroundColor)

    /**
     * 隐藏Loading
     */
    protected open fun hideLoadingView() {
        // Skipped while the activity is finishing; onDestroy dismisses any dialog still showing.
        if (isFinishing.not()) {
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing) {
                    loadingDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * 显示Loading
     */
    protected open fun showLoadingView() {
        // Skipped while the activity is finishing, so no new dialog window opens as the activity
        // goes away.
        if (isFinishing.not()) {
            //防止重复new
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing) {
                    return
                }
            }
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing) {
                    return
                }
            }
            loadingDialog = LoadingDialog(this)
            loadingDialog!!.show()
        }
    }

    /**
     * 显示错误页面
     */
    protected open fun showErrorPage() {
        loadService!!.showCallback(ErrorCallbackView::class.java)
    }

    abstract fun getLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()

    protected open fun isNeedLoadData(): Boolean = false

    /**
     * Runs from onCreate when isNeedLoadData is true and the network is connected, and again on
     * every LoadSir reload; it is empty by default.
     */
    protected open fun requestData() {

    }

    //统一公用标题栏，统一事件处理
    open fun useCommonTitleBar() = true

    open fun initTitle(): String? {
        return ""
    }

    protected open fun enableEventBus(): Boolean = false
    override fun onStart() {
        super.onStart()
        if (enableEventBus()) {
            // The isRegistered check stops a second onStart from registering again, which EventBus
            // rejects by throwing.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Unlike hideLoadingView, this dismisses the dialog even while the activity is finishing.
        if (loadingDialog?.isShowing == true) {
            loadingDialog!!.dismiss()
        }
        super.onDestroy()
        if (enableEventBus()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

    /**
     * 是否点击事件放在布局监听处理
     */
    protected open fun isShouldClick(view: View?): Boolean {
        // When this returns true for the focused view, the touch that hid the keyboard is still
        // delivered to the layout.
        return false
    }

    /**
     * 点击任意处自动关闭键盘
     */

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, so the decision is made once per gesture. If the keyboard
        // was hidden and isShouldClick is false, returning true consumes the touch, so the tap
        // triggers nothing underneath.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            //焦点在EditText上且点击位置在其外部时隐藏键盘
            if (isShouldHideKeyboard(v, ev)) {
                val hide = hideKeyboard(this, v?.windowToken)
                //点击事件交给布局处理
                if (isShouldClick(v)) {
                    return super.dispatchTouchEvent(ev)
                }
                if (hide) {
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Hides the input method.

     * @param context context used to get the input method service
     * *
     * @param token   window token of the focused view
     * *
     * @return indicates whether successfully hidden
     */
    open fun hideKeyboard(context: Context, token: IBinder?): Boolean {
        // With no focused view there is no token, so nothing is hidden and false is returned.
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        if (token != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
            return (imm as InputMethodManager).hideSoftInputFromWindow(
                token,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
        return false
    }


    /**
     * 传入点击事件，判断是否需要隐藏键盘
     */

    open fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Take an EditText at window position (40, 300) that is 600 by 100. A touch at (50, 350)
        // is inside and keeps the keyboard, while (50, 420) is outside and hides it. The edges are
        // exclusive, so a touch exactly on the border counts as outside.
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        // No focus, or focus on any view that is not an EditText, never hides the keyboard here.
        return false
    }
}
