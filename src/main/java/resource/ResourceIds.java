/*
 * Collects drawable resource ids as static int constants: four numeric literals set in the static
 * block and four aliases of telemetrics R.drawable entries.
 */
package resource;

public abstract class ResourceIds {

	public static final int ICON_ID_ONE;
	public static final int ICON_ID_TWO;
	public static final int ICON_ID_THREE;
	public static final int ICON_ID_FOUR;
	// ESG arrival report (navigation/esg/EsgArrivalDialog)
	public static final int divider = com.tortafen.naviking.telemetrics.R.drawable.divider_line;
	public static final int carbonIcon = com.tortafen.naviking.telemetrics.R.drawable.esg_carbon_icon;
	public static final int successDark = com.tortafen.naviking.telemetrics.R.drawable.esg_success_dark;
	public static final int successLight = com.tortafen.naviking.telemetrics.R.drawable.esg_success_light;

	static {
		// These literals, unlike the aliases above, are not linked to R and change only when
		// edited here.
		ICON_ID_ONE = 2131231267;
		ICON_ID_TWO = 2131231708;
		ICON_ID_THREE = 2131231709;
		ICON_ID_FOUR = 2131232549;
	}
}
