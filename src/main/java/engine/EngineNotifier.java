/*
 * Forwards an int to NaviBridge's camera-angle setter, but only when built with a non-null engine.
 * The engine itself is never called.
 */
package engine;

import app.navi2.NaviBridge;

import com.tortafen.engine.Engine;

public final class EngineNotifier
{
	private final Engine engine;

	public EngineNotifier(Engine engine)
	{
		this.engine = engine;
	}

	public final void dispatchEvent(int value)
	{
		if (this.engine != null)
			NaviBridge.ZfValues.setCameraAngle(value);
	}
}
