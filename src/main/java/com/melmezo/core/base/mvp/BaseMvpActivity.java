/*
 * Sets up the shared behavior of an MVP screen: a presenter, a LoadSir state wrapper around the
 * inflated layout, status bar styling, an optional common title bar, EventBus registration, and
 * hiding the keyboard when the user taps outside a focused EditText. onCreate runs in a fixed
 * order: inflate the layout, style the status bar, bind and attach the presenter, register
 * LoadSir, call the initData, initView and initListener hooks, then set up the title bar and
 * choose the first page. The loadService field created there backs every show/hide page method, so
 * those methods only work after onCreate. The presenter is attached in onCreate and detached in
 * onDestroy.
 */
package com.melmezo.core.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.melmezo.core.R;
import com.melmezo.core.base.LoadingDialog;
import com.melmezo.core.loadcallback.EmptyCallbackView;
import com.melmezo.core.loadcallback.ErrorCallbackView;
import com.melmezo.core.loadcallback.LoadingCallbackView;
import com.melmezo.core.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * T is the presenter type; subclasses supply the layout, the presenter and the init hooks.
 */
public abstract class BaseMvpActivity<T extends BaseContract.BasePresenter> extends AppCompatActivity implements BaseContract.BaseView {
    /**
     * This can be null when bindPresenter returns null; attachView and detachView then do nothing.
     */
    protected T mPresenter;

    @Override
    public void showError(String message) {
    }

    @Override
    public void showFinish(String msg) {

    }

    private LoadingDialog loadingDialog;
    private KProgressHUD kProgressHUD;
    private LoadService loadService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same root view is later passed to initLoadSir, so LoadSir wraps exactly the
        // activity's content.
        View contentView = View.inflate(this, getLayoutResId(), null);
        setContentView(contentView);

        initStatusBar();

        // The presenter is bound before the init hooks, so initData, initView and initListener can
        // already use mPresenter.
        mPresenter = bindPresenter();
        attachView();

        //注册LoadSir
        initLoadSir(contentView);

        //初始化数据
        initData();
        initView();
        initListener();

        //是否使用共通TitleBar
        if (useCommonTitleBar()) {
            //显示设置标题栏
            ((TextView) findViewById(R.id.tvTitle)).setText(initTitle());
            //返回键监听事件
            findViewById(R.id.ivBack).setOnClickListener(view -> {
                finish();
            });
        }

        // With the default false, the content page shows at once; otherwise requestData runs only
        // when a network is connected, and if not, the error page appears, whose reload calls
        // requestData again.
        if (isNeedLoadData()) {
            //是否链接网络
            boolean conn = NetworkUtils.isConnected();
            if (conn) {
                //设置检索请求数据
                requestData();
            } else {
                loadService.showCallback(ErrorCallbackView.class);
            }
        } else {
            loadService.showSuccess();
        }
    }

    /**
     * 控制点击空白处的屏幕软键盘收起动作
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard; move and up events always pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                boolean ret = hideKeyboard(this, v.getWindowToken());
                // When isShouldClick is true, the tap still reaches the views after hiding the
                // keyboard; otherwise a tap that did hide it is consumed. If hiding failed, the
                // event is dispatched normally.
                if (isShouldClick(v)) {
                    return super.dispatchTouchEvent(ev);
                } else if (ret) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 通过隐藏软键盘
     */
    public static boolean hideKeyboard(Context context, IBinder token) {
        // A null window token returns false without using the input manager.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            return im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    public boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {//如果焦点为EditText
            int location[] = {0, 0};
            v.getLocationInWindow(location);//获取视图焦点位置长宽
            int left = location[0], top = location[1];
            int bottom = top + v.getHeight(), right = left + v.getWidth();
            // Example: an EditText at left 40, top 200, size 300 by 100 keeps the keyboard for a
            // tap at (100, 250) but hides it for (100, 350); taps exactly on an edge count as
            // outside.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a focused view that is not an EditText never hides the keyboard.
        return false;
    }

    protected abstract T bindPresenter();

    /**
     * 初始化LoadService
     */
    private void initLoadSir(View contentView) {
        // LoadSir calls onReload when the user taps a page that triggers a reload, such as the
        // error page.
        loadService = LoadSir.getDefault().register(contentView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                //重新检索数据
                requestData();
            }
        });
    }

    /**
     * A color resource id, used only when isFullScreen is false.
     */
    protected int getStatusColor() {
        return R.color.white;
    }

    private void initStatusBar() {
        // Full screen makes the status bar transparent over the content; otherwise
        // fitsSystemWindows keeps the content below a bar tinted with getStatusColor.
        if (isFullScreen()) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .transparentStatusBar()
                    .init();
        } else {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .statusBarColor(getStatusColor())
                    .init();
        }
    }

    public String initTitle() {
        return "";
    }

    private void attachView() {
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void showLoading() {
        // showLoading and hideLoading switch the LoadSir page, while showLoadingView and
        // hideLoadingView drive a separate dialog.
        loadService.showCallback(LoadingCallbackView.class);
    }

    protected boolean isNeedLoadData() {
        return false;
    }

    @Override
    public void showLoadingView() {
        // No dialog is created while finishing, and a dialog that is already showing is reused
        // rather than stacked.
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                return;
            }
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        loadService.showSuccess();
    }

    @Override
    public void hideLoadingView() {
        // While finishing, the dialog is left for onDestroy to dismiss.
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void showErrorPage() {
        loadService.showCallback(ErrorCallbackView.class);
    }

    @Override
    public void showEmptyState() {
        loadService.showCallback(EmptyCallbackView.class);
    }

    protected boolean isErrorPageEnable() {
        return false;
    }

    protected boolean enableEventBus() {
        return false;
    }

    protected boolean isShouldClick(View view) {
        return false;
    }

    /**
     * With true, the layout must contain tvTitle and ivBack, or findViewById returns null and
     * onCreate throws.
     */
    public boolean useCommonTitleBar() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check prevents a second registration when onStart runs again, since
        // unregistering happens only in onDestroy.
        if (enableEventBus() && !EventBus.getDefault().isRegistered(this)) {
            //注册eventbus
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // enableEventBus must return the same value as in onStart, or the registration is not
        // undone here.
        if (enableEventBus() && EventBus.getDefault().isRegistered(this)) {
            //取注册eventbus
            EventBus.getDefault().unregister(this);
        }
        detachView();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void detachView() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Called from onCreate and again on every LoadSir reload, so it may run many times.
     */
    protected abstract void requestData();
}
