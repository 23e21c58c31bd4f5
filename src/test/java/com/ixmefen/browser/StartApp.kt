package com.ixmefen.browser

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.android.read.utils.Constant
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.view.activity.LoginActivity
import com.ixmefen.browser.view.activity.MainActivity
import com.ixmefen.browser.view.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start (README): runs the app in Robolectric from its launcher as a user meets it, against the
 * stand-in server, and writes each screen's visible texts and a picture of it under target/start/.
 * It is not a test and asserts nothing; run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private val out = File("target/start").apply { deleteRecursively(); mkdirs() }
    private var shot = 0

    @Test
    fun start() = StandInServer().use { server ->
        SettingManager.saveApiUrl(server.url)
        // The online configuration (OnlineConfigAgent's store) with the keys the jobs read, at the stand-in
        // server; the latest version is this one's, so no update is offered.
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", 0).edit()
            .putString("url_ssl", server.url).putString("forget_password_url", "${server.url}forget_password")
            .putString("edge_tts_host", java.net.URL(server.url).authority)
            .putString("apk_latest_version", "187").putString("web_apk_latest_version", "187").putString("apk_version", "13.7")
            .putString("apk_title", "新版本").putString("apk_size", "1KB").putString("apk_time", "2026-12-01")
            .putString("apk_url", "${server.url}download/ixmefen_browser-v13.8.apk").putString("apk_md5", "")
            .putString("apk_info", "").commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        write("splash-consent", splash)
        splash.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            ?.requireView()?.findViewById<View>(R.id.tvAgree)?.performClick()
        settle()

        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        settle()
        write("main", main)
        for ((name, tab) in listOf("home" to R.id.llHome, "books" to R.id.llBooks, "websrank" to R.id.llWebsRank,
            "download" to R.id.llDownload, "shortcut" to R.id.llShortCut, "shelf" to R.id.llShelf)) {
            main.findViewById<View>(tab).performClick()
            settle()
            val started = shadowOf(main).nextStartedActivity
            if (started?.component?.className == LoginActivity::class.java.name) {
                // A logged-out user is asked to log in: the seed's user does so, then taps the tab again.
                val login = Robolectric.buildActivity(LoginActivity::class.java, started).setup().get()
                settle()
                write("$name-login", login)
                login.findViewById<EditText>(R.id.etUsername).setText("reader")
                login.findViewById<EditText>(R.id.etPassword).setText("reader123")
                login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
                login.findViewById<View>(R.id.tvLogin).performClick()
                settle(3000)
                main.findViewById<View>(tab).performClick()
                settle()
            }
            write(name, main)
        }
    }

    private fun settle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }

    private fun write(name: String, activity: Activity) {
        val roots = listOf(activity.window.decorView) + ((activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<DialogFragment>()?.mapNotNull { it.dialog?.window?.decorView } ?: emptyList())
        val lines = roots.flatMap { views(it) }.filter { it.isShown }.flatMap { view ->
            when (view) {
                is ViewRootForTest -> texts(view.semanticsOwner.rootSemanticsNode)
                is TextView -> listOf(view.text.toString())
                else -> emptyList()
            }
        }.filter { it.isNotBlank() }
        val prefix = "%02d-%s".format(++shot, name)
        File(out, "$prefix.txt").writeText(activity.javaClass.simpleName + "\n" + lines.joinToString("\n") + "\n")
        roots.forEachIndexed { i, root ->
            if (root.width > 0 && root.height > 0) {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                File(out, if (i == 0) "$prefix.png" else "$prefix-dialog$i.png").outputStream().use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            }
        }
    }
}

/** Screens of earlier tests in this JVM still observe the app's shared LiveData: none of them may answer this test's value. */
fun <T> androidx.lifecycle.LiveData<T>.dropObservers() {
    @Suppress("UNCHECKED_CAST")
    (androidx.lifecycle.LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(this)
        as Iterable<Map.Entry<androidx.lifecycle.Observer<in T>, *>>).map { it.key }.forEach { removeObserver(it) }
}

