package com.tortafen.utility

import android.app.Application
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.DataInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.security.cert.Certificate
import java.security.cert.CertificateException
import javax.net.ssl.HttpsURLConnection

/**
 * Wrapper around a URL connection. HTTPS connections verify the host against
 * the government root CA certificate, which is loaded once and cached statically
 * for all instances.
 *
 * Plain HTTP URLs are opened as a regular [HttpURLConnection].
 *
 * @param application App instance containing application context
 * @param url URL string of the server
 */
class SecureUrlFetcher(
    private val application: Application,
    private val url: String) {

    /**
     * Shared across all instances, so a certificate loaded by one instance serves the others while
     * still reachable.
     */
    companion object {
        /**
         * Cached government root CA certificate, shared by all instances.
         * Weakly held so that it can be reclaimed when memory is needed.
         */
        private var cachedCertificate: WeakReference<Certificate>? = null
    }

    /**
     * Indicate if the server URL is HTTPS supported or not
     */
    private val isHttps = url.startsWith("https")

    /**
     * HTTPS connection, used when the URL is HTTPS; otherwise the plain connection is used.
     */
    private var secureConnection: HttpsURLConnection? = null
    private var plainConnection: HttpURLConnection? = null

    private var inputStream: DataInputStream? = null

    /**
     * Perform actual certificate loading or retrieving from memory cache. This method
     * also handles (in case of loading failure) and will return a NULL instead.
     */
    private fun loadCertificate(filename: String): Certificate? {
        val cache = cachedCertificate

        // If the reference is null or has been cleared, reload the certificate
        if (cache?.get() == null) {
            try {
                // On failure the error is only logged. The cleared reference stays, so null is
                // returned.
                val item = CertificateVerifier().loadCertificate(application, filename)
                cachedCertificate = WeakReference(item)
            } catch (ex: CertificateException) {
                ex.printStackTrace()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }

        // May be null if reference fails and/or loading fails
        return cachedCertificate?.get()
    }

    @Throws(MalformedURLException::class)
    private fun openPlainConnection() {
        // Safe cast: a non-HTTP connection leaves plainConnection null, and connect and
        // inputStream are then skipped.
        plainConnection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as? HttpURLConnection
        plainConnection?.readTimeout = 20 * 1000    // Maximum wait time: 20secs
        plainConnection?.connect()
        // Reading the stream throws IOException for HTTP error statuses, and this propagates to
        // the caller.
        inputStream = plainConnection?.inputStream?.let { DataInputStream(it) }
    }

    @Throws(MalformedURLException::class)
    private fun openSecureConnection() {
        // The certificate may be null here and is passed to the verifier as is.
        val cert = loadCertificate("cer/government_root.cer")
        secureConnection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpsURLConnection
        secureConnection?.readTimeout = 20 * 1000   // Maximum wait time: 20secs
        // Must be set before connect(), because the handshake runs there. This replaces the
        // default hostname check for this connection.
        secureConnection?.setHostnameVerifier { hostname, session ->
            CertificateVerifier.isTrustedPeer(cert, session, hostname)
        }
        secureConnection?.connect()
        inputStream = secureConnection?.inputStream?.let { DataInputStream(it) }
    }

    /**
     * Establish a connection to the given URL, see further details for the actual
     * implementation and behavior.
     */
    @Throws(MalformedURLException::class)
    fun connect() {
        // The branch is fixed by the URL prefix at construction.
        when {
            isHttps -> openSecureConnection()
            else -> openPlainConnection()
        }
    }

    /**
     * Close the input stream and the previously established connection.
     */
    @Throws(IOException::class)
    fun disconnect() {
        // Only the branch chosen at construction is torn down. It is a no-op if never connected or
        // already disconnected, so repeated calls are harmless.
        if (isHttps) {
            if (secureConnection == null) {
                return
            }

            inputStream?.close()
            secureConnection?.disconnect()
            inputStream = null
            secureConnection = null
        } else {
            if (plainConnection == null) {
                return
            }

            inputStream?.close()
            plainConnection?.disconnect()
            inputStream = null
            plainConnection = null
        }
    }

    /**
     * Return the input stream bound to the established connection
     */
    fun getInputStream(): DataInputStream? {
        // Null before connect() succeeds and after disconnect().
        return inputStream
    }

}
