package common

/**
 * Held by the application next to its other start helpers; it has no calls of its own.
 */
class LocationTrackerHelper
