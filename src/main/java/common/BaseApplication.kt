package common

import android.app.Application
import com.tortafen.NaviKingAppComponent
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the app's Application class, in the place of Hilt's generated application base: it
 * creates the singleton component that the Hilt activity bases reach through generatedComponent().
 * NaviKingApp builds its start on Application's own onCreate.
 */
abstract class BaseApplication : Application(), GeneratedComponentManagerHolder {

    private val componentManager = ApplicationComponentManager { NaviKingAppComponent.SingletonC(this) }

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()
}
