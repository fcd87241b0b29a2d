/*
 * Adapts OkHttp's Platform to Android. TLS extension setup and lookup of the negotiated protocol
 * both go to the first socket adapter in c that matches the socket. Certificate chains are cleaned
 * through the platform's trust manager extensions when these accept the trust manager. Cleartext
 * permission comes from the system network security policy. When no adapter matches a socket, its
 * TLS extensions stay unconfigured and no protocol is reported.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package h5

import android.annotation.SuppressLint
import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import java.io.IOException
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol
import okhttp3.internal.platform.Platform

class a_2 : Platform() {
    companion object {
        val d: Boolean = Platform.isAndroid && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    // Socket adapters that are supported on this device
    private val c: List<SocketAdapter> =
        listOfNotNull(
            when {
                // This adapter is listed first, so on API 29 and up it takes priority over the
                // Play provider, Conscrypt and BouncyCastle adapters, because find returns the
                // first match. Unsupported adapters are filtered out once, at construction.
                Platform.isAndroid && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> okhttp3.internal.platform.android.Android10SocketAdapter()
                else -> null
            },
            DeferredSocketAdapter(okhttp3.internal.platform.android.AndroidSocketAdapter.playProviderFactory),
            DeferredSocketAdapter(okhttp3.internal.platform.android.ConscryptSocketAdapter.factory),
            DeferredSocketAdapter(okhttp3.internal.platform.android.BouncyCastleSocketAdapter.factory),
        ).filter { it.isSupported() }

    override fun buildCertificateChainCleaner(trustManager: X509TrustManager): okhttp3.internal.tls.CertificateChainCleaner {
        // X509TrustManagerExtensions rejects unsupported trust managers with
        // IllegalArgumentException; that case falls back to BasicCertificateChainCleaner.
        val extensions = try {
            X509TrustManagerExtensions(trustManager)
        } catch (e: IllegalArgumentException) {
            null
        }

        return if (extensions != null) {
            okhttp3.internal.platform.android.AndroidCertificateChainCleaner(trustManager, extensions)
        } else {
            // Without extensions, the chain is cleaned against a trust root index built from the
            // trust manager's accepted issuers.
            okhttp3.internal.tls.BasicCertificateChainCleaner(buildTrustRootIndex(trustManager))
        }
    }

    @SuppressLint("NewApi")
    override fun isCleartextTrafficPermitted(hostname: String): Boolean {
        // Answers per host from the app's network security configuration.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }

    @Throws(IOException::class)
    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        c.find { it.matchesSocket(sslSocket) }?.configureTlsExtensions(sslSocket, hostname, protocols)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return c.find { it.matchesSocket(sslSocket) }?.getSelectedProtocol(sslSocket)
    }
}
