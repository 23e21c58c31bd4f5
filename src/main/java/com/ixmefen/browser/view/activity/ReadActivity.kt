/*
 * Hosts one ReadFragment in a full-screen container and picks which of its factories to call from
 * the extras on the launching intent. The companion start overloads write those extras. initData
 * reads them back, builds the fragment, attaches a listener and adds the fragment to flContainer.
 * The listener finishes the activity when reading is closed or loading fails. Key events go to the
 * fragment first and reach the default handling only when the fragment does not consume them.
 */
package com.ixmefen.browser.view.activity

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.gyf.immersionbar.ImmersionBar
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.FragmentUtils
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.databinding.ActivityReadBinding
import com.ixmefen.browser.utils.SettingManager

class ReadActivity:BaseBindingActivity<ActivityReadBinding>(R.layout.activity_read) {


    /**
     * Assigned in initData and read by dispatchKeyEvent; any key that arrives while it is still
     * null skips the fragment.
     */
    private var fragment: ReadFragment? = null
    companion object{
        /**
         * The extra keys must match those read in initData, and this links list is used only when
         * neither bookInfo nor shortCutItem is present.
         */
        fun start(context: Context, links: ArrayList<WebLink>, listen: Boolean, autoTranslate: Boolean, translateLang: String) {
            val intent = Intent(context, ReadActivity::class.java)
            intent.putExtras(bundleOf(
                "links" to links,
                "listen" to listen,
                "autoTranslate" to autoTranslate,
                "translateLang" to translateLang
            ))
            context.startActivity(intent)
        }

        /**
         * chapter defaults to -1, the same value initData uses when the extra is absent.
         */
        fun start(context: Context, bookInfo:BookInfo,chapter:Int=-1) {
            val intent= Intent(context, ReadActivity::class.java)
            intent.putExtra("bookInfo",bookInfo)
            intent.putExtra("chapter",chapter)
            context.startActivity(intent)
        }


        /**
         * initData reads url and shelfBook with !!, so this overload supplies both extras that the
         * empty-links branch needs.
         */
        fun start(context: Context, url: String, shelfBook: ShelfBook, startRead: Boolean = false, localFile: Boolean = false) {
            val intent = Intent(context, ReadActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("startRead", startRead)
            intent.putExtra("localFile", localFile)
            intent.putExtra("shelfBook", shelfBook)
            context.startActivity(intent)
        }

    }

    override fun initView() {

        // Dark status-bar text is used only when night mode is off.
        ImmersionBar.with(this)
            .statusBarDarkFont(!SettingManager.isNightMode())
            .transparentNavigationBar()
            .init()
    }

    override fun initData() {
        val flContainer: FrameLayout = binding.flContainer

        val autoTranslate = intent.getBooleanExtra("autoTranslate", false)
        val translateLang = intent.getStringExtra("translateLang").orEmpty()
        // A missing links extra becomes an empty list, which sends control to the url and
        // shelfBook branch.
        val links = intent.getParcelableArrayListExtra<WebLink>("links") ?: ArrayList()
        // None of the start overloads above writes shortCutItem.
        val shortCutItem = intent.getParcelableExtra<ShortCutItem>("shortCutItem")
        val bookInfo:BookInfo?=intent.getParcelableExtra("bookInfo")
        val chapter=intent.getIntExtra("chapter",-1)

        // Precedence is bookInfo, then shortCutItem, then a non-empty links list, then url with
        // shelfBook.
        if(bookInfo!=null){
            fragment = ReadFragment.newInstance(bookInfo, chapter)
        }else if (shortCutItem != null) {
            fragment = ReadFragment.newInstance(
                shortCutItem,
                intent.getBooleanExtra("listen", false)
            )
        } else {

            if (links.isEmpty()) {
                // Both extras must be present here, because a missing one throws
                // NullPointerException.
                val url = intent.getStringExtra("url")!!
                val shelfBook = intent.getParcelableExtra<ShelfBook>("shelfBook")!!

                fragment = ReadFragment.newInstance(
                    url, shelfBook, null,
                    intent.getBooleanExtra("startRead", false),
                    intent.getBooleanExtra("localFile", false)
                )
            } else {
                fragment = ReadFragment.newInstance(
                    links,
                    intent.getBooleanExtra("listen", false), autoTranslate, translateLang
                )
            }

        }

        // The other three callbacks are left empty.
        fragment!!.setOnReadListener(object : ReadFragment.OnReadListener {
            override fun onCloseRead(url: String, pc: Boolean) {
                finish()
            }

            override fun onLoadFailed() {
                finish()
            }

            override fun onShowAction() {

            }

            override fun onHideAction() {

            }

            override fun chapterChange(url: String, title: String) {

            }
        })



        // fragment is non-null here because every branch above assigns it.
        FragmentUtils.add(supportFragmentManager, fragment!!, R.id.flContainer)

    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        fragment?.let {
            // A true result from the fragment ends handling, so default handling such as back
            // navigation does not run for that key.
            if (it.dispatchKey(event)) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initListener() {

    }

    /**
     * Returns false, and the bars are configured directly in initView instead.
     */
    override fun needImmersionBar(): Boolean {
        return false
    }





}