/** What a layout gives each view that the code binds: a place in its window, off the window's left edge, and its word or picture. */
fun assertReadable(vararg shown: View) = shown.forEach { v ->
    val at = IntArray(2).also { v.getLocationInWindow(it) }
    val what = "${v.resources.getResourceEntryName(v.id)} at ${at.toList()}, ${v.width}x${v.height}"
    check(v.isShown && v.width > 0 && v.height > 0 && at[0] + v.paddingLeft > 0 && at[0] + v.width <= v.rootView.width) { "$what is not placed in its window" }
    check(if (v is TextView) v.text.isNotBlank() else (v as android.widget.ImageView).drawable != null) { "$what shows no word or picture" }
}

/** Every window's root view, the newest last: activities, dialogs and popups (Compose menus and dialogs among them). */
fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews

/**
 * The app's folders are fixed in this JVM under the app folder of the test that came first: the
 * file provider shares that folder, as it does in one run of the app. Its providers are given back:
 * a test takes its own out at its end.
 */
fun shareAppFolder(): HashMap<String, Any> {
    @Suppress("UNCHECKED_CAST")
    val providers = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<String, Any>
    val strategy = Class.forName("androidx.core.content.FileProvider\$SimplePathStrategy")
    providers["com.ixmefen.browser.fileProvider"] = strategy.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
        .newInstance("com.ixmefen.browser.fileProvider").also {
            strategy.getDeclaredMethod("addRoot", String::class.java, File::class.java).apply { isAccessible = true }
                .invoke(it, "files", File(Constant.DIR_DOWNLOAD).parentFile)
        }
    return providers
}

/** Runs the main looper until [done] holds: what a server answer or a worker brings takes its own time on a loaded machine. */
fun waitUntil(what: String, ms: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(40)
    }
}

/**
 * Read mode on the browse page: its button tapped, the engine hands back the page, then (after Readability.js)
 * the chapter that the page script found, [title] and [content].
 */
fun readPageInReadMode(browse: com.ixmefen.browser.view.activity.WebViewActivity, title: String, content: String) {
    val web = browse.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView)
    browse.findViewById<View>(R.id.ivReadMode).performClick()
    answerScript(web, "document.getElementsByTagName", org.json.JSONObject.quote("<head></head><body>...</body>"))
    answerScript(web, "/*", "null")
    answerScript(web, "// Read mode", org.json.JSONObject.quote(org.json.JSONObject().put("title", title).put("content", content).toString()))
}

/** The browse page's engine answers a script as a WebView does: its value as JSON. */
private fun answerScript(web: com.tencent.smtt.sdk.WebView, startsWith: String, value: String) {
    val engine = shadowOf(web.view as android.webkit.WebView)
    waitUntil("the script $startsWith") { engine.lastEvaluatedJavascript?.trimStart()?.startsWith(startsWith) == true }
    engine.lastEvaluatedJavascriptCallback.onReceiveValue(value)
    val end = System.currentTimeMillis() + 300
    waitUntil("the answer taken in") { System.currentTimeMillis() > end }
}

/** A finger's tap at a point of [view], given as fractions of its size. */
fun tapAt(view: View, xFraction: Float, yFraction: Float) {
    val x = view.width * xFraction
    val y = view.height * yFraction
    val t = android.os.SystemClock.uptimeMillis()
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
}

/**
 * Compose's main dispatcher lives for the JVM, but Robolectric empties the looper after each test: a dispatch
 * that an earlier test had scheduled is dropped, the dispatcher still counts it as scheduled and schedules none
 * again, and no screen recomposes. Each test starts with none counted (FreshApp).
 */
fun unstickComposeDispatcher() {
    val main = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor]!!
    listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch").forEach {
        main.javaClass.getDeclaredField(it).apply { isAccessible = true }.setBoolean(main, false)
    }
}
