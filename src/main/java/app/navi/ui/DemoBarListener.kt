package app.navi.ui

/** Taps on the simulated-drive bar, handed to the screen that runs the simulation. */
interface DemoBarListener {
    fun setVisible(visible: Boolean)

    fun seekTo(position: Float, max: Int, fromUser: Boolean)

    fun fastForward()

    fun slowDown()

    fun playPause()

    fun stop()
}

typealias DemoBarEvent = DemoBarListener
