/*
 * Draws a row of lane images into one density-sized bitmap, wraps it as a car icon, and caches the
 * last lane array with its icon. getLaneIcon checks density and the cache, and renderIcon sizes
 * the bitmap. drawLanes then measures every lane to get one shared scale and a total width,
 * centres the row and draws the lanes left to right.
 */
package app.ui.state

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import androidx.annotation.DrawableRes
import androidx.car.app.CarContext
import androidx.car.app.model.CarIcon
import app.dortatec.CarUiHelper
import lanes.LaneMapper

/**
 * 用於繪製車道的圖示
 * 因為有較複雜的繪圖邏輯，所以保留狀態來避免頻繁重新繪圖
 */
class LaneIconRenderer {
    companion object {
        private data class DrawOption(val scale: Float, val totalLaneWidth: Float)

        private fun drawLanes(
            lanes: IntArray,
            context: Context,
            density: Int,
            renderer: LaneIconRenderer,
            bitmapWidth: Int,
            bitmapHeight: Int,
        ): Bitmap {
            val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            /**
             * Measuring comes first because the centring offset needs the summed width of every
             * lane.
             */
            val option = measureLanes(lanes, context, density, bitmap)

            val centerOffsetX = centerOffset(canvas.width, option)

            var offset = 0

            for (laneType in lanes) {
                @DrawableRes val laneDrawableId = LaneMapper.toAutoLaneDrawable(laneType)

                val laneBmp = BitmapFactory.decodeResource(context.resources, laneDrawableId)

                // Each lane fills the full canvas height, and its width is the decoded width times
                // the shared scale, so offset places the lanes edge to edge.
                val scaledWidth = (laneBmp.width * option.scale).toInt()

                val rect = Rect(
                    centerOffsetX + offset,
                    0,
                    centerOffsetX + offset + scaledWidth,
                    canvas.height
                )
                offset += scaledWidth

                canvas.drawBitmap(laneBmp, null, rect, renderer.paint)
            }

            canvas.save()

            return bitmap
        }

        private fun measureLanes(lanes: IntArray, context: Context, density: Int, bitmap: Bitmap): DrawOption {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true

            var totalLaneWidth = 0f
            var scale = 0f

            for (laneType in lanes) {
                @DrawableRes val laneDrawableId = LaneMapper.toAutoLaneDrawable(laneType)
                BitmapFactory.decodeResource(context.resources, laneDrawableId, options)

                // Example: inDensity 480 and density 320 give a ratio of 1.5, so outHeight 66 maps
                // to 44 px, and an 88 px bitmap then gives scale 2.
                val densityRatio = options.inDensity.toFloat() / density.toFloat()

                // Scale comes from the first lane only. With an empty array it stays 0, the total
                // stays 0 and the bitmap stays blank.
                if (scale == 0f) {
                    val laneHeightForCarDeviceSurface = options.outHeight / densityRatio
                    scale = bitmap.height / laneHeightForCarDeviceSurface
                }

                val laneWidthForCarDeviceSurface = options.outWidth / densityRatio * scale

                // Each lane width is cut to whole pixels before it is added.
                totalLaneWidth += laneWidthForCarDeviceSurface.toInt()
            }
            return DrawOption(scale, totalLaneWidth)
        }

        private fun centerOffset(canvasWidth: Int, option: DrawOption): Int {
            // Example: a 588 px canvas and 400 px of lanes start drawing at x 94.
            return ((canvasWidth - option.totalLaneWidth) / 2).toInt()
        }
    }

    // 緩存的資料
    private var lanes: IntArray? = null
    private var icon: CarIcon? = null

    // 以 294 x 44 dp 依密度換算成像素尺寸
    private fun renderIcon(context: Context, lanes: IntArray, density: Int): CarIcon {
        // At density 320 this gives 588 x 88 pixels.
        val width = (294f * (density.toFloat() / 160)).toInt()
        val height = (44f  * (density.toFloat() / 160)).toInt()
        val bitmap = drawLanes(lanes, context, density, this, width, height)
        return CarUiHelper.toCarIcon(bitmap)
    }

    private fun isSameLanes(newLanes: IntArray): Boolean {
        // A null cache gives false, so the first call always renders; contentEquals compares
        // elements, not array identity.
        return lanes?.contentEquals(newLanes) ?: false
    }

    private val paint = Paint().apply {
        color = Color.RED
        isAntiAlias = true
    }

    fun getLaneIcon(carContext: CarContext, lands: IntArray, density: Int): CarIcon? {

        if (density == 0) {
            // 沒有密度資料時不繪製
            return null
        }

        // The cache is keyed only on lane contents, so the same lanes at a different density
        // return the icon drawn earlier.
        if (!isSameLanes(lands)) {
            icon = renderIcon(carContext, lands, density)
            this.lanes = lands
        }

        return this.icon
    }
}
