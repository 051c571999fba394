/*
 * Base for the app's activities. onCreate runs a fixed setup order: it inflates the layout from
 * getLayoutResId, pads it for system insets, reads the entry extras, and finally calls parseArgs
 * and onReady. Navigation context travels between screens as intent extras. readEntryArgs loads
 * naviActoin, EntryType and CallingName from the incoming intent, and the overridden startActivity
 * and startActivityForResult write them back onto every outgoing intent through attachNaviExtras.
 * onResume logs a screen view and cancels the download notification. The show* methods pass their
 * resolved strings to AnalyticsHelper.logEvent.
 */
package com.tortafen.ui

import android.app.ActionBar
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentActivity
import app.extensions.applyInsetsPadding
import app.extensions.toggleFullScreen
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.utility.AnalyticsHelper
import com.tortafen.utility.AnalyticsLogger
import com.tortafen.utility.AppUtils
import com.tortafen.utility.NotificationHelper
import com.tortafen.utility.StrictModeHelper

abstract class NaviBaseActivity : FragmentActivity(), ReadyListener {

    private var pageName: String? = null

    @JvmField
    protected var menu: Menu? = null

    /**
     * Carried to the next activity under the key "naviActoin"; resetNaviAction sets it back to 0,
     * so later starts send 0.
     */
    @JvmField
    protected var naviAction: Int = 0

    @JvmField
    var label = ""

    /**
     * Passed to ActionBarMenus.addActionItems when the options menu is created, so setMenuOptions
     * must run before that to take effect.
     */
    private var menuOptions: Int = 0

    /**
     * Full class name of the activity that started this one, as written by that activity's
     * attachNaviExtras, or null when absent.
     */
    protected var callingName: String? = null

    /**
     * When false, attachNaviExtras leaves EntryType out of outgoing intents; skipEntryType and
     * restoreEntryType toggle it.
     */
    private var sendEntryType = true

    protected var entryType = EntryType.ENTRY_TYPE_DEFAULT

    private val className: String
        get() = this.javaClass.name

    abstract fun getLayoutResId(): Int

    protected abstract fun parseArgs(args: Bundle?)

    private fun readEntryArgs(args: Bundle?) {
        // A null bundle keeps the defaults: the DEFAULT entry type, naviAction 0 and no calling
        // name.
        if (args == null) return

        // Keys must match attachNaviExtras character for character, including "naviActoin". A
        // missing or out-of-range ordinal becomes ENTRY_TYPE_DEFAULT.
        val ordinal = args.getInt("EntryType", 0)
        entryType = EntryType.fromIndex(ordinal)
        naviAction = args.getInt("naviActoin", 0)
        callingName = args.getString("CallingName", null)
    }

    open fun onPostSetup() { }

    /**
     * True for the four home and company entries, whether the user is going there or setting it.
     */
    open val isHomeEntry: Boolean
        get() {
            return when (entryType) {
                EntryType.ENTRY_TYPE_GO_HOME, EntryType.ENTRY_TYPE_SETTING_HOME,
                EntryType.ENTRY_TYPE_GO_COMPANY, EntryType.ENTRY_TYPE_SETTING_COMPANY -> true
                else -> false
            }
        }

    fun isLandscape(): Boolean {
        return Configuration.ORIENTATION_LANDSCAPE == resources.configuration.orientation
    }

    fun isPortrait(): Boolean {
        return Configuration.ORIENTATION_PORTRAIT == resources.configuration.orientation
    }

    /**
     * A null intent is ignored. CallingName is always written and EntryType only while
     * sendEntryType is true, so the receiving activity's isCallerClass can identify this one.
     */
    fun attachNaviExtras(intent: Intent?) {
        if (null != intent) {
            intent.putExtra("naviActoin", naviAction)

            if (sendEntryType) {
                intent.putExtra("EntryType", entryType.ordinal)
            }
            intent.putExtra("CallingName", className)
        }
    }

    open fun applyActionBarStyle() {
        styleActionBar(this)
    }

    protected fun setMenuOptions(opts: Int) {
        menuOptions = opts
    }

    open fun setLayout(layoutResid: Int) {
        setContentView(layoutResid)
    }

    fun setPageName(pageName: String?) {
        this.pageName = pageName
    }

    fun skipEntryType() {
        sendEntryType = false
    }

    fun restoreEntryType() {
        sendEntryType = true
    }

    open fun getPageName(): String {
        return pageName ?: javaClass.canonicalName
    }

    protected open fun wantsActionBar(): Boolean {
        return false
    }

    protected open fun usesTopInset(): Boolean {
        return true
    }

    protected open fun usesBottomInset(): Boolean {
        return true
    }

