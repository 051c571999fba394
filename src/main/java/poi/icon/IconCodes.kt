package poi.icon

/** A POI kind id, the fallback code of a list icon. */
@JvmInline
value class KindIds(val value: Int)

/** A brand code, tried first for a list icon. */
@JvmInline
value class BrandCodes(val value: Int)
