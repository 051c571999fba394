/*
 * Serializes the saved home, office and receipt locations from AppSettings into one nested JSON
 * string, and reads that JSON back into AppSettings. buildAddressJson opens an "Address" object
 * and calls writeAddress once per slot under the keys Home, Company and Receipt. parseAddressJson
 * walks the same keys and hands each object to saveAddress with the slot number (1, 0 or 3) that
 * picks the AppSettings setter. A RouteConfig tag of the form "city,town" supplies the city and
 * town fields, and these are stripped from the code to give the detail address. The raw payload is
 * stored and read apart from this, through saveRawAddress and getLastAddress.
 */
package app.address;

import android.content.Context;
import android.graphics.Point;

import app.navi2.NaviBridge.Coordinates;
import app.navigation2.RouteConfig;

import com.tortafen.engine.model.KwPosition;
import com.tortafen.navi.PoiSearch.AddressFormatter;
import com.tortafen.utility.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public abstract class AddressJson {
	/**
	 * Strips every occurrence of the city, then of the town, then all commas from the code. For
	 * example, code "CityTown12 Main" with tag "City,Town" gives "Town12 Main" and then "12 Main".
	 * When the tag lacks exactly two parts, both are empty and only the commas are removed.
	 */
	private static String getAddressDetail(RouteConfig config) {
		if (config == null || config.getCode() == null)
			return "";

		String city = getCity(config);
		String town = getTown(config);
		return config.getCode().replace(city, "").replace(town, "")
				.replace(",", "");
	}

	private static String getCity(RouteConfig config) {
		if (config == null || config.getTag() == null)
			return "";
		// split drops trailing empty strings, so "A,B" yields city "A", while "A,", "A" or "A,B,C"
		// all yield "".
		String[] addressParts = config.getTag().split(",");

		if (addressParts.length == 2) {
			return addressParts[0];
		} else
			return "";
	}

	/**
	 * Uses the same two-part rule as getCity but returns the second part, so "A,B" gives "B".
	 */
	private static String getTown(RouteConfig config) {
		if (config == null || config.getTag() == null)
			return "";
		String[] addressParts = config.getTag().split(",");
		if (addressParts.length == 2) {
			return addressParts[1];
		} else
			return "";
	}

	/**
	 * Produces {"Address":{"Home":{...},"Company":{...},"Receipt":{...}}}. Each key must be
	 * followed by exactly one value, and writeAddress supplies it.
	 */
	public static String buildAddressJson(Context context) {
		RouteConfig address[] = new RouteConfig[3];
		address[0] = AppSettings.getHomeLocation(context);
		address[1] = AppSettings.getOfficeLocation(context);
		address[2] = AppSettings.getReceiptLocation(context);
		JSONStringer jsonObj = null;
		try {
			jsonObj = new JSONStringer();
			jsonObj.object();

			jsonObj.key("Address");
			jsonObj.object();
			jsonObj.key("Home");

			// The slot numbers 1, 0 and 3 match the ones parseAddressJson passes to saveAddress
			// for the same keys.
			writeAddress(jsonObj, address[0], 1);
			jsonObj.key("Company");

			writeAddress(jsonObj, address[1], 0);
			jsonObj.key("Receipt");

			writeAddress(jsonObj, address[2], 3);
			jsonObj.endObject();

			jsonObj.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String getLastAddress(Context context) {
		return AppSettings.getUploadHomeAndOfficeRawData(context);

	}

	/**
	 * Writes one object with type, name, grid coordinates, roadId, Lat/Lon and the city/town/addr
	 * split. If either grid coordinate is 0, Lat and Lon are written as 0 so an unset location
	 * yields 0,0.
	 */
	public static void writeAddress(JSONStringer jsonObj, RouteConfig config,
			int infoType) {
		KwPosition position = Coordinates.toKwPosition(config.getWidth(), config.getHeight());
		if (config.getWidth() == 0 || config.getHeight() == 0) {
			position.setLat(0);
			position.setLon(0);
		}
		try {
			jsonObj.object();
			jsonObj.key("type");

			jsonObj.value(config.getMode());
			jsonObj.key("name");
			jsonObj.value(config.getLabel());
			jsonObj.key("citusX");
			jsonObj.value(config.getWidth());
			jsonObj.key("citusY");
			jsonObj.value(config.getHeight());
			jsonObj.key("roadId");

			jsonObj.value(config.getIndex());
			jsonObj.key("Lat");
			jsonObj.value(position.getLat());
			jsonObj.key("Lon");
			jsonObj.value(position.getLon());
			// In mode 1 the tag is rebuilt from the position before the city/town split is read.
			// This changes the caller's config.
			if (config.getMode() == 1) {

				String addressFromPosition = AddressFormatter
						.addressFromPosition(position);

				config.setTag(addressFromPosition);

			}

			jsonObj.key("city");
			jsonObj.value(getCity(config));
			jsonObj.key("town");
			jsonObj.value(getTown(config));
			jsonObj.key("addr");

			jsonObj.value(getAddressDetail(config));
			jsonObj.endObject();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing or non-object entry is skipped, so the stored value for that slot stays as it was.
	 */
	public static void parseAddressJson(Context context, JSONObject jsonObj) {

		if (jsonObj == null)
			return;

		JSONObject address = jsonObj.optJSONObject("Address");
		if (address == null)
			return;
		JSONObject Home = address.optJSONObject("Home");
		if (Home != null) {
			saveAddress(context, Home, 1);
		}
		JSONObject Company = address.optJSONObject("Company");
		if (Company != null) {
			saveAddress(context, Company, 0);
		}
		JSONObject Receipt = address.optJSONObject("Receipt");
		if (Receipt != null) {
			saveAddress(context, Receipt, 3);
		}

	}

	/**
	 * Builds a RouteConfig from one slot object. Fields that are absent or JSON null keep their
	 * defaults, and the position starts at 0,0.
	 */
	private static void saveAddress(Context context, JSONObject obj,
			int infoType) {

		RouteConfig config = new RouteConfig();
		KwPosition position = new KwPosition(0, 0);

		try {

			if (!obj.isNull("type"))
				config.setMode(obj.getInt("type"));
			if (!obj.isNull("name"))
				config.setLabel(obj.getString("name"));
			if (!obj.isNull("citusX"))
				config.setWidth(obj.getInt("citusX"));
			if (!obj.isNull("citusY"))
				config.setHeight(obj.getInt("citusY"));
			if (!obj.isNull("roadId"))
				config.setIndex(obj.getInt("roadId"));
			if (!obj.isNull("Lat"))
				position.setLat(obj.getDouble("Lat"));
			if (!obj.isNull("Lon"))
				position.setLon(obj.getDouble("Lon"));

			// The code is rebuilt as city + town + addr with no separators, which reverses the
			// stripping done in getAddressDetail.
			String city = !obj.isNull("city") ? obj.getString("city") : "";
			String town = !obj.isNull("town") ? obj.getString("town") : "";
			if (!obj.isNull("addr"))
				config.setCode(city + town + obj.getString("addr"));
			// When either grid coordinate is missing but both Lat and Lon are nonzero, the grid
			// point is derived from them and the mode is forced to 1.
			if (config.getWidth() == 0 || config.getHeight() == 0) {
				if (position.getLat() != 0
						&& position.getLon() != 0) {
					Point geoPoint = Coordinates.toPoint(position.getLon(), position.getLat());

					config.setWidth(geoPoint.x);
					config.setHeight(geoPoint.y);
					config.setMode(1);
				}
			}

			// The tag is always rebuilt from the position, even when the position is still 0,0.
			String addressFromPosition = AddressFormatter
					.addressFromPosition(position);

			config.setTag(addressFromPosition);

			// 1 stores home, 0 stores office and 3 stores receipt. Any other value parses the
			// object but stores nothing.
			switch (infoType) {
			case 1:
				AppSettings.setHomeLocation(context, config.getMode(),
						config.getCode(), config.getLabel(), config.getTag(),
						config.getWidth(), config.getHeight(),
						config.getIndex());
				break;
			case 0:
				AppSettings.setOfficeLocation(context, config.getMode(),
						config.getCode(), config.getLabel(), config.getTag(),
						config.getWidth(), config.getHeight(),
						config.getIndex());
				break;
			case 3:
				AppSettings.setReceiptLocation(context, config.getMode(),
						config.getCode(), config.getLabel(), config.getTag(),
						config.getWidth(), config.getHeight(),
						config.getIndex());
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void saveRawAddress(Context context, String result) {

		AppSettings.setUploadHomeAndOfficeRawData(context, result);
	}
}
