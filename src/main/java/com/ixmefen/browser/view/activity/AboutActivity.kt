/*
 * Shows the about screen with its title, a fixed version string and an underlined site label that
 * opens the site in a browser when tapped.
 */
package com.ixmefen.browser.view.activity

import android.view.View
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.CustomClickableSpan
import com.melmezo.core.utils.SpanUtils
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.colorInt
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.ActivityAboutBinding

class AboutActivity : BaseBindingActivity<ActivityAboutBinding>(R.layout.activity_about) {
    override fun initView() {
        binding.toolBar.tvTitle.text = "关于"
        binding.textView.text = "v13.7"
        // The label shows only the host name and is styled with the secondary text colour. The
        // click span uses the same colour so the text keeps that colour when tapped.
        SpanUtils.with(binding.tvUrl)
            .addText(
                this@AboutActivity,
                "www.reader-app.example",
                14,
                com.melmezo.core.R.color.second_text_color
            )
            .setUnderline()
            .setClickSpan(
                object : CustomClickableSpan(
                    this@AboutActivity.colorInt(com.melmezo.core.R.color.second_text_color),
                    true
                ) {
                    // Opens the full https address rather than the shown label text.
                    override fun onClick(widget: View) {
                        CommonUtils.startBrowser(this@AboutActivity, "https://www.reader-app.example")
                    }
                }
            ).create()
    }

    /**
     * Nothing to load; the screen is fully built in initView.
     */
    override fun initData() {
    }

    override fun initListener() {
    }
}
