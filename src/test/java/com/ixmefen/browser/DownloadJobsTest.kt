package com.ixmefen.browser

import android.content.ComponentName
import android.content.Intent
import android.view.View
import com.android.read.utils.Constant
import com.liulishuo.okdownload.OkDownloadProvider
import com.ixmefen.browser.ListenSupport.settle
import com.ixmefen.browser.ListenSupport.tapText
import com.ixmefen.browser.ListenSupport.texts
import com.ixmefen.browser.ListenSupport.until
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.DownloadFile
import com.ixmefen.browser.service.DownloadService
import com.ixmefen.browser.service.UploadBookService
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.view.activity.MainActivity
import com.ixmefen.browser.view.activity.PdfViewActivity
import com.ixmefen.browser.view.activity.ReadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Downloads (jobs 61 and 63): the Download tab and the file download service. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
class DownloadJobsTest {
    @org.junit.Before
    fun freshStatics() = ListenSupport.freshStatics()

    private val app = RuntimeEnvironment.getApplication()
    private val dir = File(Constant.DIR_DOWNLOAD).apply { mkdirs() }

    /** The download service, as the system runs it for the Download tab that binds it. */
    private fun runDownloadService(): DownloadService {
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "com.ixmefen.browser.com.liulishuo.okdownload")
        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, DownloadService::class.java),
            ComponentName(app, DownloadService::class.java), service.onBind(null))
        return service
    }

    private fun downloadTab(server: StandInServer): MainActivity {
        SettingManager.saveApiUrl(server.url)
        SettingManager.agreementServices = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        main.findViewById<View>(R.id.llDownload).performClick()
        settle()
        return main
    }

    /** A finished download of [text]; gives the size that its row shows. */
    private fun downloaded(name: String, text: String, server: StandInServer): String {
        val file = File(dir, name).apply { writeText(text) }
        appDb.downloadFileDao.insert(DownloadFile(url = server.url + "download/" + name, filename = name, localPath = dir.path,
            status = 1, fileSize = file.length(), downloadedSize = file.length()))
        return "· ${file.length()}B"
    }

    @Test
    fun theDownloadTabOpensABookInTheReaderAPdfInTheViewerUploadsAndDeletesInSelectMode() = StandInServer().use { server ->
        runDownloadService()
        val book = downloaded("rain.txt", "第一章 雨夜\n\n他走进了门。\n", server)
        val paper = downloaded("paper.pdf", "%PDF-1.4 a small file", server)
        val main = downloadTab(server)
        assertTrue(texts(main).toString(), texts(main).containsAll(listOf("rain.txt", "paper.pdf")))

        tapText(main, book)
        settle()
        val read = shadowOf(main).nextStartedActivity
        assertEquals(ReadActivity::class.java.name, read.component!!.className)
        assertEquals(File(dir, "rain.txt").path, read.getStringExtra("url"))
        tapText(main, paper)
        settle()
        val pdf = shadowOf(main).nextStartedActivity
        assertEquals(PdfViewActivity::class.java.name, pdf.component!!.className)
        assertEquals(File(dir, "paper.pdf").path, pdf.getStringExtra("path"))

        // A row's menu uploads the book to the shelf.
        tapText(main, "更多")
        tapText(main, "导入书架")
        settle()
        val upload = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component!!.className == UploadBookService::class.java.name }
        assertTrue(listOf("rain.txt", "paper.pdf").any { upload.getStringExtra("uriString")!!.endsWith(it) })

        // Select mode: all chosen and deleted, from the list and the database.
        ListenSupport.tapBareIcon(main)
        tapText(main, "全部选中")
        tapText(main, "删除（2）")
        settle()
        until("the rows are deleted", on = main) { appDb.downloadFileDao.getAll().isEmpty() }
        assertFalse(texts(main).contains("rain.txt"))
    }

    @Test
    fun aFileDownloadsWithProgressPausesResumesAndIsDeleted() = StandInServer().use { server ->
        val service = runDownloadService()
        val main = downloadTab(server)
        val url = server.url + "download/big.bin"
        DownloadService.startDownload(main, url, "big.bin")
        val started = generateSequence { shadowOf(app).nextStartedService }.toList()
        service.onStartCommand(started.first { it.getStringExtra("url") == url }, 0, 1)
        until("the download runs", on = main) { texts(main).any { it.contains("/s") } }
        ListenSupport.shot("download-running", main)

        // Its button pauses it; the row says so, and the file is part-way.
        tapText(main, "下载状态")
        until("the pause", on = main) { appDb.downloadFileDao.getDownloadFileByUrl(url)?.status == DownloadService.PAUSE }
        assertTrue(File(dir, "big.bin").length() < 3_000_000)
        assertTrue(texts(main).toString(), texts(main).any { it.contains("暂停") })

        // Tapped again, it resumes from where it was and completes.
        tapText(main, "下载状态")
        until("the download completes", on = main) { appDb.downloadFileDao.getDownloadFileByUrl(url)?.status == DownloadService.COMPLETE }
        assertEquals(3_000_000L, File(dir, "big.bin").length())
        until("the tab lists it as done", on = main) { texts(main).any { it.startsWith("已完成") } }

        // Deleted from its menu: the row and the file are gone.
        tapText(main, "更多")
        tapText(main, "删除")
        until("the delete", on = main) { appDb.downloadFileDao.getDownloadFileByUrl(url) == null }
        until("the file is removed", on = main) { !File(dir, "big.bin").exists() }
    }
}
