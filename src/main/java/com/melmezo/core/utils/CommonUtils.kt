/*
 * Stateless Android helpers gathered in one object: orientation locking, screen size and dp/px
 * conversion from the app-wide context's display metrics, margin edits on a view's
 * MarginLayoutParams, response decryption, gzip inflation, manifest meta-data lookup, view
 * snapshots, permission checks, browser launch, HTTP error-body reading and vibration. The methods
 * share no state. The dp margin helpers convert each argument through dp2px, and
 * grantedPermissions runs grantedPermission once per permission. Several methods catch failures
 * and return a fallback value ("", null or the input text) instead of throwing.
 */
package com.melmezo.core.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Vibrator
import android.util.TypedValue
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSONObject
import com.gyf.immersionbar.ImmersionBar
import com.melmezo.core.App
import com.melmezo.core.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Formatter
import java.util.zip.GZIPInputStream
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

object CommonUtils {

    /**
     * 锁定屏幕方向，是横屏就锁定横屏
     */
    fun lockOrient(activity: Activity, isLocked: Boolean) {
        // Unlocking hands orientation back to the sensor. Locking freezes whichever of landscape
        // or portrait the current configuration reports, so a device held sideways stays
        // landscape.
        if (!isLocked) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            if (isScreenLandscape(activity)) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * 是否为横屏
     */
    @JvmStatic
    fun isScreenLandscape(context: Context?): Boolean {
        // A null context gives false, as does any orientation other than landscape, including an
        // undefined one.
        return context != null && context.resources.configuration.orientation ==  Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * 获取屏幕的宽度
     */
    @JvmStatic
    fun getScreenWidth(): Int {
        // Reads App's context rather than a passed one, so it can be called without an Activity;
        // the result is in pixels.
        return App.getContext().resources.displayMetrics.widthPixels
    }

    /**
     * 获取屏幕的高度
     */
    @JvmStatic
    fun getScreenHeight(): Int {
        return App.getContext().resources.displayMetrics.heightPixels
    }

    /**
     * 解密请求
     */
    fun parse(text: String): String {
        // Any failure, such as text that is not JSON or a payload AesUtil cannot decrypt, returns
        // the input unchanged, so non-JSON text passes through.
        return try {
            val jobj = JSONObject.parseObject(text)
            // A missing or null "data" field returns "" at once, without attempting decryption.
            val data = jobj.getString("data") as? String ?: return ""
            val res: String = AesUtil.decryptS(data)
            res
        } catch (e: Exception) {
            text
        }
    }

    /**
     * 给View添加一个状态栏高度的Margin值
     */
    fun addMarginStatusBar(view: View, fragment: Fragment) {
        // The cast throws ClassCastException unless the parent supplied MarginLayoutParams; the
        // other three margins are reset to 0, not kept.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, ImmersionBar.getStatusBarHeight(fragment), 0, 0)
    }

    /**
     * 给View添加一个状态栏高度的Margin值
     */
    fun addMarginStatusBar(view: View, activity: Activity) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, ImmersionBar.getStatusBarHeight(activity), 0, 0)
    }

    /**
     * 给View设置Margin值（传入的是具体像素值）
     */
    fun setMarginPx(view: View, left: Int, top: Int, right: Int, bottom: Int){
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(left, top, right, bottom)
    }

    /**
     * 给View设置Margin值（传入的是dp值）
     */
    fun setMargin(view: View, left: Int, top: Int, right: Int, bottom: Int){
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Each dp value goes through dp2px, which truncates: 10 dp at density 2.75 is 27.5 and
        // becomes 27 px.
        layoutParams.setMargins(dp2px(left.toFloat()), dp2px(top.toFloat()), dp2px(right.toFloat()), dp2px(bottom.toFloat()))
    }

