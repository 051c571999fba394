/*
 * Extensions that give a CarContext its session object through CarSession and its ScreenManager
 * car service.
 */
package app.car.ext

import androidx.car.app.CarContext
import androidx.car.app.ScreenManager
import app.auto.session.CarSession

fun CarContext.getNaviManager(): CarSession = CarSession.getSessionInstance(this)

fun CarContext.getScreenManager() = getCarService(ScreenManager::class.java)
