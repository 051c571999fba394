package crypto

import java.security.MessageDigest

/**
 * One-way hashes of ids sent to the server (hashed device id, hashed user id): SHA-256 as
 * lower-case hex. A null id hashes as the empty string.
 */
object HashUtils {
    @JvmStatic
    fun hash(value: String?): String =
        MessageDigest.getInstance("SHA-256").digest(value.orEmpty().toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
