package com.ixmefen.browser.view.activity

import android.net.Uri
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.LogUtils
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.ixmefen.browser.databinding.ActivityWebviewBinding
import com.tencent.smtt.export.external.interfaces.WebResourceRequest

class WebViewActivity : BaseBindingActivity<ActivityWebviewBinding>() {
    private fun initHttpOffline(url: String) {
        // "https" must be tested before "http", because every https URL also starts with "http".
        if (url.startsWith("https")) {
            binding.ivHttps.visible()
            binding.llOffline.gone()
            binding.ivReadMode.visible()
        } else if (url.startsWith("http")) {
            binding.ivHttps.gone()
            binding.llOffline.gone()
            binding.ivReadMode.visible()
        } else if (url.startsWith("content://")) {
            binding.ivHttps.gone()
            binding.llOffline.visible()
        } else {
            binding.llOffline.gone()
            binding.ivHttps.gone()
            binding.ivReadMode.visible()
        }
    }

    // Sub-resource requests are allowed only when their host shares the page's domain.
    private fun checkNeedBlockRequest(request: WebResourceRequest): Boolean {
        // Main-frame navigations are never blocked.
        if (request.isForMainFrame) {
            return false
        }
        val mainUrl = Uri.parse(currUrl)
        val requestUrl = Uri.parse(request.url.toString())
        if (mainUrl.host == requestUrl.host) {
            LogUtils.logD("shouldInterceptRequest", request.url.toString())
            return false
        }

        // A null host or a host without a dot gives -1, and the request is then blocked below.
        val mainDomainIndex = mainUrl.host?.indexOfFirst { it == '.' } ?: -1
        val requestDomainIndex = requestUrl.host?.indexOfFirst { it == '.' } ?: -1
        val mainPrivateDomain = if (mainDomainIndex == -1) "" else {
            mainUrl.host?.substring(mainDomainIndex + 1) ?: ""
        }
        val requestPrivateDomain = if (requestDomainIndex == -1) "" else {
            requestUrl.host?.substring(requestDomainIndex + 1) ?: ""
        }

        if (mainDomainIndex != -1 && requestDomainIndex != -1) {
            // This is a substring test: "img.cdn.example.com" gives "cdn.example.com", which
            // contains "example.com".
            if (requestPrivateDomain.contains(mainPrivateDomain)) {
                return false
            }
            val rootRegisterDomainIndex = mainPrivateDomain.indexOfFirst { it == '.' }
            if (rootRegisterDomainIndex != -1) {
                // From "example.com" this takes "example", and any request URL containing that
                // text anywhere, including the path, is allowed.
                val domain = mainPrivateDomain.substring(0, rootRegisterDomainIndex)
                if (request.url.toString().contains(domain)) {
                    return false
                } else {
                    LogUtils.logD("blockRequest", request.url.toString())
                    return true
                }
            } else {
                LogUtils.logD("blockRequest", request.url.toString())
                return true
            }
        } else {
            LogUtils.logD("blockRequest", request.url.toString())
            return true
        }
    }
}
