/*
 * Drives the account screens end to end under Robolectric. Each test launches through
 * SplashActivity with start(), taps real views, and then checks three things together: the toast
 * text, the login kept by UserDataHelper, and the server's own answers or stored tables, read back
 * with post(), loginCode() and stored(). The helpers build on each other in a fixed order: start()
 * comes before loginScreen() or settings(), and profile() chains all of them. The login and the
 * Room database outlive a test in this JVM, so freshInstall() and stop() clear them around every
 * test. stop() also resets the default night mode, which the theme test changes.
 */
package com.ixmefen.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.UserDataHelper
import androidx.appcompat.app.AppCompatDelegate
import com.android.read.utils.Constant
import com.ixmefen.browser.view.activity.AboutActivity
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.utils.push.MyCustomMessageService
import com.ixmefen.browser.utils.push.PushHelper
import com.ixmefen.browser.utils.push.MyCustomNotificationClickActivity
import com.ixmefen.browser.view.activity.ChangePswActivity
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import com.ixmefen.browser.view.activity.ChangeUserAgentActivity
import com.ixmefen.browser.view.activity.WebViewActivity
import com.ixmefen.browser.view.dialog.ChooseThemeDialog
import com.ixmefen.browser.view.dialog.CreateUserAgentDialog
import com.ixmefen.browser.view.dialog.NotificationPermissionDialog2
import com.ixmefen.browser.view.fragment.HomeFragment
import com.ixmefen.browser.view.activity.DeleteAccountActivity
import com.ixmefen.browser.view.activity.ForgetPswActivity
import com.ixmefen.browser.view.activity.LoginActivity
import com.ixmefen.browser.view.activity.MainActivity
import com.ixmefen.browser.view.activity.RegisterActivity
import com.ixmefen.browser.view.activity.NotificationActivity
import com.ixmefen.browser.view.activity.SettingActivity
import com.ixmefen.browser.view.activity.SplashActivity
import com.ixmefen.browser.view.activity.UserInfoActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.melmezo.core.utils.DeviceUtils
import com.yalantis.ucrop.UCrop
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/** The account jobs (75-81), each from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountJobsTest {
    @get:Rule val fresh = FreshApp()
    /**
     * JUnit builds a new test instance for each test, so each test gets its own StandInServer, and
     * stop() closes it.
     */
    private val server = StandInServer()

    /** The login and the app's database live on in this JVM: each test starts logged out, with empty lists. */
    @Before
    fun freshInstall() {
        UserDataHelper.getInstance().deleteUserInfo()
        appDb.clearAllTables()
    }

    @After
    fun stop() {
        // Closed after each test. start() saved this server's url into the app's settings, so a
        // later test must call start() again to point the app at its own server.
        server.close()
        UserDataHelper.getInstance().deleteUserInfo()
        // The theme test sets MODE_NIGHT_YES process-wide through AppCompatDelegate; resetting it
        // here keeps later tests in this JVM on the system mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /** The launcher with the online configuration at the stand-in server, the consent accepted, then MainActivity. */
    private fun start(): MainActivity {
        // Both the saved API URL and the online_config entries point the app at this test's
        // server. forget_password_url is the page the forgotten-password test later expects to be
        // opened, server.url + "forget_password".
        SettingManager.saveApiUrl(server.url)
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE).edit()
            .putString("url_ssl", server.url).putString("forget_password_url", server.url + "forget_password").commit()
        // setup() takes the splash through create, start and resume; the 400 ms settle that
        // follows gives its consent dialog time to show.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle(400)
        // Every step uses ?., so a launch that shows no consent dialog, or one without tvAgree,
        // skips the tap instead of failing.
        splash.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            ?.requireView()?.findViewById<View>(R.id.tvAgree)?.performClick()
        settle(400)
        // The intent the splash started is given to a new MainActivity, as the system would do;
        // reading nextStartedActivity also takes it off the splash's queue.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            .also { settle() }
    }

    /**
     * Runs for ms of wall-clock time. Each round idles the main looper by 100 ms of looper time
     * and then sleeps 40 ms of real time, so background threads get real time to finish and their
     * posted callbacks run on the next idle. settle(1200) runs at most about 30 rounds, moving the
     * looper clock up to about 3 s.
     */
    private fun settle(ms: Long = 1200) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(40)
        }
    }

    /** The activity that [from] started last, created as the system would. */
    private fun <A : Activity> next(from: Activity, type: Class<A>): A {
        // Takes one started intent off the queue. The assert fails at once when the screen that
        // was started is a different one.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { settle(400) }
    }

    /** The login screen that a logged-out tap on the Shelf tab opens. */
    private fun loginScreen(main: MainActivity): LoginActivity {
        // Only a logged-out tap starts LoginActivity; once logged in, the same tap selects the
        // Shelf tab, as the first test checks.
        main.findViewById<View>(R.id.llShelf).performClick()
        return next(main, LoginActivity::class.java)
    }

    private fun logIn(login: LoginActivity, name: String, password: String) {
        login.findViewById<TextView>(R.id.etUsername).text = name
        login.findViewById<TextView>(R.id.etPassword).text = password
        login.findViewById<android.widget.CheckBox>(R.id.checkbox).isChecked = true
        // The settle after the tap lets the login request reach the server and its answer come
        // back to the main looper before the caller reads the toast.
        login.findViewById<View>(R.id.tvLogin).performClick()
        settle()
    }

    private fun clickText(root: View, text: String) {
        // Depth-first, children in order: the first TextView whose whole text equals the given
        // text wins, and that view itself is clicked, not a clickable parent. The !! fails the
        // test with a null-pointer error when nothing matches.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)!!.performClick()
        settle()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** A module posted straight to the stand-in server, as another client would. */
    private fun post(vararg fields: Pair<String, String>): JSONObject {
        // Only the values are URL-encoded, in UTF-8; keys are joined as they are, so they must be
        // plain. For example, ("module","login2") and ("username","a b") become
        // module=login2&username=a+b.
        val body = fields.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        // Every module is posted to the server's root URL; the module field names the call.
        val c = URL(server.url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
        // The whole answer is parsed as one JSON object, so an answer that is not JSON throws and
        // fails the test.
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    /** A table of the server's store. */
    private fun stored(table: String): List<JSONObject> = JSONObject(server.store.readText()).optJSONArray(table)
        ?.let { rows -> (0 until rows.length()).map { rows.getJSONObject(it) } } ?: emptyList()

    /**
     * Asks login2 directly and leaves the app's saved login untouched; the tests read code 1 as
     * accepted and 0 as refused.
     */
    private fun loginCode(name: String, password: String) =
        post("module" to "login2", "username" to name, "password" to password).getInt("code")

    /** Settings from Home's menu, logged in as the seed's reader first. */
    private fun settings(main: MainActivity): SettingActivity {
        // Home's menu shows as the latest dialog, and its llSetting row starts SettingActivity.
        main.findViewById<View>(R.id.ivMore).performClick()
        settle(400)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llSetting).performClick()
        return next(main, SettingActivity::class.java)
    }

    /**
     * Logs in as reader with reader123, then goes Home, Settings and the clInfo row. It returns
     * MainActivity too, so a test can check Home after signing out.
     */
    private fun profile(): Pair<MainActivity, UserInfoActivity> {
        val main = start()
        logIn(loginScreen(main), "reader", "reader123")
        val settings = settings(main)
        settings.findViewById<View>(R.id.clInfo).performClick()
        return main to next(settings, UserInfoActivity::class.java)
    }

    @Test
    fun loginPublishesTheUserAndTheDeviceIsOfferedItLater() {
        val main = start()
        val login = loginScreen(main)
        logIn(login, "reader", "reader123")
        // The toast, the kept login and the finishing login screen together show that the login
        // went through.
        assertEquals("登录成功", toast())
        assertTrue(UserDataHelper.getInstance().isLogin)
        assertTrue(login.isFinishing)
        // Once logged in, the Shelf tap selects the tab instead of starting LoginActivity.
        main.findViewById<View>(R.id.llShelf).performClick()
        assertTrue(main.findViewById<View>(R.id.llShelf).isSelected)

        // Logged out, the login screen offers to log this device's user in again.
        UserDataHelper.getInstance().deleteUserInfo()
        val again = loginScreen(main)
        settle()
        // The offer shows as the latest dialog; clickText taps its confirming button by text, and
        // the user comes back without any password being typed.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        assertEquals("reader", UserDataHelper.getInstance().getUserInfo()!!.u_name)
        assertTrue(again.isFinishing)
    }

    @Test
    fun loginSaysWhatIsWrong() {
        val login = loginScreen(start())
        logIn(login, "reader", "")
        assertEquals("密码为空", toast())
        // A wrong password must neither keep a login nor close the screen, so the user can try
        // again on the same screen.
        logIn(login, "reader", "wrong")
        assertEquals("用户名或密码错误", toast())
        assertFalse(UserDataHelper.getInstance().isLogin)
        assertFalse(login.isFinishing)
    }

    @Test
    fun registerMakesTheUserAndLogsIn() {
        val login = loginScreen(start())
        login.findViewById<View>(R.id.tvRegister).performClick()
        val register = next(login, RegisterActivity::class.java)
        // fill sets every field and ticks the checkbox, so the calls differ only in the name and
        // the repeated password.
        fun fill(name: String, rePassword: String) {
            register.findViewById<TextView>(R.id.etUsername).text = name
            register.findViewById<TextView>(R.id.etPassword).text = "secret1"
            register.findViewById<TextView>(R.id.etRePassword).text = rePassword
            register.findViewById<TextView>(R.id.etEmail).text = "$name@example.com"
            register.findViewById<android.widget.CheckBox>(R.id.checkbox).isChecked = true
            register.findViewById<View>(R.id.tvRegister).performClick()
            settle()
        }
        // An empty repeated password is refused first.
        fill("newbie", "")
        assertEquals("请再次输入密码", toast())
        // walker already exists in the server's seed, so this attempt must leave the user logged
        // out.
        fill("walker", "secret1")
        assertEquals("用户名已存在", toast())
        assertFalse(UserDataHelper.getInstance().isLogin)

        // Only this third attempt registers; afterwards the server's own login2 accepts newbie
        // with the same password.
        fill("newbie", "secret1")
        assertEquals("newbie", UserDataHelper.getInstance().getUserInfo()!!.u_name)
        assertTrue(register.isFinishing)
        assertEquals(1, loginCode("newbie", "secret1"))
    }

    @Test
    fun forgottenPasswordSendsTheMailOrOpensTheWebPage() {
        val login = loginScreen(start())
        login.findViewById<View>(R.id.tvPassword).performClick()
        val forget = next(login, ForgetPswActivity::class.java)
        // An empty field is refused before anything is sent for.
        forget.findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals("请输入邮箱或用户名", toast())
        forget.findViewById<TextView>(R.id.etEmail).text = "nobody"
        forget.findViewById<View>(R.id.tvConfirm).performClick()
        // An unknown name is refused by the server; its toast is awaited instead of read straight
        // after the tap.
        waitUntil("用户不存在") { toast() == "用户不存在" }
        forget.findViewById<TextView>(R.id.etEmail).text = "reader@example.com"
        forget.findViewById<View>(R.id.tvConfirm).performClick()
        // A known email gets the mail sent and finishes the screen.
        waitUntil("the mail sent") { toast() == "发送成功，请查看邮箱" }
        assertTrue(forget.isFinishing)

        // tvMore still works on the finishing screen. It opens forget_password_url from
        // online_config, which start() set, as an ACTION_VIEW intent.
        forget.findViewById<View>(R.id.tvMore).performClick()
        val page = shadowOf(forget).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(server.url + "forget_password", page.dataString)
        // The test fetches that page itself to check that the server serves it.
        val c = URL(page.dataString).openConnection() as HttpURLConnection
        assertEquals(200, c.responseCode)
    }

    @Test
    fun profileUploadsTheCroppedAvatarAndSignsOut() {
        val (main, info) = profile()
        assertEquals("reader", info.findViewById<TextView>(R.id.tvUsername).text.toString())
        // The avatar row starts the picture selector's gallery. Robolectric does not run that
        // screen, so the test hands the result back itself.
        info.findViewById<View>(R.id.llAvatar).performClick()
        settle(400)
        assertNotNull(shadowOf(info).nextStartedActivity) // the gallery
        // The gallery hands back the picked picture; the app crops it with UCrop.
        val picked = File.createTempFile("picked", ".jpg").apply { writeBytes(jpeg()) }
        // The selector's result listener is called directly with the temp file as the picked
        // media, which makes the app start UCrop next.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia().apply { realPath = picked.path; path = picked.path }))
        val crop = shadowOf(info).nextStartedActivity
        // UCrop writes its result to EXTRA_OUTPUT_URI. The test writes the JPEG there and returns
        // RESULT_OK to the profile screen.
        val out = crop.getParcelableExtra<android.net.Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        File(out.path!!).writeBytes(jpeg())
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, Intent())
        // 2000 ms lets the upload reach the server and the saved user's avatar update.
        settle(2000)
        val avatar = UserDataHelper.getInstance().getUserInfo()!!.avatar!!
        // The avatar URL must point under the server's files/ path; any query after ? is cut off
        // before the file is fetched.
        assertTrue(avatar, avatar.startsWith(server.url + "files/"))
        val stored = URL(avatar.substringBefore("?")).openStream().use { it.readBytes() }
        // jpeg() compresses the same 4x4 bitmap on each call, so the comparison relies on it
        // giving the same bytes every time.
        assertTrue(stored.contentEquals(jpeg()))

        info.findViewById<View>(R.id.tvSignOut).performClick()
        settle(400)
        // Sign-out is confirmed in a dialog before the login is dropped.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        assertEquals("退出成功", toast())
        assertFalse(UserDataHelper.getInstance().isLogin)
        // After sign-out, the Shelf tap leads to the login screen again.
        main.findViewById<View>(R.id.llShelf).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /**
     * A 4x4 ARGB bitmap compressed to JPEG at quality 90, so the upload stays tiny.
     */
    private fun jpeg(): ByteArray = java.io.ByteArrayOutputStream().also {
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    @Test
    fun changingThePasswordLogsInWithTheNewOneOnly() {
        val (_, info) = profile()
        info.findViewById<View>(R.id.flChangePsw).performClick()
        val change = next(info, ChangePswActivity::class.java)
        fun fill(old: String, new: String, repeat: String) {
            change.findViewById<TextView>(R.id.etOldPsw).text = old
            change.findViewById<TextView>(R.id.etNewPsw).text = new
            change.findViewById<TextView>(R.id.etRepeatNewPsw).text = repeat
            change.findViewById<View>(R.id.tvConfirm).performClick()
            settle()
        }
        // Mismatched new passwords are refused first, then a wrong old password; only the third
        // try changes the password.
        fill("reader123", "fresh456", "fresh457")
        assertEquals("两次输入的密码不一致", toast())
        fill("wrong", "fresh456", "fresh456")
        assertEquals("旧密码错误", toast())
        fill("reader123", "fresh456", "fresh456")
        assertEquals("修改成功", toast())
        assertTrue(change.isFinishing)
        // The server then accepts only the new password: code 1 for fresh456 and 0 for reader123.
        assertEquals(1, loginCode("reader", "fresh456"))
        assertEquals(0, loginCode("reader", "reader123"))
    }

    @Test
    fun deletingTheAccountRemovesTheUserAndTheAppLogsOut() {
        val (main, info) = profile()
        info.findViewById<View>(R.id.flDeleteAccount).performClick()
        val delete = next(info, DeleteAccountActivity::class.java)
        // Deleting sends a mail, and the server drops the reader right away: login2 answers 0 just
        // after.
        delete.findViewById<View>(R.id.tvDelete).performClick()
        waitUntil("the mail sent") { toast() == "发送成功，请注意查收邮件" }
        assertEquals(0, loginCode("reader", "reader123"))
        // The next request of the app finds its login gone.
        main.findViewById<View>(R.id.llShelf).performClick()
        waitUntil("the login gone") { !UserDataHelper.getInstance().isLogin && toast() == "登录失效，请重新登录" }
    }

    @Test
    fun notificationsOptInIsSavedWithTheDevice() {
        val (_, info) = profile()
        info.findViewById<View>(R.id.flNotification).performClick()
        val notes = next(info, NotificationActivity::class.java)
        // On by default: the tap turns it off, for this device of the user's.
        (notes.findViewById<ViewGroup>(R.id.svBookNotification).getChildAt(0)).performClick()
        waitUntil("the notification switch") {
            // Both the local flag and the server's devices table must change; the device row is
            // keyed by this device's Android ID.
            !SettingManager.notificationStatus && stored("devices").any { it.getString("id") == DeviceUtils.getAndroidID() && it.getInt("receive") == 0 }
        }
        val device = stored("devices").first { it.getString("id") == DeviceUtils.getAndroidID() }
        assertEquals(0, device.getInt("receive"))
        // uid "1" is the id the server gave the reader who is logged in, so the device is tied to
        // that user.
        assertEquals("1", device.getString("uid"))
        // llNotification starts the system's notification settings screen for the app.
        notes.findViewById<View>(R.id.llNotification).performClick()
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(notes).nextStartedActivity.action)
    }

    @Test
    fun notificationRationaleShowsAndARefusalIsRemembered() {
        // With notifications off in the shadow NotificationManager, logging in brings up the
        // rationale dialog.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java))
            .setNotificationsEnabled(false)
        val main = start()
        logIn(loginScreen(main), "reader", "reader123")
        val rationale = ShadowDialog.getLatestDialog()
        // The check is on the dialog's class, not its text.
        assertTrue(rationale is NotificationPermissionDialog2)
        rationale.findViewById<View>(R.id.tvCancel).performClick()
        settle()
        // Cancel records the refusal in SettingManager.
        assertTrue(SettingManager.deniedNotificationPermission)
        // The banner on Home offers it again.
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        // A ViewStub leaves the view tree when it is inflated, so its id no longer being found is
        // how the test sees that the banner was inflated.
        assertTrue(home.requireView().findViewById<View>(R.id.notificationPermissionViewStub) == null)
    }

    @Test
    fun settingsSwitchesThemeCacheAndAbout() {
        val main = start()
        val settings = settings(main)
        // Each switch row's first child takes the click, and one tap flips its setting.
        fun switch(id: Int) = settings.findViewById<ViewGroup>(id).getChildAt(0).performClick()
        switch(R.id.svWebsRank)
        assertTrue(SettingManager.showWebsRank)
        // The ranking row on Home follows the setting at once.
        assertTrue(main.findViewById<View>(R.id.llWebsRank).visibility == View.VISIBLE)
        switch(R.id.svTtsAuto)
        switch(R.id.svReadClean)
        switch(R.id.svPureMode)
        assertTrue(SettingManager.isAutoTTS())
        assertFalse(SettingManager.isShowReadClean())
        assertFalse(SettingManager.isPureReadMode())

        // A file written under DIR_NOVEL must be gone after the cache is cleared.
        val cached = File(Constant.DIR_NOVEL, "chapter.txt").apply { parentFile!!.mkdirs(); writeText("x") }
        settings.findViewById<View>(R.id.clClearCache).performClick()
        waitUntil("the cache cleared") { !cached.exists() && toast() == "已清除" }
        assertEquals("已清除", toast())

        settings.findViewById<View>(R.id.clContactUs).performClick()
        settle(400)
        // The contact dialog is tapped twice by text, first its mail row and then its copy button,
        // after which the clipboard holds the support address.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "邮箱")
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "复制")
        val clip = RuntimeEnvironment.getApplication().getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("support@mail.example", clip.primaryClip!!.getItemAt(0).text.toString())

        // The last row too can be scrolled onto the 360x640 dp screen.
        val last = settings.findViewById<View>(R.id.clAbout)
        // With immediate set to true, requestRectangleOnScreen scrolls at once. The row's bottom
        // in window coordinates must then fit inside the decor view's height, which is 1280 px for
        // 640 dp at xhdpi.
        last.requestRectangleOnScreen(android.graphics.Rect(0, 0, last.width, last.height), true)
        settle(200)
        val at = IntArray(2).also { last.getLocationInWindow(it) }
        assertTrue("${at[1]}", at[1] + last.height <= settings.window.decorView.height)
        last.performClick()
        // The about screen shows the version text and the site text.
        val about = next(settings, AboutActivity::class.java)
        assertEquals("v13.7", about.findViewById<TextView>(R.id.textView).text.toString())
        assertEquals("www.reader-app.example", about.findViewById<TextView>(R.id.tvUrl).text.toString())

        // The theme last: applying it recreates the screen.
        settings.findViewById<View>(R.id.clTheme).performClick()
        settle(400)
        val themes = settings.supportFragmentManager.fragments.filterIsInstance<ChooseThemeDialog>().first()
        val rows = themes.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Row 2 of the theme list saves MODE_NIGHT_YES and sets it as AppCompatDelegate's default,
        // which stop() undoes.
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        settle(400)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, SettingManager.getThemeMode())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("深色模式", settings.findViewById<TextView>(R.id.tvTheme).text.toString())
    }

    @Test
    fun aCustomUserAgentIsAddedChosenAndUsedByTheBrowsePage() {
        val main = start()
        val settings = settings(main)
        settings.findViewById<View>(R.id.clUserAgent).performClick()
        val agents = next(settings, ChangeUserAgentActivity::class.java)
        // The core library's ll_right view opens CreateUserAgentDialog.
        agents.findViewById<View>(com.melmezo.core.R.id.ll_right).performClick()
        settle(400)
        val create = agents.supportFragmentManager.fragments.filterIsInstance<CreateUserAgentDialog>().first().requireView()
        // Confirming with an empty title is refused with a toast.
        create.findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals("请输入标题", toast())
        create.findViewById<TextView>(R.id.etTitle).text = "Reader UA"
        create.findViewById<TextView>(R.id.etAgent).text = "ReaderAgent/1.0"
        create.findViewById<View>(R.id.tvConfirm).performClick()
        settle(400)
        val list = agents.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // RecyclerView only creates view holders after layout, so the list is measured and laid
        // out at 720x1280 before position 3 is asked for.
        list.measure(0, 0); list.layout(0, 0, 720, 1280)
        // Four rows with the new agent; the tap below picks position 3, the last one.
        assertEquals(4, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        settle(400)
        // SettingActivity, still alive under the list, shows the chosen agent's title.
        assertEquals("Reader UA", settings.findViewById<TextView>(R.id.tvUserAgent).text.toString())

        WebViewActivity.start(main, "https://www.example.com/")
        val page = next(main, WebViewActivity::class.java)
        // The browse page's web view sends the chosen agent string.
        assertEquals("ReaderAgent/1.0", page.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView).settings.userAgentString)
    }

    @Test
    fun pushRegistersWithTheAliasAndItsMessagesAndTapsReachTheApp() {
        start()
        // Push starts at the next launch after the consent: MyApplication then runs PushHelper.init.
        assertTrue(SettingManager.agreementServices)
        val app = RuntimeEnvironment.getApplication()
        PushHelper.init(app)
        val agent = PushAgent.getInstance(app)
        // Registration yields a device token and an alias of type android_id set to this device's
        // Android ID.
        assertNotNull(agent.deviceToken)
        assertEquals(DeviceUtils.getAndroidID(), agent.aliases["android_id"])

        // The message handler is called directly, as the push library would call it; the
        // notification it posts carries the message's title.
        agent.messageHandler!!.dealWithNotificationMessage(app, UMessage(JSONObject("""{"title":"新章节","text":"第二章已更新"}""")))
        val shown = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.last()
        assertEquals("新章节", shown.extras.getString(android.app.Notification.EXTRA_TITLE))
        agent.messageHandler!!.dealWithCustomMessage(app, UMessage(JSONObject("""{"custom":"sync"}""")))
        // A custom message starts MyCustomMessageService instead of posting a notification.
        assertEquals(MyCustomMessageService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        val url = server.url + "page"
        // A click that names an activity opens it, with the message's extra content copied into
        // the intent's content extra.
        agent.notificationClickHandler!!.openActivity(app, UMessage(JSONObject(
            """{"activity":"${WebViewActivity::class.java.name}","extra":{"content":"$url"}}""")))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        assertEquals(url, opened.getStringExtra("content"))
    }

    @Test
    fun aVendorNotificationTapOpensItsUrlInTheBrowsePage() {
        val main = start()
        val url = server.url + "news"
        // The tap's JSON body goes in EXTRA_BODY. Its extra.url becomes WebViewActivity's content
        // extra, and the click activity finishes straight away.
        val tap = Intent(main, MyCustomNotificationClickActivity::class.java)
            .putExtra(MyCustomNotificationClickActivity.EXTRA_BODY, """{"title":"t","extra":{"url":"$url"}}""")
        val click = Robolectric.buildActivity(MyCustomNotificationClickActivity::class.java, tap).setup().get()
        val page = shadowOf(click).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals(url, page.getStringExtra("content"))
        assertTrue(click.isFinishing)
    }

    @Test
    fun urlListsSyncAtTheStartAndPureModeHostsAfterTheLogin() {
        val main = start()
        // Kept as the browse page looks them up, by a page's root domain.
        fun root(page: String) = WebContentUtils.getRootDomain(page)
        // The white and black lists are stored during start(), while logged out.
        assertNotNull(appDb.whiteUrDao.getWhiteUrlByUrl(root("https://www.example.com/")))
        assertNotNull(appDb.blackUrlDao.getBlackUrlByUrl(root("https://tracker.example.net/t.js")))
        assertEquals(null, appDb.pureModeUrlDao.getBlackUrlByUrl(root("https://read.example.org/c/1.html"))) // logged out: not yet
        logIn(loginScreen(main), "reader", "reader123")
        // Pure-mode hosts sync only after the login, with status 1.
        waitUntil("the pure mode hosts") { appDb.pureModeUrlDao.getBlackUrlByUrl(root("https://read.example.org/c/1.html"))?.status == 1 }
        // The time of the last URL-list request was stamped within the last minute.
        assertTrue(System.currentTimeMillis() - SettingManager.getLastRequestUrlTime() < 60_000)
    }

    @Test
    fun aSharedShortcutLinkReportsTheOpening() {
        val main = start()
        // A second MainActivity is built with the deep link. The server's events table must then
        // hold exactly one app_open row; single fails on zero rows or on two.
        main.intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("ixmefen://share?shareid=1&request_id=r42"))
        Robolectric.buildActivity(MainActivity::class.java, main.intent).setup()
        settle()
        val opened = stored("events").single { it.getString("kind") == "app_open" }
        assertEquals("r42", opened.getString("request_id"))
    }
}
