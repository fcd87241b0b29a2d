package h5

import android.annotation.SuppressLint
import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import i5.i_2
import i5.j_2
import java.io.IOException
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol

class a_2 : h() {
    companion object {
        /**
         * Same condition that adds the first socket adapter in c.
         */
        val d: Boolean = h.a_2.c() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    // Socket adapters that are supported on this device
    private val c: List<j_2> =
        listOfNotNull(
            when {
                h.a_2.c() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> i5.a_2()
                else -> null
            },
            i_2(i5.f_2.f),
            i_2(i5.h.a),
            i_2(i5.g_2.a),
        ).filter { it.c() }

    override fun b(trustManager: X509TrustManager): k5.c_2 {
        // X509TrustManagerExtensions rejects unsupported trust managers with
        // IllegalArgumentException; that case falls back to k5.a_2.
        val extensions = try {
            X509TrustManagerExtensions(trustManager)
        } catch (e: IllegalArgumentException) {
            null
        }

        return if (extensions != null) {
            i5.b_2(trustManager, extensions)
        } else {
            k5.a_2(c(trustManager))
        }
    }

    @SuppressLint("NewApi")
    override fun h(hostname: String): Boolean {
        // Defers to the platform network security config for this hostname.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }

    @Throws(IOException::class)
    override fun d(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        // The first adapter accepting the socket configures it; if none accepts, the socket is
        // left unchanged.
        c.find { it.a(sslSocket) }?.d(sslSocket, hostname, protocols)
    }

    override fun f(sslSocket: SSLSocket): String? {
        return c.find { it.a(sslSocket) }?.b(sslSocket)
    }
}
