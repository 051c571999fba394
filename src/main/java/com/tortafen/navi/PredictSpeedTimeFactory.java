/*
 * Builds a new RG_PREDICT_SPEED_TIME_INFO from a SpeedRecord by passing its index, speed and
 * travel time to the constructor in that order.
 */
package com.tortafen.navi;

import com.tortafen.engine.struct.RG_PREDICT_SPEED_TIME_INFO;
import com.tortafen.model.tmc.smart.SpeedRecord;

public abstract class PredictSpeedTimeFactory {
	public static final RG_PREDICT_SPEED_TIME_INFO create(SpeedRecord speedRecord) {
		return convert(speedRecord);
	}

	private static final RG_PREDICT_SPEED_TIME_INFO convert(SpeedRecord speedRecord) {
		int idx = speedRecord.getIdx();
		int speed = speedRecord.getSpeed();
		int travelTime = speedRecord.getTravelTime();

		return new RG_PREDICT_SPEED_TIME_INFO(idx, speed, travelTime);
	}
}
