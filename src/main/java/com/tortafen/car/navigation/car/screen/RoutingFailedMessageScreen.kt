/*
 * Shows a routing-failure message whose text includes the error code, with a back button that
 * finishes the screen with a result of false. When the screen starts it records a page view and
 * calls showMessage with two string resources, null and the error code.
 */
package com.tortafen.car.navigation.car.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.OnClickListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tortafen.naviking.telemetrics.R
import app.car.ext.showMessage
import app.car.ext.trackPage

class RoutingFailedMessageScreen(carContext: CarContext, private val errorCode: Int) :
    Screen(carContext), DefaultLifecycleObserver {

    init {
        // Registering itself is what makes onStart run with this screen's lifecycle.
        lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        trackPage("Auto_路徑規劃失敗")
        showMessage(
            com.tortafen.naviking.telemetrics.R.string.auto_ga_category_routing_fail,
            com.tortafen.naviking.telemetrics.R.string.auto_ga_event_action_routing_fail,
            null,
            errorCode,
        )
    }

    private val backClickListener = OnClickListener {
        // The result is set before finish so that it reaches the screen that pushed this one when
        // this screen is popped.
        setResult(false)
        finish()
    }

    private val backAction: Action =
        Action.Builder().setOnClickListener(backClickListener).setTitle("返回")
            .build()

    override fun onGetTemplate(): MessageTemplate {

        return MessageTemplate.Builder("路徑規劃失敗(${errorCode})")
            .setTitle("提示")
            .setHeaderAction(Action.BACK)
            .addAction(backAction)
            .build()
    }
}
