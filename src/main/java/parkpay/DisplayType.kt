package parkpay

/** How the ParkPay car screen is opened; it opens only when handed one. */
enum class DisplayType {
    EMPTY_NOT_BIND,
    BOUND
}
