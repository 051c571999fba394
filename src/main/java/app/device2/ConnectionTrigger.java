package app.device2;

/**
 * 裝置連線建立的方式。
 */
public enum ConnectionTrigger {
    /**
     * 自動連接
     */
    AUTO_USB_UNPLUGGED,
    /**
     * 手動連接
     */
    FROM_MOBILE_APP,
    /**
     * 開機後手動連接
     */
    FROM_STARTUP_SCREEN
}
