package identity

/**
 * 硬體機器碼 ID。
 */
@JvmInline

value class HardwareId(
    val id: String,
)