    /**
     * 给View添加像素Margin值（传入的是dp值）
     */
    fun addMargin(view: View, left: Int, top: Int, right: Int, bottom: Int){
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Adds to the existing margins instead of replacing them, so calling it twice with top 8
        // dp moves the view down by two separately converted 8 dp steps.
        layoutParams.setMargins(
            layoutParams.leftMargin + dp2px(left.toFloat()), layoutParams.topMargin + dp2px(top.toFloat()),
            layoutParams.rightMargin + dp2px(right.toFloat()), layoutParams.bottomMargin + dp2px(bottom.toFloat()))
    }

    /**
     * 给View添加像素Margin值（传入的是具体像素值）
     */
    fun addMarginPx(view: View, left: Int, top: Int, right: Int, bottom: Int){
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin + left, layoutParams.topMargin + top,
            layoutParams.rightMargin + right, layoutParams.bottomMargin + bottom)
    }

    /**
     * 解压内容
     */
    private fun uncompressToString(bytes: ByteArray?, encoding: String = "utf-8"): String? {
        // Null or empty input returns null without opening any stream.
        if (bytes == null || bytes.isEmpty()) {
            return null
        }
        val out = ByteArrayOutputStream()
        val `in` = ByteArrayInputStream(bytes)
        try {
            // Input that is not gzip, or is cut short, throws inside this block and ends in null.
            // Otherwise the whole stream is copied in 256-byte chunks and then decoded with the
            // given charset, which defaults to utf-8.
            val unzip = GZIPInputStream(`in`)
            val buffer = ByteArray(256)
            var offset = -1
            // read returns -1 at end of stream, which ends the loop; a 0 result writes nothing.
            while (unzip.read(buffer).also { offset = it } >= 0) {
                out.write(buffer, 0, offset)
            }
            return out.toString(encoding)
        } catch (e: Exception) {
        }

        return null// 解压错误，返回null
    }

    /**
     * 读取 AndroidManifest 中的自定义值
     */
    fun getMetaData(key: String, application: Application): String {
        try {
            val appInfo = application.packageManager
                .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
            // A missing key gives "". If the app has no meta-data bundle, the call on null throws
            // and is caught below, which also gives "".
            return appInfo.metaData.getString(key) ?: ""
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * View截屏返回Bitmap对象
     */
    fun view2Bitmap(view: View?): Bitmap? {
        if (view == null) {
            return null
        }
        // 打开图像缓存
        val drawingCacheEnabled = view.isDrawingCacheEnabled
        // Both caching flags are saved here and restored before returning, so the view keeps its
        // own settings after the snapshot.
        val willNotCacheDrawing = view.willNotCacheDrawing()
        view.isDrawingCacheEnabled = true
        view.setWillNotCacheDrawing(false)
        var bmp = view.drawingCache
        // 如果有缓存，则返回缓存的Bitmap对象
        if (null != bmp && !bmp.isRecycled) {
            // The drawing-cache bitmap belongs to the view and can be recycled or rebuilt, so a
            // copy is returned instead.
            bmp = Bitmap.createBitmap(bmp)
        } else {
            // 构建View的缓存信息
            view.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            // With UNSPECIFIED specs the view takes its natural content size; it is then laid out
            // at the origin and the cache is rebuilt.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.buildDrawingCache()
            val bitmap = view.drawingCache
            if (null != bitmap && !bitmap.isRecycled) {
                bmp = Bitmap.createBitmap(bitmap)
            } else {
                // 获取View的宽高
                val w = view.measuredWidth
                // If even the rebuilt cache is unavailable, the view is drawn directly into a new
                // RGB_565 bitmap, which has no alpha channel.
                val h = view.measuredHeight
                // 创建一个指定宽高的Bitmap对象
                bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
                // 将View上绘制的内容转移到Bitmap中
                view.draw(Canvas(bmp))
            }
        }
        view.isDrawingCacheEnabled = drawingCacheEnabled
        view.setWillNotCacheDrawing(willNotCacheDrawing)
        return bmp
    }

    /**
     * 验证权限
     */
    private fun grantedPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 多个权限列表验证权限
     */
    fun grantedPermissions(context: Context?, vararg mPermissions: String): Boolean {
        if (context == null) return false
        // True only when every permission is granted; with no permissions passed it is
        // false.
        return mPermissions.isNotEmpty() && mPermissions.all { grantedPermission(context, it) }
    }

    /**
     * dp转px
     */
    @JvmStatic
    fun dp2px(dpVal: Float): Int {
        // Scales by the display density and truncates toward zero, so 1.5 dp at density 3.0 (4.5)
        // gives 4 px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpVal, App.getContext().resources.displayMetrics
        ).toInt()
    }

    /**
     * The inverse of dp2px, but it rounds to nearest instead of truncating: 301 px at density 2.0
     * is 150.5 and becomes 151.
     */
    @JvmStatic
    fun px2Dp(pxValue: Int): Int {
        val scale: Float = App.getApplication().resources.displayMetrics.density
        return (pxValue / scale).roundToInt()
    }

    /**
     * 下拉刷新，标题色值
     */
    @JvmStatic
    fun initSwipeColor(context: Context, swipeRefreshLayout: SwipeRefreshLayout) {
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
            Color.parseColor(
                "#ffffff"
            )
        )
        // The spinner is drawn in the app's MainColor resource on a white background disc.
        swipeRefreshLayout.setColorSchemeColors(context.colorInt(R.color.MainColor))
    }

    /**
     * 格式化金额
     */
    fun formatMoney(value: Double): String {
        // Always two decimals, rounded, so 3.14159 gives "3.14". A Formatter built without a
        // locale uses the default format locale, so the separator may be a comma.
        return Formatter().format("%.2f", value).toString()
    }

    /**
     * 用浏览器打开链接，优先使用常见浏览器
     */
    fun startBrowser(context: Context?, url: String?) {
        if (context == null) return
        try {
            // These defaults are used when no activity resolves. If starting that component fails,
            // the catch below falls back to an implicit intent.
            var packageName = "com.android.browser" // 默认使用原生浏览器
            var `object` = "com.android.browser.BrowserActivity"
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(url)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            val resolveInfos =
                context.packageManager.queryIntentActivities(intent, 0)
            // Each resolved activity overwrites the target before its package is checked. The loop
            // therefore stops at the first listed browser package, and if none matches, the last
            // resolved activity is used.
            for (resolveInfo in resolveInfos) {
                resolveInfo?.activityInfo ?: continue
                val activityInfo = resolveInfo.activityInfo
                activityInfo.packageName ?: continue
                activityInfo.name ?: continue
                packageName = activityInfo.packageName
                `object` = activityInfo.name
                when (packageName) {
                    "com.microsoft.emmx" -> break
                    "com.android.browser" -> break
                    "com.UCMobile" -> break
                    "org.mozilla.firefox" -> break
                    "com.tencent.mtt" -> break
                    "com.android.chrome" -> break
                    else -> continue
                }
            }
            intent.setClassName(packageName, `object`)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Without an explicit component the system chooses the handler. An exception here,
            // such as when no activity handles the URL, propagates to the caller.
            val intent = Intent().apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                action = Intent.ACTION_VIEW
                data = Uri.parse(url)
            }
            context.startActivity(intent)
        }

    }

    /**
     * Only an HttpException yields content, read from its error body as a string, which consumes
     * that body. Any other throwable, or an IOException while reading, returns "".
     */
    fun getErrorContent(throwable: Throwable): String {
        if (throwable is HttpException) {
            val response: Response<*> = throwable.response()!!
            val errorBody: ResponseBody? = response.errorBody()
            try {  //读取错误响应体内容
                return errorBody!!.string()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * 震动
     * @param context
     * @param time 时间值（毫秒）
     */
    fun vibrate(context: Context?, time: Long) {
        // A null context, a service that is not a Vibrator, or hardware without a vibrator makes
        // this a no-op; time is in milliseconds.
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(time)
        }
    }
}
