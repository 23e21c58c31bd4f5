package com.ixmefen.browser

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaExtractor
import android.media.MediaFormat
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

/** What the listen and download tests do as the user (taps, reading the screen) and as the device. */
object ListenSupport {
    /** Sets a static lazy back to its first state, to be computed again by [initializer]. */
    private fun renew(owner: Class<*>, field: String, initializer: () -> Any?) {
        val lazy = owner.getDeclaredField(field).apply { isAccessible = true }.get(null) as Lazy<*>
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(lazy, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
        lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, initializer)
    }

    /**
     * Robolectric gives each test a new app folder and a new main-thread Choreographer, while the
     * app's database and Compose's main dispatcher (static lazies) keep those of the test that first
     * used them: each test opens and makes them anew.
     */
    fun freshStatics() {
        val dbOwner = Class.forName("com.ixmefen.browser.bean.db.AppDatabaseKt")
        val db = dbOwner.getDeclaredField("appDb\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        if (db.isInitialized()) (db.value as com.ixmefen.browser.bean.db.AppDatabase).close()
        renew(dbOwner, "appDb\$delegate") {
            com.ixmefen.browser.bean.db.AppDatabase.createDatabase(MyApplication.context)
        }
        val ui = androidx.compose.ui.platform.AndroidUiDispatcher::class.java
        val main = Class.forName("androidx.compose.ui.platform.AndroidUiDispatcher\$Companion\$Main\$2")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance() as () -> Any?
        renew(ui, "Main\$delegate", main)
        (ui.getDeclaredField("currentThread").apply { isAccessible = true }.get(null) as ThreadLocal<*>).remove()
    }

    fun settle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            // Compose hands state written off the main thread to the screen through a static watcher
            // that the first test of the JVM starts on its own main looper: later tests do its part.
            Snapshot.sendApplyNotifications()
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    /** Waits (up to 10 s) until the condition holds. */
    fun until(what: String, ms: Long = 10_000, on: Activity? = null, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!condition()) {
            if (System.currentTimeMillis() > end) {
                on?.let { shot("timeout", it) }
                throw IllegalStateException("timed out waiting for $what; shown: " + on?.let { texts(it) })
            }
            settle(200)
        }
    }

    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    fun views(activity: Activity) = roots(activity).flatMap { views(it) }

    /** The windows of the activity: its own, its dialogs' and its popups'. */
    private fun roots(activity: Activity): List<View> = listOf(activity.window.decorView) + WindowManagerGlobal.getInstance().windowViews.filter { view ->
        view.isShown && generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity }
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /** A frame of the activity's windows, as the display asks for (Compose lays its lists out then). */
    private fun frame(activity: Activity) = roots(activity).forEach {
        if (it.width > 0 && it.height > 0) it.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    }

    private fun composeNodes(activity: Activity, merged: Boolean = false) = frame(activity).let { roots(activity) }.flatMap { views(it) }
        .filterIsInstance<ViewRootForTest>().flatMap { nodes(if (merged) it.semanticsOwner.rootSemanticsNode else it.semanticsOwner.unmergedRootSemanticsNode) }

    /** The texts that the activity and its windows show, views and Compose alike. */
    fun texts(activity: Activity): List<String> = frame(activity).let { roots(activity) }.flatMap { views(it) }.filter { it.isShown }.flatMap { view ->
        when (view) {
            is TextView -> listOf(view.text.toString())
            else -> emptyList()
        }
    } + composeNodes(activity).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    /** Taps the Compose element that shows [text] or is described so (its nearest clickable holder). */
    fun tapText(activity: Activity, text: String) {
        var node: SemanticsNode? = composeNodes(activity).firstOrNull { n ->
            (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList<String>())
                .plus(n.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()).any { it.contains(text) }
        } ?: throw NoSuchElementException("no \"$text\" in " + texts(activity).also { shot("missing", activity) })
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle(500)
    }

    /** Taps the first Compose button that has neither a text nor a description (a bare icon). */
    fun tapBareIcon(activity: Activity) {
        composeNodes(activity, merged = true).first {
            it.config.contains(SemanticsActions.OnClick) && !it.config.contains(SemanticsProperties.Text) &&
                !it.config.contains(SemanticsProperties.ContentDescription)
        }.config[SemanticsActions.OnClick].action!!.invoke()
        settle(500)
    }

    /** Taps the view that shows [text] (its nearest clickable holder), in the activity or its dialogs. */
    fun tapView(activity: Activity, text: String) {
        var view: View? = frame(activity).let { roots(activity) }.flatMap { views(it) }.first { it is TextView && it.isShown && it.text.toString() == text }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        settle(500)
    }

    fun tapCenter(activity: Activity) {
        val root = activity.window.decorView
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, root.width / 2f, root.height / 2f, 0))
        }
    }

    /** A picture of the activity and its dialogs under target/listen/, to look at. */
    fun shot(name: String, activity: Activity) {
        val out = File("target/listen").apply { mkdirs() }
        roots(activity).forEachIndexed { i, root ->
            if (root.width > 0 && root.height > 0) {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                File(out, "$name-$i.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }
}

/**
 * The device's media extractor for the tests: a WAV file that the app opens is read from disk as
 * one raw PCM track (Robolectric's codec hands it through unchanged).
 */
@Implements(MediaExtractor::class)
class ShadowWavExtractor : ShadowMediaExtractor() {
    @Implementation
    override fun setDataSource(path: String) {
        val bytes = File(path).readBytes()
        if (bytes.size > 44 && String(bytes, 0, 4) == "RIFF") {
            val format = MediaFormat.createAudioFormat("audio/raw", 16000, 1)
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, bytes.copyOfRange(44, bytes.size))
        }
        super.setDataSource(path)
    }
}
