package com.tortafen.navi;

import com.tortafen.engine.struct.RG_PREDICT_SPEED_TIME_INFO;
import com.tortafen.model.tmc.smart.SpeedRecord;

public abstract class PredictSpeedTimeFactory {
	/**
	 * Copies idx, speed and travelTime into the engine struct, in that constructor order. A null
	 * record throws NullPointerException.
	 */
	public static final RG_PREDICT_SPEED_TIME_INFO create(SpeedRecord speedRecord) {
		RG_PREDICT_SPEED_TIME_INFO info = convert(speedRecord);
		return info;
	}

	private static final RG_PREDICT_SPEED_TIME_INFO convert(SpeedRecord speedRecord) {
		int idx = speedRecord.getIdx();
		int speed = speedRecord.getSpeed();
		int travelTime = speedRecord.getTravelTime();

		RG_PREDICT_SPEED_TIME_INFO info = new RG_PREDICT_SPEED_TIME_INFO(idx, speed, travelTime);
		return info;
	}
}
