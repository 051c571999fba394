package com.tortafen.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.URLDecoder

class RedirectTrackingWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : WebView(context, attrs, defStyle) {
    interface UrlChainCallback {
        fun onChainComplete(urls: List<String>)
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept in first-seen order with no empty or repeated entries.
     */
    private val urls = mutableListOf<String>()
    private var callback: UrlChainCallback? = null
    private var timeoutTask: Runnable? = null
    /**
     * The start URL that a main-frame 404 reloads.
     */
    private var lastUrl = ""

    init {
        configureWebSettings()
        configureWebClient()
    }

    fun track(url: String, callback: UrlChainCallback) {
        this.lastUrl = url
        // The list is cleared before the start URL is added, so a new chain never carries URLs
        // from the last one.
        clearUrls()
        this.callback = callback
        addUrl(url)
        scheduleTimeout()
        loadUrl(url)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // reset runs before destroy, cancelling the pending timeout and dropping the callback so
        // nothing is delivered from a destroyed view.
        reset()
        destroy()
    }

    private fun addUrl(url: String) {
        // For example, visiting a, then b, then a again records [a, b].
        if (url.isEmpty() || urls.contains(url)) return
        urls.add(url)
    }

    private fun scheduleTimeout() {
        // Only one timeout is ever pending; calling track again restarts the full six seconds.
        cancelTimeout()
        val timeout = Runnable { finishTracking() }
        handler.postDelayed(timeout, TIMEOUT_DELAY)
        timeoutTask = timeout
    }

    private fun configureWebSettings() {
        val settings = settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = false
        settings.allowContentAccess = false
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    private fun configureWebClient() {
        val client = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false lets the WebView load the URL itself after it is recorded.
                return handleUrl(url)
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // Any load error ends the chain at once with the URLs gathered so far.
                finishTracking()
            }

            override fun onPageFinished(view: WebView, url: String) {
                addUrl(url)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Only main-frame 404s are retried. The retry does not rearm the timeout, and once
                // tracking finishes the callback is null, so retries stop.
                if (errorResponse?.statusCode != 404 || request?.isForMainFrame != true) return

                // Retry the starting URL after a short pause when the page is not found
                handler.postDelayed({ if (callback != null) loadUrl(lastUrl) }, 1000)
            }
        }
        webViewClient = client
    }

    private fun handleUrl(url: String): Boolean {
        if (url.startsWith(URL_INTENT_SCHEME)) {
            val fallback = extractFallbackUrl(url)
            if (fallback != null && URLUtil.isNetworkUrl(fallback)) {
                addUrl(fallback)
                loadUrl(fallback)
            }
            return true
        }
        addUrl(url)
        return false
    }

    private fun extractFallbackUrl(url: String): String? {
        // Captures the percent-encoded value up to the next semicolon; decoding turns, for
        // example, %3A%2F%2F into "://".
        val pattern = "S\\.browser_fallback_url=([^;]+)"
        val matchResult = Regex(pattern).find(url)
        val encodedSuccessUrl = matchResult?.groupValues?.getOrNull(1)
        return encodedSuccessUrl?.let {
            try {
                URLDecoder.decode(it, "UTF-8")
            } catch (e: Exception) {
                // A value that cannot be decoded gives null, so the intent is dropped and nothing
                // is loaded.
                null
            }
        }
    }

    private fun finishTracking() {
        cancelTimeout()
        // url is null before any page has loaded; the empty string is then ignored by addUrl.
        addUrl(url ?: "")
        // A copy is delivered, so clearing the list at the next track does not change what the
        // callback received.
        callback?.onChainComplete(urls.toList())
        reset()
    }

    private fun reset() {
        cancelTimeout()
        callback = null
        timeoutTask = null
        clearCache(true)
        clearHistory()
        clearFormData()
        stopLoading()
        // The list is left as it is here; track clears it when the next chain starts.
        loadUrl("about:blank")
    }

    private fun cancelTimeout() {
        timeoutTask?.let(handler::removeCallbacks)
    }

    private fun clearUrls() {
        urls.clear()
    }

    companion object {
        /**
         * Milliseconds from track until the chain is forced to finish.
         */
        private const val TIMEOUT_DELAY = 6_000L
        private const val URL_INTENT_SCHEME = "intent://"
    }
}
