/*
 * Produces turn-guidance CarIcons from the engine's junction or cross-view bitmap, chosen by the
 * current navigation mode, and maps bridge and controller flags to a navigation state. Both icon
 * paths scale the bitmap to a density-based size through createScaledIcon and keep the result in
 * this object's fields. Repeated calls reuse that icon until the junction manager flags a new
 * bitmap or the cross-view state changes. The junction path can also draw an overlay from a
 * BitmapProvider across the top of the icon.
 */
package app.dortatec

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.Size

import androidx.car.app.model.CarIcon
import androidx.core.graphics.drawable.IconCompat

import app.navi2.NaviBridge

import com.tortafen.car.navigation.nav.NavigationService
import com.tortafen.engine.Engine
import com.tortafen.engine.api.CrossViewManager
import com.tortafen.engine.api.JunctionViewManager
import com.tortafen.navi.NaviController

object JunctionIconProvider {
    /**
     * Cleared when the manager has no bitmap; rebuilt only when empty or when the manager flags a
     * changed bitmap.
     */
    private var junctionIcon: CarIcon? = null
    private var crossIcon: CarIcon? = null
    /**
     * Cross-view state that crossIcon was built for; null until the first cross-view build.
     */
    private var lastState: CrossIconState? = null
    
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        isAntiAlias = true
    }

    /**
     * Supplies an optional overlay bitmap for a given density; only the junction path passes one.
     */
    fun interface BitmapProvider {
        fun provide(density: Int): Bitmap?
    }

    fun getTurnIcon(
        engine: Engine?,
        crossViewState: Int,
        dpi: Int,
        junctionViewManager: JunctionViewManager,
        crossViewManager: CrossViewManager,
        icoMain: BitmapProvider?
    ): CarIcon? {
        if (engine == null) return null
        // A zero or negative dpi would produce an empty or negative icon size.
        if (dpi <= 0) return null

        val iconSize = sizeForDensity(dpi)

        // Navigation mode 6 shows the junction view, mode 1 the cross view
        return when (NaviController.getNaviMode()) {
            6 -> buildJunctionIcon(junctionViewManager, iconSize, dpi, icoMain)
            1 -> buildCrossIcon(crossViewManager, iconSize, dpi, crossViewState)
            else -> null
        }
    }

    /**
     * Checks run in priority order, so rerouting wins over arrival, and arrival wins over
     * navigating.
     */
    fun getNavigationState(): NavigationService.NavigationState {
        val isRp = NaviBridge.isRpRunning()
        val isEndTouchDown = NaviBridge.isEndTouchDown()
        val canRoute = NaviController.canRoute()

        return when {
            isRp -> NavigationService.NavigationState.REROUTING
            isEndTouchDown -> NavigationService.NavigationState.ARRIVED
            canRoute -> NavigationService.NavigationState.NAVIGATING
            else -> NavigationService.NavigationState.FREE
        }
    }

    fun getNextTurnLanes(): IntArray {
        return NaviBridge.getNextTurnLaneInfo()
    }

    /**
     * Scales a 320x200 box by dpi/160 and truncates, e.g. 480 dpi gives scale 3 and a 960x600
     * size.
     */
    fun sizeForDensity(densityDpi: Int): Size {
        val scale = densityDpi / 160f
        return Size((scale * 320).toInt(), (scale * 200).toInt())
    }

    private fun buildJunctionIcon(
        manager: JunctionViewManager,
        size: Size,
        density: Int,
        iconProvider: BitmapProvider?
    ): CarIcon? {
        val info = manager.checkUpdate()
        val bitmap = info?.bitmap

        if (bitmap == null) {
            junctionIcon = null
            return null
        }

        // A cached icon is kept until the manager reports a new bitmap; a missing flag counts as
        // unchanged.
        val needsUpdate = junctionIcon == null || (info?.hasBitmapUpdated ?: false)

        if (needsUpdate) {
            junctionIcon = createScaledIcon(bitmap, size, density, iconProvider?.provide(density))
        }

        return junctionIcon
    }

    private fun buildCrossIcon(
        manager: CrossViewManager,
        size: Size,
        density: Int,
        crossViewState: Int
    ): CarIcon? {
        val last = lastState

        if (last != null && CrossIconState.matches(crossViewState, last)) {
            return crossIcon
        }

        // The state is recorded even if the build returns null, so a null icon is also reused
        // until the state changes.
        val bitmap = manager.getEntryBitmap()
        lastState = CrossIconState.of(crossViewState)
        crossIcon = createScaledIcon(bitmap, size, density, null)

        return crossIcon
    }

    private fun createScaledIcon(
        srcBitmap: Bitmap?,
        size: Size,
        density: Int,
        overlay: Bitmap?
    ): CarIcon? {
        if (srcBitmap == null || size.width <= 0 || size.height <= 0) {
            return null
        }

        // This sets the density on the caller's bitmap itself.
        srcBitmap.density = density

        return try {
            val scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, size.width, size.height, true)
            // If drawing the overlay fails, the scaled bitmap is used without it.
            val finalBitmap = overlay?.let { drawOverlay(scaledBitmap, it) ?: scaledBitmap } ?: scaledBitmap

            CarIcon.Builder(IconCompat.createWithBitmap(finalBitmap)).build()
        } catch (e: OutOfMemoryError) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun drawOverlay(sourceBitmap: Bitmap, overlayBitmap: Bitmap?): Bitmap? {
        return try {
            val canvas = Canvas(sourceBitmap)
            if (overlayBitmap != null) {
                // The overlay is stretched to the full width at its own height from the top edge,
                // e.g. a 100x40 overlay on a 960x600 icon covers 960x40.
                canvas.drawBitmap(
                    overlayBitmap,
                    null,
                    Rect(0, 0, sourceBitmap.width, overlayBitmap.height),
                    null
                )
            }
            sourceBitmap
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            null
        }
    }
}