    private fun requestActionBarFeature() {
        if (wantsActionBar()) {
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS)
        }
    }

    private fun useMusicVolume() {
        volumeControlStream = AudioManager.STREAM_MUSIC
    }

    private fun hideProgress() {
        setProgressBarIndeterminateVisibility(false)
    }

    /**
     * Runs after setLayout, so the first child of the content frame is the inflated root. With
     * both insets off, or with no child present, nothing is padded.
     */
    private fun applyStatusBarStyle() {
        val applyBottom = usesBottomInset()
        val applyTop = usesTopInset()
        if (!applyBottom && !applyTop) return

        val content = findViewById<ViewGroup>(android.R.id.content)
        val rootView = content?.getChildAt(0) ?: return

        rootView.applyInsetsPadding(applyBottom, applyTop)
    }

    /**
     * The overridden startActivityForResult attaches the extras a second time, which only rewrites
     * the same keys with the same values.
     */
    fun startActivityWithExtras(intent: Intent, requestCode: Int) {
        attachNaviExtras(intent)
        startActivityForResult(intent, requestCode)
    }

    /**
     * This calls the superclass directly, so this intent gets no navi extras. Later starts send
     * the entry type again.
     */
    fun startActivityNoEntry(intent: Intent) {
        skipEntryType()
        super@NaviBaseActivity.startActivity(intent)
        restoreEntryType()
    }

    /**
     * Bypasses the override, so the intent is sent without navi extras.
     */
    fun startActivityForResultRaw(intent: Intent, requestCode: Int) {
        super@NaviBaseActivity.startActivityForResult(intent, requestCode)
    }

    private fun reportScreen() {
        NotificationHelper.cancelDownloadNotification(this)
    }

    /**
     * Compares the last dot-separated part of callingName with the class's simple name, so
     * callingName "com.tortafen.ui.navi.MapViewActivity" matches MapViewActivity. If either value
     * is null, the result is false.
     */
    fun isCallerClass(callerListener: Class<*>?) : Boolean {
        var isCaller = false

        if (null != callingName && callerListener != null) {
            val simpleClassName = callerListener.simpleName
            val callerSplit: Array<String> = callingName!!.split("\\.".toRegex()).toTypedArray()
            val caller = if (callerSplit.isNotEmpty()) callerSplit[callerSplit.size - 1] else ""

            isCaller = caller == simpleClassName
        }

        return isCaller
    }

    fun onBackBtnClick(v: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature must come before setContentView, and setTheme must come before
        // inflation so the views pick up AppTheme.
        requestActionBarFeature()
        setTheme(R.style.AppTheme)
        setLayout(getLayoutResId())
        applyStatusBarStyle()
        initViews()

        toggleFullScreen()

        useMusicVolume()

        onPostSetup()

        hideProgress()

        applyActionBarStyle()

        // Entry extras are read before parseArgs so subclasses can already use entryType,
        // naviAction and callingName.
        readEntryArgs(intent.extras)
        parseArgs(intent.extras)

        onReady()

        StrictModeHelper.enableStrictMode()
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only the first menu passed in is kept.
        if (this.menu == null) {
            this.menu = menu
        }

        ActionBarMenus.addActionItems(menu, menuOptions)

        return true
    }

    /**
     * Volume keys are consumed here and routed to AppUtils.adjustVolume; other keys go to the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            AppUtils.adjustVolume(audioManager, keyCode)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Returns true for every item, so unmatched items are also reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            // Menu item that returns to the map screen
            ActionBarMenus.ACTION_BAR_BACK_TO_MAP_ACTIVITY -> {
                // The overridden startActivity adds navi extras, and CLEAR_TOP drops the
                // activities above an existing map screen in the task.
                startActivity(MapViewActivity.createIntent(this).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                })
            }
        }

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)

        return true
    }

    override fun onResume() {
        super.onResume()

        // Logs the simple class name together with getPageName, which falls back to the canonical
        // class name.
        AnalyticsLogger.logScreenView(application, this.javaClass.simpleName, getPageName())

        reportScreen()
    }

    protected fun resetNaviAction() {
        naviAction = 0
    }

    open fun initViews() { }

    fun showAlert(titleResId: Int, msgResId: Int) {

        AnalyticsHelper.logEvent(
            this,
            getString(titleResId),
            getString(msgResId),
            null
        )
    }

    /**
     * Every start through this activity carries the navi extras, unless startActivityNoEntry or
     * startActivityForResultRaw is used.
     */
    override fun startActivity(intent: Intent) {
        attachNaviExtras(intent)
        super.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        attachNaviExtras(intent)
        super.startActivityForResult(intent, requestCode)
    }

    fun showAlertThreeButtons(titleResId: Int, msgResId: Int, buttonResId: Int) {

        AnalyticsHelper.logEvent(
            this,
            getString(titleResId),
            getString(msgResId),
            getString(buttonResId)
        )
    }

    fun showAlertWithTitle(titleResId: Int, messageResId: Int, button: String?) {
        showFullAlert(getString(titleResId), getString(messageResId), button)
    }

    open fun showMessage(title: String?, messageResId: Int) {

        AnalyticsHelper.logEvent(
            this,
            title,
            getString(messageResId),
            null
        )
    }

    open fun showMessageWithTitle(title: String?, messageResId: Int, button: String?) {
        showFullAlert(title, getString(messageResId), button)
    }

    fun showSimpleAlert(title: String?, message: String?) {
        AnalyticsHelper.logEvent(
            this,
            title,
            message,
            null
        )
    }

    fun showFullAlert(title: String?, message: String?, button: String?) {
        AnalyticsHelper.logEvent(
            this,
            title,
            message,
            button
        )
    }

    companion object {

        protected val DEBUG = StrictModeHelper.isDebugEnabled()

        var tag = "BaseActivity"

        fun styleActionBar(activity: Activity) {
            // Returns quietly when the activity has no action bar. A NoSuchMethodError from any of
            // the calls below is printed, and the remaining calls are skipped.
            val actionBar = activity.actionBar ?: return

            try {
                actionBar.run {
                    //Back Button
                    setDisplayHomeAsUpEnabled(false)
                    setHomeButtonEnabled(true)
                    setIcon(R.drawable.head_icon_back)
                    // Replaces all display flags with SHOW_HOME and SHOW_TITLE; the calls below
                    // then add USE_LOGO as well.
                    setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_SHOW_TITLE)
                    setHomeButtonEnabled(true)
                    //Title Text, Logo
                    setDisplayShowTitleEnabled(true)
                    setDisplayUseLogoEnabled(true)
                    setDisplayShowHomeEnabled(true)
                }
            } catch (e: NoSuchMethodError) {
                e.printStackTrace()
            }
        }
    }
}
