package app.car.screens

/**
 * How the car screen starts: whether a license is held, the database and permissions are set up,
 * and the phone app is open.
 */
enum class StartupType {
    LICENSE_AND_APP_OPEN,
    LICENSE_BUT_MOBILE_APP_NOT_OPEN,
    NO_DB_OR_USE_PERMISSION_APP_OPEN,
    NO_DB_OR_USE_PERMISSION_APP_NOT_OPEN,
    NOT_LICENSE_AND_APP_OPEN,
    NOT_LICENSE_AND_APP_NOT_OPEN
}
