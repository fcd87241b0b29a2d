package app.ui.base

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log
import app.command.CommandMessage
import app.common.BleManagerCache
import app.callbacks.CallbackDispatcher
import app.commissioning.callbacks.FirmwareUploader
import app.result.Result2
import app.result.ResultCallback
import app.commissioning.SensorController
import app.ui2.runOnUiThreadSafe
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXResponseHandler
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.NetworkInfo
import com.renbevia.hcl.commissioning.data.models.Weekday
import com.renbevia.hcl.commissioning.data.models.firmware.Firmware
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareType
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitDetailsCallback
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitDetailsPresenter
import com.renbevia.hcl.commissioning.logger.Logger
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executor

/**
 * Shared callback implementation; [caseId] selects which behaviour runs and
 * [target], [arg] and [arg2] hold the captured values for that case.
 */
class TaskDispatcher(val target: Any?, val arg: Any?, val arg2: Any?, val caseId: Int) :
    ResultCallback,
    R0.a_2.a_3<Any?>,
    Q0.l_2.a_2<Any?, Any?>,
    u1.a_2<Any?, Any?>,
    u1.e_2<Any?> {

    /**
     * Case 3 stores one event, case 4 reads events from a cursor, and every other case builds
     * dropped-event and storage metrics.
     */
    override fun apply(o: Any?): Any? {
        when (caseId) {
            3 -> {
                val database = o as SQLiteDatabase
                val eventStore = target as Q0.l_2
                // Database size in bytes is page_size times page_count, e.g. 4096-byte pages × 250
                // pages = 1,024,000 bytes.
                val simpleQueryForLong = eventStore.l().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val dbSize = eventStore.l().compileStatement("PRAGMA page_size").simpleQueryForLong() * simpleQueryForLong
                val config = eventStore.q
                val maxStorageSize = config.e()
                val event = arg as J0.n_2
                // At or above the limit the event is not stored. One CACHE_FULL drop is counted
                // for its transport name, and -1 is returned in place of a row id.
                val result: Long = if (dbSize >= maxStorageSize) {
                    eventStore.d(1L, LogEventDropped.Reason.CACHE_FULL, event.k())
                    -1L
                } else {
                    val transportContext = arg2 as J0.s_2
                    // An existing transport context row is reused. Otherwise one is inserted with
                    // next_request_ms 0, plus extras Base64-encoded with flag 0 (DEFAULT) when
                    // present.
                    val contextId: Long = Q0.l_2.t(database, transportContext as J0.j_2) ?: run {
                        val contentValues = ContentValues()
                        contentValues.put("backend_name", transportContext.b())
                        contentValues.put("priority", T0.a_2.a(transportContext.d()))
                        contentValues.put("next_request_ms", 0)
                        if (transportContext.c() != null) {
                            contentValues.put("extras", Base64.encodeToString(transportContext.c(), 0))
                        }
                        database.insert("transport_contexts", null, contentValues)
                    }
                    val maxBlobSize = config.d()
                    val payloadBytes = event.d().b
                    // Small payloads are stored inline, larger ones are split into event_payloads rows.
                    val inline = payloadBytes.size <= maxBlobSize
                    val contentValues2 = ContentValues()
                    contentValues2.put("context_id", contextId)
                    contentValues2.put("transport_name", event.k())
                    contentValues2.put("timestamp_ms", event.e())
                    contentValues2.put("uptime_ms", event.l())
                    contentValues2.put("payload_encoding", event.d().a.a)
                    contentValues2.put("code", event.c())
                    contentValues2.put("num_attempts", 0)
                    contentValues2.put("inline", inline)
                    // Non-inline rows keep an empty payload rather than null, because their bytes
                    // go to event_payloads.
                    contentValues2.put("payload", if (inline) payloadBytes else ByteArray(0))
                    contentValues2.put("product_id", event.i())
                    contentValues2.put("pseudonymous_id", event.j())
                    contentValues2.put("experiment_ids_clear_blob", event.f())
                    contentValues2.put("experiment_ids_encrypted_blob", event.g())
                    val insert = database.insert("events", null, contentValues2)
                    if (!inline) {
                        // Chunks are numbered from 1 and the last one may be short. For example,
                        // 2,500 bytes with a 1,000-byte limit give 3 rows of 1,000, 1,000 and 500
                        // bytes.
                        val chunkCount = Math.ceil(payloadBytes.size.toDouble() / maxBlobSize).toInt()
                        var sequenceNum = 1
                        while (sequenceNum <= chunkCount) {
                            val copyOfRange = Arrays.copyOfRange(payloadBytes, (sequenceNum - 1) * maxBlobSize, minOf(sequenceNum * maxBlobSize, payloadBytes.size))
                            val contentValues3 = ContentValues()
                            contentValues3.put("event_id", insert)
                            contentValues3.put("sequence_num", sequenceNum)
                            contentValues3.put("bytes", copyOfRange)
                            database.insert("event_payloads", null, contentValues3)
                            sequenceNum++
                        }
                    }
                    // One event_metadata row is written per entry. Keys and values must be strings
                    // or the casts throw.
                    for (entry in Collections.unmodifiableMap(event.b()).entries) {
                        val contentValues4 = ContentValues()
                        contentValues4.put("event_id", insert)
                        contentValues4.put("name", entry.key as String)
                        contentValues4.put("value", entry.value as String)
                        database.insert("event_metadata", null, contentValues4)
                    }
                    insert
                }
                return result
            }
            // Column order matters: 0 id, 1 transport name, 2 and 3 longs, 4 encoding, 5 inline
            // payload, 7 inline flag. Columns 6 and 8–11 are optional and are set only when not
            // null.
            4 -> {
                val cursor = o as Cursor
                val eventStore = target as Q0.l_2
                while (cursor.moveToNext()) {
                    val eventId = cursor.getLong(0)
                    val inline = cursor.getInt(7) != 0
                    val builder = J0.h.a_2()
                    builder.f = HashMap()
                    val transportName = cursor.getString(1)
                    // A row without a transport name aborts the whole read rather than being
                    // skipped.
                    if (transportName == null) {
                        throw NullPointerException("Null transportName")
                    }
                    builder.a = transportName
                    builder.d = cursor.getLong(2)
                    builder.e = cursor.getLong(3)
                    if (inline) {
                        val encodingName = cursor.getString(4)
                        // A null encoding name falls back to Q0.l_2.y.
                        val encoding = if (encodingName == null) Q0.l_2.y else G0.b_2(encodingName)
                        val blob = cursor.getBlob(5)
                        builder.c = J0.m_2(encoding, blob)
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName == null) Q0.l_2.y else G0.b_2(encodingName)
                        // Chunks are read in sequence_num order, the same numbering the write path
                        // uses, so concatenation restores the stored bytes.
                        val payloadCursor = eventStore.l().query("event_payloads", arrayOf("bytes"), "event_id = ?", arrayOf(eventId.toString()), null, null, "sequence_num")
                        val payload: ByteArray
                        // The payload cursor is closed even if reading a chunk throws.
                        try {
                            val chunks = ArrayList<ByteArray>()
                            var totalSize = 0
                            while (payloadCursor.moveToNext()) {
                                val blob = payloadCursor.getBlob(0)
                                chunks.add(blob)
                                totalSize += blob.size
                            }
                            // Sizes are summed first so the joined array is allocated once at its
                            // exact length.
                            val joined = ByteArray(totalSize)
                            var index = 0
                            var offset = 0
                            while (index < chunks.size) {
                                val chunk = chunks[index]
                                System.arraycopy(chunk, 0, joined, offset, chunk.size)
                                offset += chunk.size
                                index++
                            }
                            payload = joined
                        } finally {
                            payloadCursor.close()
                        }
                        builder.c = J0.m_2(encoding, payload)
                    }
                    if (!cursor.isNull(6)) {
                        builder.b = cursor.getInt(6)
                    }
                    if (!cursor.isNull(8)) {
                        builder.g = cursor.getInt(8)
                    }
                    if (!cursor.isNull(9)) {
                        builder.h = cursor.getString(9)
                    }
                    if (!cursor.isNull(10)) {
                        builder.i = cursor.getBlob(10)
                    }
                    if (!cursor.isNull(11)) {
                        builder.j = cursor.getBlob(11)
                    }
                    // Each rebuilt event is appended, with its row id and context, to the list
                    // passed in arg. The method itself returns null.
                    val builtEvent = builder.b()
                    val transportContext = arg2 as J0.s_2
                    val persistedEvent = Q0.b_2(eventId, transportContext, builtEvent)
                    (arg as MutableList<Any?>).add(persistedEvent)
                }
                return null
            }
            else -> {
                // Rows are (log source, reason code, count). Counts are grouped per log source in
                // the map from arg, which may already hold entries.
                val cursor = o as Cursor
                val eventStore = target as Q0.l_2
                val map = arg as MutableMap<String, MutableList<LogEventDropped>>
                while (cursor.moveToNext()) {
                    val logSource = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)

                    // Each known Reason is tried in turn. An unmatched code is logged and counted
                    // as REASON_UNKNOWN instead of failing.
                    var reason = LogEventDropped.Reason.REASON_UNKNOWN
                    if (reasonCode != reason.b()) {
                        reason = LogEventDropped.Reason.MESSAGE_TOO_OLD
                        if (reasonCode != reason.b()) {
                            reason = LogEventDropped.Reason.CACHE_FULL
                            if (reasonCode != reason.b()) {
                                reason = LogEventDropped.Reason.PAYLOAD_TOO_BIG
                                if (reasonCode != reason.b()) {
                                    reason = LogEventDropped.Reason.MAX_RETRIES_REACHED
                                    if (reasonCode != reason.b()) {
                                        reason = LogEventDropped.Reason.INVALID_PAYLOD
                                        if (reasonCode != reason.b()) {
                                            reason = LogEventDropped.Reason.SERVER_ERROR
                                            if (reasonCode == reason.b()) {
                                                reason = LogEventDropped.Reason.SERVER_ERROR
                                            } else {
                                                N0.a_2.a("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode)
                                                reason = LogEventDropped.Reason.REASON_UNKNOWN
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    val count = cursor.getLong(2)

                    // A log source gets its list on first sight, and later rows for it append to
                    // that list.
                    if (!map.containsKey(logSource)) {
                        map.put(logSource, ArrayList())
                    }
                    map[logSource]!!.add(LogEventDropped(count, reason))
                }

                // Every map entry, including any that were already present, becomes one metrics
                // entry holding a read-only list.
                val entryIterator = map.entries.iterator()
                val builder = arg2 as M0.a_2.a_3
                while (entryIterator.hasNext()) {
                    val next = entryIterator.next()
                    M0.c_2.c
                    ArrayList<Any?>()
                    val key = next.key
                    val unmodifiableList = Collections.unmodifiableList(next.value)
                    val logSourceMetrics = M0.c_2(key, unmodifiableList)
                    builder.b.add(logSourceMetrics)
                }
                val time = eventStore.d.a()
                val database = eventStore.l()
                // The window read runs in a transaction that is marked successful only if the
                // query returns. endTransaction runs in every case, so a throw rolls the
                // transaction back.
                database.beginTransaction()
                val timeWindow: M0.e_2 = try {
                    val window = Q0.l_2.E(database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", arrayOf<String>()), Q0.k_2(time)) as M0.e_2
                    database.setTransactionSuccessful()
                    window
                } finally {
                    database.endTransaction()
                }
                builder.a = timeWindow
                val simpleQueryForLong = eventStore.l().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val dbSize = eventStore.l().compileStatement("PRAGMA page_size").simpleQueryForLong() * simpleQueryForLong
                // Storage metrics pair the current size in bytes with Q0.e_2.a.b.
                val maxSize = Q0.e_2.a.b
                val storageMetrics = M0.d_2(dbSize, maxSize)
                builder.c = M0.b_2(storageMetrics)
                builder.d = eventStore.x.get()
                // The metrics lists are handed out read-only.
                return M0.a_2(builder.a, Collections.unmodifiableList(builder.b), builder.c, builder.d)
            }
        }
    }

    /**
     * Publishes rollout state from the config task on handler.c, and a null result publishes
     * nothing. A FirebaseRemoteConfigException is logged and swallowed so later changes still
     * reach the subscriber.
     */
    override fun c(o: Any?) {
        val configTask = arg as u1.g_2<*>
        val subscriber = arg2 as c3.f_2
        val handler = target as a3.c_2
        try {
            val configs = configTask.h() as com.google.firebase.remoteconfig.internal.b_2?
            if (configs != null) {
                val rolloutsState = handler.b.a(configs)
                handler.c.execute(a3.b_2(subscriber, rolloutsState, 1))
            }
        } catch (e: FirebaseRemoteConfigException) {
            Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.", e)
        }
    }

    /**
     * Persists the event first, then calls scheduler.a.a with the same context and 1. Always
     * returns null.
     */
    override fun d(): Any? {
        val scheduler = target as O0.b_2
        val eventStore = scheduler.d
        val event = arg2 as J0.n_2
        val transportContext = arg as J0.s_2
        eventStore.h(transportContext as J0.j_2, event)
        scheduler.a.a(transportContext, 1)
        return null
    }

    override fun onStateChanged(result: Result2<*>) {
        when (caseId) {
            // On success the found device becomes the shared one and the scan stops. A manager is
            // created only when a control unit is already set; otherwise it is cleared.
            0 -> {
                val controller = target as CommissioningController
                val controlUnit = arg as ControlUnit
                val device = result.result as BLEDevice?
                if (result.isSuccess() && device != null) {
                    CommissioningController.bleDevice = device
                    CommissioningController.communicationManager = if (CommissioningController.controlUnit != null) BleManagerCache.getOrCreateManager(controlUnit, device) else null
                    controller.stopScan()
                } else {
                    Logger.logFull(Logger.LogType.DEBUG, "Device not found for mac: " + controlUnit.mac, null, 12)
                }
                // The callback runs on both outcomes with the shared device. After a failure that
                // is whatever was stored before, possibly null.
                val callback = arg2 as ResultCallback?
                callback?.onStateChanged(Result2(CommissioningController.bleDevice, null))
                controller.view.refresh()
            }
            1 -> {
                // Node firmware that already has a matching item is dropped, and everything else
                // is kept.
                val uploader = target as FirmwareUploader
                val firmwares = arg as List<Firmware>?
                val list = ArrayList<Firmware>()
                if (firmwares != null) {
                    for (firmware in firmwares) {
                        if (firmware.type == FirmwareType.NODE && uploader.findMatchingItem(firmware) != null) {
                            continue
                        }
                        list.add(firmware)
                    }
                }
                val listener = arg2 as FirmwareUploader.UploadListener
                // pendingFirmwares is replaced only when something remains. A null or fully
                // filtered list reports (false, false) and leaves it unchanged.
                if (!list.isEmpty()) {
                    uploader.pendingFirmwares = list
                    listener.onFinished(true, uploader.hasNoControlUnit(list))
                } else {
                    listener.onFinished(false, false)
                }
            }
            6 -> {
                // The day of week is sent whatever the timetable result was.
                Logger.logLine(Logger.LogType.INFO, "Set timetable result success: " + result.isSuccess())
                val weekday = Weekday.Companion.getCurrentDay()
                val callback = CallbackDispatcher(8, arg2 as SensorController.Callback as SensorController.DefaultCallback)
                val manager = target as BIOLUXCommunicationManager
                val context = arg as Context
                // Locale.ROOT keeps the upper-casing independent of the device language.
                val dayKey = weekday.key.uppercase(Locale.ROOT)
                Logger.logFull(Logger.LogType.DEBUG, "Changing day of week to ".concat(dayKey), null, 12)
                manager.sendRequest(context, CommandMessage(CommandName.SET_DAY_OF_WEEK, listOf(dayKey)), BIOLUXResponseHandler(manager, callback, 11))
            }
            else -> {
                val presenter = target as ControlUnitDetailsPresenter
                val manager = arg as BIOLUXCommunicationManager
                val activity = arg2 as Activity
                val success = result.isSuccess()
                val view = presenter.view
                // The channel is written to the shared control unit only when both an activity and
                // network info are present. A failed save is only logged, and the in-memory unit
                // still keeps the new channel. The time request follows in every success case.
                if (success) {
                    val networkInfo = result.result as NetworkInfo?
                    presenter.networkInfo = networkInfo
                    val viewActivity = view.getActivity()
                    if (viewActivity != null && networkInfo != null) {
                        val controlUnit = CommissioningController.controlUnit
                        if (controlUnit != null) {
                            controlUnit.zigbeeChannel = networkInfo.channel
                            controlUnit.lastModificationTime = Date()
                            try {
                                StorageService.getInstance(viewActivity).saveControlUnit(controlUnit)
                            } catch (e: StorageServiceException) {
                                Logger.log(Logger.LogType.ERROR, "Failed to save control unit state")
                            }
                            CommissioningController.controlUnit = controlUnit
                        }
                    }
                    val callback = CallbackDispatcher(21, presenter)
                    manager.sendRequest(activity, CommandMessage(CommandName.GET_TIME), BIOLUXResponseHandler(manager, callback, 8))
                } else {
                    // On failure the loaded flag is cleared and the details callback is posted to
                    // the UI thread.
                    presenter.loaded = false
                    view.getFragment().runOnUiThreadSafe(ControlUnitDetailsCallback(presenter, 0))
                }
            }
        }
    }

    override fun h(task: u1.g_2<Any?>): Any? {
        when (caseId) {
            // A failed or empty fetch, or fetched configs equal to the active ones, yields false
            // without writing anything.
            7 -> {
                val remoteConfig = target as Y2.e_2
                val fetchedTask = arg as u1.g_2<*>
                val result: u1.g_2<*>
                if (fetchedTask.k() && fetchedTask.h() != null) {
                    val fetchedConfigs = fetchedTask.h() as com.google.firebase.remoteconfig.internal.b_2
                    val activeTask = arg2 as u1.g_2<*>
                    if (activeTask.k()) {
                        val activeConfigs = activeTask.h() as com.google.firebase.remoteconfig.internal.b_2?
                        // Nothing to activate when the fetched configs are the ones already active.
                        if (activeConfigs != null && fetchedConfigs.c.equals(activeConfigs.c)) {
                            return u1.j_2.e(false)
                        }
                    }
                    // Fetched configs are written through the cache client's executor before the
                    // continuation runs on remoteConfig.b.
                    val cacheClient = remoteConfig.d
                    val writeTask = Z2.b_2(cacheClient, 0, fetchedConfigs)
                    val executor: Executor = cacheClient.a
                    val putTask = u1.j_2.c(executor, writeTask).l(executor, Z2.c_2(cacheClient, fetchedConfigs))
                    val continuation = Y2.d_2(remoteConfig)
                    result = putTask.e(remoteConfig.b, continuation)
                } else {
                    result = u1.j_2.e(false)
                }
                return result
            }
            else -> {
                // The connection is opened only when both the auth token and the installation ID
                // succeeded, checked in that order. Each failure becomes a failed task carrying
                // the original cause.
                val httpClient = target as com.google.firebase.remoteconfig.internal.d_2
                val tokenTask = arg as u1.g_2<*>
                val result: u1.g_2<*>
                if (!tokenTask.k()) {
                    result = u1.j_2.d(FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for config update listener connection.", tokenTask.g()))
                } else {
                    val idTask = arg2 as u1.g_2<*>
                    if (!idTask.k()) {
                        result = u1.j_2.d(FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for config update listener connection.", idTask.g()))
                    } else {
                        val connection: HttpURLConnection
                        try {
                            var url: URL?
                            try {
                                url = URL(httpClient.c(httpClient.l))
                            } catch (exception: MalformedURLException) {
                                Log.e("FirebaseRemoteConfig", "URL is malformed")
                                url = null
                            }
                            // An IOException while opening or setting up the connection becomes a
                            // failed task instead of propagating.
                            connection = url!!.openConnection() as HttpURLConnection
                            val token = (tokenTask.h() as F2.g_2).a()
                            httpClient.j(connection, idTask.h() as String, token)
                        } catch (exception: IOException) {
                            return u1.j_2.d(FirebaseRemoteConfigClientException("Failed to open HTTP stream connection", exception))
                        }
                        result = u1.j_2.e(connection)
                    }
                }
                return result
            }
        }
    }
}
