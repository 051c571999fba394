/*
 * Writes a JSON object that holds only the config's label under "name". A position is computed
 * from the width and height, but none of it is written.
 */
package app.address;

import app.navi2.NaviBridge.Coordinates;
import app.navigation2.RouteConfig;

import com.tortafen.engine.model.KwPosition;

import org.json.JSONException;
import org.json.JSONStringer;

public abstract class AddressNameJson {

	public static void writeNameOnly(JSONStringer jsonObj, RouteConfig config,
			int infoType) {
		KwPosition position = Coordinates.toKwPosition(config.getWidth(), config.getHeight());

		if (config.getWidth() == 0 || config.getWidth() == 0) {
			position.setLat(0);
			position.setLon(0);
		}
		try {
			jsonObj.object();

			jsonObj.key("name");
			jsonObj.value(config.getLabel());

			jsonObj.endObject();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
