package com.tortafen.service

/**
 * Holds whether the navigation service is active. The engine service keeps one; while no engine
 * service runs, NaviController.ServiceState sets the default flag, which a new handler starts with.
 */
class NaviHandler {
    private var active: Boolean = defaultActive

    fun isActive(): Boolean = active

    fun setActive(active: Boolean) {
        this.active = active
    }

    companion object {
        @Volatile
        private var defaultActive = true

        @JvmStatic
        fun setDefaultActive(active: Boolean) {
            defaultActive = active
        }
    }
}
