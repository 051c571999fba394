/*
 * Shows a web page inside the app in a WebView, set up from intent extras that parseArgs copies
 * into fields. newIntent builds those extras. onCreate applies the portrait lock and the title,
 * then loads the URL only on a fresh start; after recreation, saved state restores the WebView
 * history instead. onReady must run after initViews, because it configures the WebView that
 * initViews looks up. The clients it installs drive the progress bar, the title and the
 * back/forward menu on each page load. With the override rule on, every link the page navigates to
 * is handed to another activity as an intent instead of being loaded here.
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.tortafen.api.utility.UtilityApi
import com.tortafen.naviking.telemetrics.R
import com.tortafen.naviking.telemetrics.R.id as ViewIds
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.utility.DialogFactory
import java.net.URISyntaxException

open class UIBrowser : NaviBaseActivity() {

    /**
     * URL loaded on a fresh start; when null, the WebView stays blank.
     */
    private var url: String? = null
    /**
     * Assigned in initViews; reading it before that throws, so onReady and the state callbacks
     * depend on initViews having run.
     */
    private lateinit var mWebView: WebView
    private var progressBar: ProgressBar? = null
    /**
     * Fixed title from the launch extras; when non-null it replaces the page's own title at every
     * page start and finish.
     */
    private var pageTitle: String? = null
    /**
     * Set from the NEED_OPEN_LANDSCAPE extra; true makes onCreate force portrait orientation.
     */
    private var lockPortMode: Boolean = false

    companion object {
        /**
         * 建立內建瀏覽器所需參數 Intent
         *
         * @param ctx     Context
         * @param title   參數，標題字串
         * @param url     參數，指定 URL
         * @param needOpenLandScape  參數，true - 直向鎖定
         * @param needOverrideRule 參數，是否將頁面內的網址改以 Intent 開啟
         * @return Intent 新 Activity Intent
         */
        @JvmStatic
        fun newIntent(
            ctx: Context,
            title: String?,
            url: String?,
            needOpenLandScape: Boolean,
            needOverrideRule: Boolean = false
        ): Intent {
            // PAGE_PC_UA is not put here, so intents built by this factory leave the desktop user
            // agent off.
            return Intent(ctx, UIBrowser::class.java).apply {
                putExtra(BrowserLauncher.TITLE, title)
                putExtra(BrowserLauncher.URL, url)
                putExtra(BrowserLauncher.NEED_OPEN_LANDSCAPE, needOpenLandScape)
                putExtra(BrowserLauncher.ENABLE_URL_OVERRIDE_RULE, needOverrideRule)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.info_browser
    }

    override fun getPageName(): String {
        return "UiBrowser"
    }

    override fun onReady() {
        val webSettings = mWebView.settings
        // JavaScript, DOM storage and zoom are enabled, and the wide viewport with overview mode
        // fits the page to the screen width; pinch zoom works but the on-screen zoom buttons are
        // hidden.
        webSettings.apply {
            domStorageEnabled = true
            databaseEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            setCacheMode(WebSettings.LOAD_DEFAULT)
            setDomStorageEnabled(true)
        }
        // Replaces the WebView's default user agent with a desktop browser string, so sites can
        // serve their desktop layout.
        if (pcUserAgent) {
            webSettings.userAgentString = desktopUserAgent
        }

        mWebView.webChromeClient = object : WebChromeClient() {
            // Feeds load progress (0 to 100) into the bar; the bar is nullable, so a layout
            // without it is tolerated.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar?.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }
        }

        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                progressBar?.visibility = View.GONE

                // An explicit launch title wins; otherwise the page's title is used, and
                // updateTitle skips an empty one so the previous title stays.
                if (pageTitle != null) {
                    this@UIBrowser.setTitle(pageTitle)
                } else {
                    updateTitle(view.title)
                }

                super.onPageFinished(view, url)
                // Refreshed after every load because the history, and with it the back/forward
                // items, may have changed.
                updateNavigationMenu()
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                progressBar?.visibility = View.VISIBLE

                // Same title rule as onPageFinished, applied as soon as loading begins.
                if (pageTitle != null) {
                    this@UIBrowser.setTitle(pageTitle)
                } else {
                    updateTitle(view.title)
                }

                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView,
                errorC: Int,
                description: String,
                failingUrl: String
            ) {
                // Only the navigation menu is refreshed; no error page or message is shown here.
                updateNavigationMenu()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false lets the WebView load the link itself.
                if (!enableUrlOverrideRules) {
                    return false
                }
                // Returning true stops the WebView from loading the link, even when openIntentUrl
                // cannot parse it and starts nothing.
                openIntentUrl(url)
                return true
            }
        }
    }

    // 依可否上一頁、下一頁決定選單項目
    open fun updateNavigationMenu() {
        // Back and forward both possible gives ACTION_BAR_BROWSER_MENU, back only gives
        // ACTION_BAR_BROWSER_MENU_NULL, forward only gives ACTION_BAR_BROWSER_MENU_BACKWARD_GONE,
        // and neither gives ACTION_BAR_BROWSER_MENU_FORWARD_GONE. For example, after one back
        // press to the first page, canGoBack is false and canGoForward is true, so BACKWARD_GONE
        // is chosen.
        val menuType = when {
            mWebView.canGoBack() && mWebView.canGoForward() -> ActionBarMenus.ACTION_BAR_BROWSER_MENU
            mWebView.canGoBack() && !mWebView.canGoForward() -> ActionBarMenus.ACTION_BAR_BROWSER_MENU_NULL
            !mWebView.canGoBack() && mWebView.canGoForward() -> ActionBarMenus.ACTION_BAR_BROWSER_MENU_BACKWARD_GONE
            else -> ActionBarMenus.ACTION_BAR_BROWSER_MENU_FORWARD_GONE
        }
        val menu = this.menu
        // menu is null until onCreateOptionsMenu stores it, so loads that finish earlier change
        // nothing; clearing first keeps items from piling up across loads.
        if (menu != null) {
            menu.clear()
            setMenuOptions(menuType)
            ActionBarMenus.addActionItems(menu, menuType)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-inflating the layout creates a new WebView, so the old one's state is saved first and
        // restored once initViews and onReady have set up the new one; without this the page would
        // be lost on the configuration change.
        val webState = Bundle()
        mWebView.saveState(webState)
        setContentView(getLayoutResId())
        initViews()
        onReady()
        mWebView.restoreState(webState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Forces portrait when the launch flag was true; otherwise the orientation is left as it
        // is.
        if (lockPortMode) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        updateTitle(pageTitle)

        // Loads only when there is no saved state; on recreation onRestoreInstanceState restores
        // the WebView's history instead, so the page is not loaded a second time.
        savedInstanceState ?: loadInitialUrl()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Keeps only the first menu handed in; updateNavigationMenu fills it later, so returning
        // true with no items is enough here.
        if (this.menu == null) {
            this.menu = menu
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item, including ids not handled below.
        super.onOptionsItemSelected(item)

        when (item.itemId) {
            ActionBarMenus.ACTION_BAR_BROWSER_MENU_BACKWARD -> {
                showMessage("UiBrowser", R.string.ga_action_ui_browser_click_close)
                mWebView.goBack()
            }

            ActionBarMenus.ACTION_BAR_BROWSER_MENU_FORWARD -> {
                showMessage("UiBrowser", R.string.ga_action_ui_browser_click_close)
                mWebView.goForward()
            }

            ActionBarMenus.ACTION_BAR_BROWSER_MENU_RELOAD -> {
                mWebView.reload()
            }
        }

        return true
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mWebView.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with onRestoreInstanceState, so the WebView's back/forward list travels in the
        // activity's own bundle.
        mWebView.saveState(outState)
    }

    override fun initViews() {
        super.initViews()

        progressBar = findViewById(ViewIds.progressBar)
        mWebView = findViewById(ViewIds.webview)
    }

    protected fun updateTitle(title: String?) {
        // Only titles that UtilityApi.checkStringNotEmpty accepts are applied; any other title
        // leaves the current one unchanged.
        if (UtilityApi.checkStringNotEmpty(title)) {
            setTitle(title)
        }
    }

    public override fun parseArgs(bundle: Bundle?) {
        // A null bundle leaves every field at its default: no URL, no fixed title, no portrait
        // lock, the default user agent and no override rule.
        if (bundle == null) {
            return
        }
        url = bundle.getString(BrowserLauncher.URL)
        pageTitle = bundle.getString(BrowserLauncher.TITLE)
        lockPortMode = bundle.getBoolean(BrowserLauncher.NEED_OPEN_LANDSCAPE)
        // A missing boolean extra reads as false.
        pcUserAgent = bundle.getBoolean(BrowserLauncher.PAGE_PC_UA)
        enableUrlOverrideRules = bundle.getBoolean(BrowserLauncher.ENABLE_URL_OVERRIDE_RULE, false)
    }

    private var pcUserAgent = false

    /**
     * 依 url 開啟 activity
     */
    private fun openIntentUrl(url: String) {
        val intent = try {
            // Parses both intent: URIs and ordinary URLs; a malformed one is dropped with nothing
            // started.
            Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        } catch (e: URISyntaxException) {
            return
        }
        // Requiring BROWSABLE and clearing the component and selector makes the intent resolve
        // only to activities that accept links, never to a class named inside the URI.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        startActivityNoEntry(intent!!)
    }

    /**
     * 開啟時，頁面內的網址改以 Intent 開啟
     */
    private var enableUrlOverrideRules = false

    private val desktopUserAgent =
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/109.0.0.0 Safari/537.36"

    private fun loadInitialUrl() {
        // Without a network only the dialog is shown; nothing is loaded and nothing is retried
        // later.
        if (!UtilityApi.isNetworkWorking(this)) {
            DialogFactory.createNoNetworkDialog(this).show()
            return
        }

        url?.let {
            mWebView.loadUrl(it)
        }

    }

    /**
     * Extra keys shared by newIntent and parseArgs; the value under NEED_OPEN_LANDSCAPE drives the
     * portrait lock.
     */
    private object BrowserLauncher {

        const val TITLE = "page_title_name"
        const val URL = "BrowserUrl"
        const val NEED_OPEN_LANDSCAPE = "lock_port_mode"
        const val PAGE_PC_UA = "page_pc_user_agent"
        const val ENABLE_URL_OVERRIDE_RULE = "enable_url_override_rules"
    }
}
