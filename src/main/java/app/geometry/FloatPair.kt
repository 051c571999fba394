package app.geometry

/** Two floats packed into one Long (first in the high 32 bits), so a pair can be held without boxing. */
@JvmInline
value class FloatPair(val packed: Long) {
    val first: Float get() = Float.fromBits((packed ushr 32).toInt())
    val second: Float get() = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
}

object FloatPairPacker {
    fun pack(first: Float, second: Float): FloatPair =
        FloatPair((first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xFFFFFFFFL))
}
