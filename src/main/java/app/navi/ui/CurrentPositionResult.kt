/*
 * Holds a resolved current position: an optional WGS84 position, an optional road address and
 * display text, and a required road name. Each value has a plain getter. Equality and hashing
 * cover all four fields, so two separate instances with the same values compare equal.
 */
package app.navi.ui

import com.tortafen.engine.model.KwPosition

class CurrentPositionResult(
	private var wgs84Position: KwPosition?,
	private var roadAddress: String?,
	private val displayedText: String?,
	private val roadName: String
) {
	fun getDisplayedText(): String? {
		return displayedText
	}

	fun getRoadAddress(): String? {
		return roadAddress
	}

	fun getRoadName(): String {
		return roadName
	}

	fun getWgs84Position(): KwPosition? {
		return wgs84Position
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other !is CurrentPositionResult) {
			return false
		}
		if (wgs84Position != other.wgs84Position) {
			return false
		}
		if (roadAddress != other.roadAddress) {
			return false
		}
		if (displayedText != other.displayedText) {
			return false
		}
		if (roadName != other.roadName) {
			return false
		}
		return true
	}

	override fun hashCode(): Int {
		// Null fields contribute 0. The factor 31 is applied in the same field order that equals
		// checks, so equal results always hash alike.
		val i = (wgs84Position?.hashCode() ?: 0) * 31
		val i1 = (i + (roadAddress?.hashCode() ?: 0)) * 31
		return (i1 + (displayedText?.hashCode() ?: 0)) * 31 + roadName.hashCode()
	}

	override fun toString(): String {
		return "CurrentPositionResult(wgs84Position=" + wgs84Position + ", roadAddress=" + roadAddress + ", displayedText=" + displayedText + ", roadName=" + roadName + ")"
	}
}
