package resource;

/**
 * Integer resource ids, each assigned once in the static initializer.
 */
public abstract class ResourceIds {

	public static final int ICON_ID_ONE;
	public static final int ICON_ID_TWO;
	public static final int ICON_ID_THREE;
	public static final int ICON_ID_FOUR;

	static {
		ICON_ID_ONE = 2131231267;
		ICON_ID_TWO = 2131231708;
		ICON_ID_THREE = 2131231709;
		ICON_ID_FOUR = 2131232549;
	}
}
