package route

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.navi2.NaviBridge
import com.tortafen.car.navigation.car.SurfaceRenderer
import geometry.Geometry

/**
 * A loading screen of the older car place list: once started it reads the car's position and
 * finishes with it as a [Geometry], so the screen that pushed it goes on from there.
 */
class RouteLoadTask(
    carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer
) : Screen(carContext), DefaultLifecycleObserver {

    init {
        lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        val pos = NaviBridge.getCarPos()
        val position = NaviBridge.Coordinates.toKwPosition(pos.x, pos.y)
        setResult(Geometry(position.lat, position.lon))
        finish()
    }

    override fun onGetTemplate(): Template =
        MessageTemplate.Builder("載入中...")
            .setLoading(true)
            .setHeaderAction(Action.BACK)
            .build()
}
