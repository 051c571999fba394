package com.tortafen.ui.info

/**
 * Search container whose page name is the analytics event label given by the subclass.
 */
abstract class BaseInfoActivity : BaseContainerActivity() {

    abstract fun getAnalyticsEventLabel(): String

    override fun getPageName(): String = getAnalyticsEventLabel()

    // Nothing is injected into this screen.
    override fun injectActivity() {}
}
