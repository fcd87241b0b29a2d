// Stands for the app's backend server (a server this machine can't reach): on okhttp's MockWebServer
// it serves the firmware catalogue (hcl/firmware/firmwares.json), the firmware binaries it names,
// the device catalogue (hcl/deviceDetails.json) and the info pages (hcl/htmls/<language>/), each from
// the file at the request's path under stubs/backend/files (test resources under "backend/").
package standin.backend

import api.ApiSettings
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object BackendStandIn {
    /** Bodies that replace the file at a path, e.g. "/hcl/firmware/x.bin", as a changed server would serve. */
    val replaced = ConcurrentHashMap<String, ByteArray>()

    /** The paths requested so far. */
    val requested = CopyOnWriteArrayList<String>()

    private var server: MockWebServer? = null

    /**
     * Serves on the port of the setting hcl.backend.url, so the app reaches it from its start; with no
     * setting, on a free port that the setting then names.
     */
    @JvmStatic
    fun start() {
        if (server != null) return
        val setting = ApiSettings.server(null)
        server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = serve(request.requestUrl?.encodedPath ?: "/")
            }
            start(setting?.port ?: 0)
            if (setting == null) ApiSettings.backendUrl = url("/").toString()
        }
    }

    @JvmStatic
    fun stop() {
        server?.shutdown()
        server = null
        replaced.clear()
        requested.clear()
    }

    /** The file's bytes at [path], or null when there is none. */
    fun file(path: String): ByteArray? =
        replaced[path] ?: BackendStandIn::class.java.getResourceAsStream("/backend$path")?.use { it.readBytes() }

    private fun serve(path: String): MockResponse {
        requested += path
        val body = (if (path.contains("..")) null else file(path)) ?: return MockResponse().setResponseCode(404)
        val type = when (path.substringAfterLast('.')) {
            "json" -> "application/json"
            "html" -> "text/html; charset=utf-8"
            "pdf" -> "application/pdf"
            else -> "application/octet-stream"
        }
        return MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(body))
    }
}
