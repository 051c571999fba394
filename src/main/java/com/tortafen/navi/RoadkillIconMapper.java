/*
 * Maps a roadkill guide entry to a drawable resource id for its animal kind, through a singleton
 * holding one static lookup that converts the entry's raw type code to an AnimalKind first.
 */
package com.tortafen.navi;

import com.tortafen.engine.struct.ROADKILL_GUIDEINFO;
import com.tortafen.naviking.telemetrics.R;

import kotlin.NoWhenBranchMatchedException;
import app.navi.route.AnimalKind;

public final class RoadkillIconMapper {
	public static final RoadkillIconMapper INSTANCE = new RoadkillIconMapper();

	private RoadkillIconMapper() {
	}

	/**
	 * Returns null for null input. Any kind not handled below throws NoWhenBranchMatchedException.
	 */
	public static final Integer getRoadkillIcon(ROADKILL_GUIDEINFO roadkillGuideInfo) {
		if (roadkillGuideInfo != null) {
			Integer icon;
			// Each known kind gets its own icon, except UNKNOWN, which reuses the mammal icon.
			switch (AnimalKind.Companion.fromValue(roadkillGuideInfo.type)) {
				case MAMMAL:
					icon = R.drawable.alert_animal_mammal;
					break;
				case BIRD:
					icon = R.drawable.alert_animal_bird;
					break;
				case AMPHIBIAN_AND_REPTILE:
					icon = R.drawable.alert_animal_amphibian;
					break;
				case TURTLE:
					icon = R.drawable.alert_animal_turtle;
					break;
				case CRAB:
					icon = R.drawable.alert_animal_crab;
					break;
				case BUTTERFLY:
					icon = R.drawable.alert_animal_butterfly;
					break;
				case UNKNOWN:
					icon = R.drawable.alert_animal_mammal;
					break;
				default:
					throw new NoWhenBranchMatchedException();
			}

			return icon;
		} else {
			return null;
		}
	}
}
