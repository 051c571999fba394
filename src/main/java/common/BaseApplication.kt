package common

import android.app.Application

/**
 * Base of the app's Application class. NaviKingApp builds its start on Application's own onCreate.
 */
abstract class BaseApplication : Application()
