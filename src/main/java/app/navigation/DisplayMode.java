package app.navigation;

import tk.a_2;
import tk.b_2;

/**
 * 測速路段顯示模式
 */
public enum DisplayMode {
	/**
	 * 空白
	 */
	DISPLAY_MODE_BLANK,

	/**
	 * 測速圖示
	 */
	DISPLAY_MODE_ICON,

	/**
	 * 平均時速
	 */
	DISPLAY_MODE_SPEED;

	/**
	 * Built once from values() when the enum class loads, keeping declaration order.
	 */
	private static final a_2 entries;

	static {
		DisplayMode[] constants = values();
		entries = b_2.a(constants);
	}
}
