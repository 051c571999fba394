/*
 * Sets up TLS sockets on Android 10 and later by handing each SSLSocket to the first provider
 * adapter that claims it. The adapter list is built once per instance in a fixed priority order,
 * and both extension setup and protocol lookup use it. Certificate chain inspection prefers an
 * Android-specific cleaner and otherwise uses the base platform's. Cleartext checks go to the
 * system network security policy. Instances come from buildIfSupported, which returns null off
 * Android or below API 29.
 */
package android

import android.os.Build
import android.security.NetworkSecurityPolicy
import certs.CertificateChainCleaner
import tlssupport.AndroidCertificateChainCleaner
import tlssupport.AndroidSocketAdapter
import tlssupport.DeferredSocketAdapter
import tlssupport.FallbackProviderSocketAdapter
import tlssupport.PrimaryProviderSocketAdapter
import tlssupport.SecondaryProviderSocketAdapter
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

class AndroidPlatform : Platform() {
    /**
     * List order sets priority, since firstOrNull takes the earliest match. A null from
     * AndroidSocketAdapter.buildIfSupported and every adapter reporting itself unsupported are
     * dropped here.
     */
    private val providers = listOfNotNull(
        AndroidSocketAdapter.buildIfSupported(),
        DeferredSocketAdapter(PrimaryProviderSocketAdapter.factory),
        DeferredSocketAdapter(SecondaryProviderSocketAdapter.factory),
        DeferredSocketAdapter(FallbackProviderSocketAdapter.factory)
    ).filter { it.isSupported() }

    override fun buildCertificateChainInspector(trustManager: X509TrustManager): CertificateChainCleaner {
        val inspector = AndroidCertificateChainCleaner.buildIfSupported(trustManager)
        if (inspector != null) {
            return inspector
        }
        // Used only when no Android cleaner can be built for this trust manager.
        return super.buildCertificateChainInspector(trustManager)
    }

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // If no adapter matches the socket, the call does nothing and no extensions are set.
        providers.firstOrNull {
            it.matchesSocket(sslSocket)
        }?.configureTlsExtensions(sslSocket, hostname, protocols)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
        providers.firstOrNull {
            // Yields null when no adapter matches the socket.
            it.matchesSocket(sslSocket)
        }?.getSelectedProtocol(sslSocket)

    override fun isCleartextTrafficPermitted(hostname: String):Boolean =
        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)

    companion object {
        // 仅在 Android 10（API 29）及以上启用
        val isSupported: Boolean = Platform.isAndroid && Build.VERSION.SDK_INT >= 29

        fun buildIfSupported(): Platform? {
            if (isSupported) {
                return AndroidPlatform()
            }
            return null
        }
    }
}
