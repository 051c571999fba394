/*
 * Three display modes for speed-check sections, wrapped at class load into a static EnumEntries
 * list built from values().
 */
package app.navigation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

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

	private static final EnumEntries entries;

	static {
		DisplayMode[] constants = values();
		entries = EnumEntriesKt.enumEntries(constants);
	}
}
