package com.tortafen.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import com.tortafen.NaviKingApp
import com.tortafen.utility.AnalyticsLogger

/**
 * Base of the plain (non-Hilt) screens. onCreate hands the saved state (or, on a first start, the
 * intent's extras) to onRestoreState, sets the layout through inflateLayout, then calls initViews
 * and bindListeners.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** The options menu a screen keeps from onCreateOptionsMenu. */
    protected var optionsMenu: Menu? = null

    /** Action-bar items as ActionBarMenus flags, added by the default onCreateOptionsMenu. */
    private var menuItems: Int = 0

    protected abstract fun onRestoreState(savedInstanceState: Bundle?)

    /** 0 sets no layout: the screen sets its content itself. */
    open fun getLayoutResId(): Int = 0

    open fun inflateLayout(layoutId: Int) {
        setContentView(layoutId)
    }

    open fun initViews() { }

    open fun bindListeners() { }

    /** The screen name logged on each resume; null logs none. */
    open fun getPageViewName(): String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onRestoreState(savedInstanceState ?: intent.extras)
        val layoutId = getLayoutResId()
        if (layoutId != 0) {
            inflateLayout(layoutId)
        }
        initViews()
        bindListeners()
    }

    override fun onResume() {
        super.onResume()
        getPageViewName()?.let { AnalyticsLogger.logScreenView(application, javaClass.simpleName, it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        optionsMenu = menu
        ActionBarMenus.addActionItems(menu, menuItems)
        return super.onCreateOptionsMenu(menu)
    }

    protected fun registerMenuItem(itemId: Int) {
        menuItems = menuItems or itemId
    }

    fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    fun isLandscape(): Boolean {
        return Configuration.ORIENTATION_LANDSCAPE == resources.configuration.orientation
    }

    fun getApp(): NaviKingApp = application as NaviKingApp
}
