/*
 * Forwards point-marker operations to the static ResourceImageMarkerManager, keeping only the last
 * annotation list for id lookups. Adding an annotation registers its images and anchor first, then
 * sets its position. Showing, clearing, zooming and removal call straight through to the marker
 * manager. Neither constructor does any setup.
 */
package com.tortafen.engine.map.annotation

import androidx.annotation.Keep

import com.tortafen.api.map.ResourceImageMarkerManager
import com.tortafen.engine.Engine

/**
 * Provide operations for app'icon
 *
 */
@Keep
class PointAnnotationManager {

    companion object {
        const val APP_ICON_RESULT_ON_PICK_FAIL: Int = -1
    }

    private var list: List<PointAnnotation> = listOf()

    constructor() {

    }

    constructor(engine: Engine) : this() {

    }

    fun addPointAnnotations(annotations: List<PointAnnotation>) {
        // This replaces the list rather than appending to it, so lookups only see annotations from
        // the latest call.
        list = annotations
        annotations.forEach { annotation ->
            addPointAnnotations(annotation)
        }
    }

    private fun addPointAnnotations(annotation: PointAnnotation) {
        // Registers the marker under the annotation id with its normal and selected image ids and
        // its anchor, which may be null.
        ResourceImageMarkerManager.register(
            iconId = annotation.annotationId.id,
            resourceId = annotation.option.normalImageResourceId.id,
            resourceType = annotation.option.selectedImageResourceId.id,
            point = annotation.option.anchorPoint,
        )
        ResourceImageMarkerManager.updatePosition(
            iconId = annotation.annotationId.id,
            wgs84 = annotation.wgs84,
        )
    }

    /**
     * Returns one result per input image, in input order.
     */
    fun addAppImageResources(
        imageResources: List<ImageResource>
    ): List<AppImageResourceResult> = imageResources.map { resource ->
        ResourceImageMarkerManager.registerAppResourceImage(resource.imageResourceId.id, resource.image)
    }

    fun clear() {
        ResourceImageMarkerManager.removeAll()
    }

    fun show(showing: Boolean = true) {
        ResourceImageMarkerManager.showAll(showing)
    }

    fun setShowPoiMode(showing: Boolean) {
        ResourceImageMarkerManager.setMapModeToImageMarkerOnly(showing)
    }

    fun zoomAllAppIcon() {
        ResourceImageMarkerManager.zoomAll()
    }

    /**
     * Scans the list linearly by id equality and returns the first match, or null if there is
     * none.
     */
    fun findAnnotationOrNull(annotationId: AnnotationId): PointAnnotation? {
        list.forEach { annotation ->
            if (annotation.annotationId == annotationId) {
                return annotation
            }
        }

        return null
    }

    fun removeAt(annotationId: AnnotationId) {
        ResourceImageMarkerManager.removeAt(annotationId.id)
    }
}
