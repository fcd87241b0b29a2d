package com.renbevia.hcl.commissioning

import app.commissioning.callbacks.FirmwareCache
import com.renbevia.hcl.commissioning.data.device.DeviceService
import com.renbevia.hcl.commissioning.data.storage.StorageService
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn
import java.io.File

/**
 * The backend stand-in up before the application starts (it refreshes its catalogues as it
 * starts); the app's singletons an earlier test's application left go, as in a new process.
 */
fun startBackend() {
    StorageService.instance = null
    DeviceService.instance = null
    FirmwareCache.instance = null
    BackendStandIn.start()
}

/** The firmware catalogue the application refreshes as the program starts. */
@RunWith(RobolectricTestRunner::class)
class FirmwareCatalogueTest {
    companion object {
        const val CU = "cu-bluetooth-app-01.06.00.bin"
        const val NODE = "node-1189-0001-00000002.bin"

        @BeforeClass @JvmStatic
        fun serve() {
            startBackend()
            // the node binary arrives altered: its size still matches the catalogue, its SHA-256 not
            val node = BackendStandIn.file("/hcl/firmware/$NODE")!!
            node[0] = (node[0] + 1).toByte()
            BackendStandIn.replaced["/hcl/firmware/$NODE"] = node
        }

        @AfterClass @JvmStatic
        fun stop() = BackendStandIn.stop()
    }

    @Test
    fun theCatalogueAndItsBinariesDownloadAndABinaryWithAWrongChecksumIsRefused() {
        ProgramStart().launch(seconds = 5)
        val files = RuntimeEnvironment.getApplication().filesDir
        val catalogue = File(files, "firmwares.json").readText()
        assertTrue(catalogue.contains(CU) && catalogue.contains(NODE))
        assertArrayEquals(BackendStandIn.file("/hcl/firmware/$CU"), File(files, CU).readBytes())
        assertFalse(File(files, NODE).exists())
    }
}
