package api

import android.content.Context
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Where the backend requests go. The code names its servers by placeholder URLs on ".example"
 * hosts (for example "https://apps-backend.example/hcl/"), and these stay the default. A run points
 * them at another server, such as a local stand-in, with one setting, read in this order:
 * - [backendUrl], set by code;
 * - the system property "hcl.backend.url";
 * - the preference "backendUrl" in the "RenbeviaPreferences" shared preferences.
 * The setting is a base URL such as "http://127.0.0.1:8080/"; a request to
 * "https://apps-backend.example/hcl/deviceDetails.json" then goes to
 * "http://127.0.0.1:8080/hcl/deviceDetails.json". Requests to other hosts are left alone.
 */
object ApiSettings {
    const val PROPERTY = "hcl.backend.url"
    const val PREFERENCE = "backendUrl"

    @JvmStatic
    var backendUrl: String? = null

    /** The configured server, or null when the code's URLs apply. */
    @JvmStatic
    fun server(context: Context?): HttpUrl? =
        (backendUrl
            ?: System.getProperty(PROPERTY)
            ?: context?.getSharedPreferences("RenbeviaPreferences", Context.MODE_PRIVATE)?.getString(PREFERENCE, null))
            ?.takeIf { it.isNotBlank() }
            ?.toHttpUrlOrNull()

    /** [url] moved onto the configured server when it names a placeholder host. */
    @JvmStatic
    fun resolve(context: Context?, url: HttpUrl): HttpUrl {
        if (!url.host.endsWith(".example")) return url
        val server = server(context) ?: return url
        val prefix = server.encodedPath.trimEnd('/')
        return url.newBuilder()
            .scheme(server.scheme)
            .host(server.host)
            .port(server.port)
            .encodedPath(prefix + url.encodedPath)
            .build()
    }
}
