/*
 * Bundles several unrelated callbacks into one class: the interface method invoked picks the area,
 * and caseId picks the branch within apply, onResult and then. apply writes an event into SQLite
 * tables (case 3), reads event rows back into PersistedEvent objects (case 4), or builds
 * ClientMetrics from dropped-event counts and store size (any other case). onResult follows up
 * commissioning results, and then covers remote-config activation (case 7) or opening the realtime
 * connection (any other case), while onSuccess and execute each have a single behaviour. Every
 * branch casts target, arg and arg2 to the types it needs, so the constructor values must match
 * the caseId and the interface used, or a ClassCastException follows.
 */
package app.ui.base

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log
import commands.CommandMessage
import app.common.BleManagerCache
import app.callbacks.CallbackDispatcher
import app.commissioning.callbacks.FirmwareUploader
import app.result.Result2
import app.result.ResultCallback
import app.commissioning.SensorController
import app.transport2.EventStore
import app.transport.DefaultEventDispatcher
import app.ui2.runOnUiThreadSafe
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.runtime.EncodedPayload
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics
import com.google.android.datatransport.runtime.firebase.transport.StorageMetrics
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.datatransport.runtime.util.PriorityMapping
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import com.google.firebase.installations.InstallationTokenResult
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
import java.util.concurrent.Callable
import java.util.concurrent.Executor

/**
 * Shared callback implementation; [caseId] selects which behaviour runs and
 * [target], [arg] and [arg2] hold the captured values for that case.
 */
class TaskDispatcher(val target: Any?, val arg: Any?, val arg2: Any?, val caseId: Int = 0) :
    ResultCallback<Any?, Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    EventStore.TransactionCallback,
    Continuation<Any?, Any?>,
    OnSuccessListener<Any?> {

    /**
     * The meaning of o depends on the case: a SQLiteDatabase for case 3 and a Cursor for every
     * other case, each supplied by the caller's transaction or query.
     */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun apply(o: Any?): Any? {
        when (caseId) {
            3 -> {
                val database = o as SQLiteDatabase
                val eventStore = target as SQLiteEventStore
                val simpleQueryForLong = eventStore.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong()
                // Database size in bytes is page_size times page_count; for example 4096-byte
                // pages times 250 pages gives 1,024,000 bytes, compared against the configured
                // maximum.
                val dbSize = eventStore.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong() * simpleQueryForLong
                val config = eventStore.config
                val maxStorageSize = config.getMaxStorageSizeInBytes()
                val event = arg as EventInternal
                // At or above the limit the event is not written: one CACHE_FULL drop is recorded
                // under its transport name and -1 is returned in place of a row id.
                val result: Long = if (dbSize >= maxStorageSize) {
                    eventStore.recordLogEventDropped(1L, LogEventDropped.Reason.CACHE_FULL, event.transportName)
                    -1L
                } else {
                    val transportContext = arg2 as TransportContext
                    // An existing transport_contexts row id is reused; only when none is found is
                    // a new row inserted, with next_request_ms 0, and its id used.
                    val contextId: Long = eventStore.getTransportContextId(database, transportContext) ?: run {
                        val contentValues = ContentValues()
                        contentValues.put("backend_name", transportContext.backendName)
                        contentValues.put("priority", PriorityMapping.toInt(transportContext.priority))
                        contentValues.put("next_request_ms", 0)
                        if (transportContext.extras != null) {
                            // Extras are stored as Base64 text with default flags, and the column
                            // stays unset when there are none.
                            contentValues.put("extras", Base64.encodeToString(transportContext.extras, 0))
                        }
                        database.insert("transport_contexts", null, contentValues)
                    }
                    val maxBlobSize = config.getMaxBlobByteSizePerRow()
                    val payloadBytes = event.encodedPayload.bytes
                    // Small payloads are stored inline, larger ones are split into event_payloads rows.
                    val inline = payloadBytes.size <= maxBlobSize
                    val contentValues2 = ContentValues()
                    contentValues2.put("context_id", contextId)
                    contentValues2.put("transport_name", event.transportName)
                    contentValues2.put("timestamp_ms", event.eventMillis)
                    contentValues2.put("uptime_ms", event.uptimeMillis)
                    contentValues2.put("payload_encoding", event.encodedPayload.encoding.name)
                    contentValues2.put("code", event.code)
                    contentValues2.put("num_attempts", 0)
                    contentValues2.put("inline", inline)
                    // Non-inline rows keep an empty payload, so their bytes exist only in
                    // event_payloads.
                    contentValues2.put("payload", if (inline) payloadBytes else ByteArray(0))
                    contentValues2.put("product_id", event.productId)
                    contentValues2.put("pseudonymous_id", event.pseudonymousId)
                    contentValues2.put("experiment_ids_clear_blob", event.experimentIdsClear)
                    contentValues2.put("experiment_ids_encrypted_blob", event.experimentIdsEncrypted)
                    // The new events row id links every payload chunk and metadata row to this
                    // event.
                    val insert = database.insert("events", null, contentValues2)
                    if (!inline) {
                        // For example 2500 payload bytes with a 1000-byte row limit give 3 chunks,
                        // sequence_num 1 to 3 covering bytes 0-999, 1000-1999 and 2000-2499; minOf
                        // keeps the last chunk inside the array.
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
                    // Each metadata pair becomes one event_metadata row, with key and value cast
                    // to String.
                    for (entry in Collections.unmodifiableMap(event.metadata).entries) {
                        val contentValues4 = ContentValues()
                        contentValues4.put("event_id", insert)
                        contentValues4.put("name", entry.key as String)
                        contentValues4.put("value", entry.value as String)
                        database.insert("event_metadata", null, contentValues4)
                    }
                    // The events row id becomes the result of the whole branch.
                    insert
                }
                return result
            }
            4 -> {
                // Each row of the events query becomes a PersistedEvent appended to the list in
                // arg; the branch returns null because that list is its output.
                val cursor = o as Cursor
                val eventStore = target as SQLiteEventStore
                while (cursor.moveToNext()) {
                    // Column positions are fixed: 0 id, 1 transport name, 2 event ms, 3 uptime ms,
                    // 4 encoding, 5 inline payload, 6 code, 7 inline flag, 8 to 11 product id,
                    // pseudonymous id and the two experiment blobs.
                    val eventId = cursor.getLong(0)
                    val inline = cursor.getInt(7) != 0
                    val builder = EventInternal.builder()
                    // Auto metadata starts empty; event_metadata rows are not read here.
                    builder.setAutoMetadata(HashMap())
                    val transportName = cursor.getString(1)
                    // A row without a transport name stops the whole read with a
                    // NullPointerException, so later rows are not returned.
                    if (transportName == null) {
                        throw NullPointerException("Null transportName")
                    }
                    builder.setTransportName(transportName)
                    builder.setEventMillis(cursor.getLong(2))
                    builder.setUptimeMillis(cursor.getLong(3))
                    if (inline) {
                        val encodingName = cursor.getString(4)
                        // A null encoding name falls back to SQLiteEventStore.PROTOBUF_ENCODING.
                        val encoding = if (encodingName == null) SQLiteEventStore.PROTOBUF_ENCODING else Encoding.of(encodingName)
                        val blob = cursor.getBlob(5)
                        builder.setEncodedPayload(EncodedPayload(encoding, blob))
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName == null) SQLiteEventStore.PROTOBUF_ENCODING else Encoding.of(encodingName)
                        // Chunks are ordered by sequence_num so they rejoin in the order case 3
                        // wrote them.
                        val payloadCursor = eventStore.getDb().query("event_payloads", arrayOf("bytes"), "event_id = ?", arrayOf(eventId.toString()), null, null, "sequence_num")
                        val payload: ByteArray
                        try {
                            val chunks = ArrayList<ByteArray>()
                            var totalSize = 0
                            while (payloadCursor.moveToNext()) {
                                val blob = payloadCursor.getBlob(0)
                                chunks.add(blob)
                                totalSize += blob.size
                            }
                            // Two passes: the total size is summed first so one array can be
                            // allocated, then each chunk is copied at its running offset; chunks
                            // of 1000, 1000 and 500 bytes land at offsets 0, 1000 and 2000.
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
                        builder.setEncodedPayload(EncodedPayload(encoding, payload))
                    }
                    // Optional columns are passed to the builder only when they are not NULL.
                    if (!cursor.isNull(6)) {
                        builder.setCode(cursor.getInt(6))
                    }
                    if (!cursor.isNull(8)) {
                        builder.setProductId(cursor.getInt(8))
                    }
                    if (!cursor.isNull(9)) {
                        builder.setPseudonymousId(cursor.getString(9))
                    }
                    if (!cursor.isNull(10)) {
                        builder.setExperimentIdsClear(cursor.getBlob(10))
                    }
                    if (!cursor.isNull(11)) {
                        builder.setExperimentIdsEncrypted(cursor.getBlob(11))
                    }
                    val builtEvent = builder.build()
                    val transportContext = arg2 as TransportContext
                    // Every event in this pass gets the same TransportContext from arg2, paired
                    // with its own row id.
                    val persistedEvent = PersistedEvent.create(eventId, transportContext, builtEvent)
                    (arg as MutableList<Any?>).add(persistedEvent)
                }
                return null
            }
            else -> {
                // Cursor rows hold log source, reason code and count; they are grouped by log
                // source into the map in arg, which then fills the ClientMetrics builder in arg2.
                val cursor = o as Cursor
                val eventStore = target as SQLiteEventStore
                val map = arg as MutableMap<String, MutableList<LogEventDropped>>
                while (cursor.moveToNext()) {
                    val logSource = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)

                    // The code is compared with each known reason in turn; a code equal to
                    // CACHE_FULL's number stops at CACHE_FULL, and one matching no reason is
                    // logged and treated as REASON_UNKNOWN.
                    var reason = LogEventDropped.Reason.REASON_UNKNOWN
                    if (reasonCode != reason.number) {
                        reason = LogEventDropped.Reason.MESSAGE_TOO_OLD
                        if (reasonCode != reason.number) {
                            reason = LogEventDropped.Reason.CACHE_FULL
                            if (reasonCode != reason.number) {
                                reason = LogEventDropped.Reason.PAYLOAD_TOO_BIG
                                if (reasonCode != reason.number) {
                                    reason = LogEventDropped.Reason.MAX_RETRIES_REACHED
                                    if (reasonCode != reason.number) {
                                        reason = LogEventDropped.Reason.INVALID_PAYLOD
                                        if (reasonCode != reason.number) {
                                            reason = LogEventDropped.Reason.SERVER_ERROR
                                            if (reasonCode == reason.number) {
                                                reason = LogEventDropped.Reason.SERVER_ERROR
                                            } else {
                                                Logging.d("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode)
                                                reason = LogEventDropped.Reason.REASON_UNKNOWN
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    val count = cursor.getLong(2)

                    // The list for a log source is created on first sight, so several rows for one
                    // source collect into one list.
                    if (!map.containsKey(logSource)) {
                        map.put(logSource, ArrayList())
                    }
                    map[logSource]!!.add(LogEventDropped.newBuilder().setEventsDroppedCount(count).setReason(reason).build())
                }

                // Each log source becomes one LogSourceMetrics holding an unmodifiable view of its
                // drop list.
                val entryIterator = map.entries.iterator()
                val builder = arg2 as ClientMetrics.Builder
                while (entryIterator.hasNext()) {
                    val next = entryIterator.next()
                    LogSourceMetrics.getDefaultInstance()
                    ArrayList<Any?>()
                    val key = next.key
                    val unmodifiableList = Collections.unmodifiableList(next.value)
                    val logSourceMetrics = LogSourceMetrics.newBuilder().setLogSource(key).setLogEventDroppedList(unmodifiableList).build()
                    builder.addLogSourceMetrics(logSourceMetrics)
                }
                // The metrics window runs from the stored last_metrics_upload_ms to the current
                // wall-clock time.
                val time = eventStore.wallClock.time
                val database = eventStore.getDb()
                database.beginTransaction()
                val timeWindow: TimeWindow = try {
                    // Only the first row is read, and its value becomes the window start; the
                    // transaction commits once the window is built.
                    val window = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", arrayOf<String>()).use { c -> c.moveToNext(); TimeWindow.newBuilder().setStartMs(c.getLong(0)).setEndMs(time).build() }
                    database.setTransactionSuccessful()
                    window
                } finally {
                    database.endTransaction()
                }
                builder.setWindow(timeWindow)
                // Current size is page_size times page_count again, measured after the window
                // query.
                val simpleQueryForLong = eventStore.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val dbSize = eventStore.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong() * simpleQueryForLong
                // Storage metrics pair the current size in bytes with the default store limit.
                val maxSize = com.google.android.datatransport.runtime.scheduling.persistence.EventStoreConfig.DEFAULT.getMaxStorageSizeInBytes()
                val storageMetrics = StorageMetrics.newBuilder().setCurrentCacheSizeBytes(dbSize).setMaxCacheSizeBytes(maxSize).build()
                builder.setGlobalMetrics(GlobalMetrics.newBuilder().setStorageMetrics(storageMetrics).build())
                // The namespace is read from the store's packageName provider at call time.
                builder.setAppNamespace(eventStore.packageName.get())
                return builder.build()
            }
        }
    }

    /**
     * Publishes rollout state from the config task on the handler's executor, and a null result publishes
     * nothing. A FirebaseRemoteConfigException is logged and swallowed so later changes still
     * reach the subscriber.
     */
    override fun onSuccess(o: Any?) {
        val configTask = arg as Task<*>
        val subscriber = arg2 as RolloutsStateSubscriber
        val handler = target as RolloutsStateSubscriptionsHandler
        try {
            val configs = configTask.result as ConfigContainer?
            if (configs != null) {
                val rolloutsState = handler.rolloutsStateFactory.getActiveRolloutsState(configs)
                // Only the subscriber call moves onto the handler's executor; the rollout state
                // itself is computed on the calling thread.
                handler.executor.execute { subscriber.onRolloutsStateChanged(rolloutsState) }
            }
        } catch (e: FirebaseRemoteConfigException) {
            Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.", e)
        }
    }

    /**
     * Persists the event first, then schedules upload work for the same context with attempt 1. Always
     * returns null.
     */
    override fun execute(): Any? {
        val scheduler = target as DefaultEventDispatcher
        val eventStore = scheduler.guard
        val event = arg2 as EventInternal
        val transportContext = arg as TransportContext
        eventStore.persist(transportContext, event)
        // Scheduling comes after persisting, so upload work for this context starts with the event
        // already stored.
        scheduler.eventStore.schedule(transportContext, 1)
        return null
    }

    /**
     * caseId 0 handles a device lookup, 1 a firmware list, 6 a timetable result, and any other
     * value network info for the details presenter.
     */
    override fun onResult(result: Result2<*, *>) {
        when (caseId) {
            0 -> {
                val controller = target as CommissioningController
                val controlUnit = arg as ControlUnit
                // A failed result and a successful one without a device both take the not-found
                // branch.
                val device = result.result as BLEDevice?
                if (result.isSuccess() && device != null) {
                    CommissioningController.bleDevice = device
                    // A communication manager for the arg control unit is only obtained when
                    // CommissioningController already has a control unit; otherwise the shared
                    // manager is set to null.
                    CommissioningController.communicationManager = if (CommissioningController.controlUnit != null) BleManagerCache.getOrCreateManager(controlUnit, device) else null
                    controller.stopScan()
                } else {
                    Logger.logFull(Logger.LogType.DEBUG, "Device not found for mac: " + controlUnit.mac, null, 12)
                }
                val callback = arg2 as ResultCallback<Any?, Any?>?
                callback?.onResult(Result2(CommissioningController.bleDevice, null))
                // The view resumes on both outcomes.
                controller.resumeView()
            }
            1 -> {
                val uploader = target as FirmwareUploader
                val firmwares = arg as List<Firmware>?
                val list = ArrayList<Firmware>()
                if (firmwares != null) {
                    for (firmware in firmwares) {
                        // NODE firmwares for which the uploader finds a matching item are skipped;
                        // all others are kept, so from a matched NODE, an unmatched NODE and a
                        // non-NODE firmware the last two remain.
                        if (firmware.type == FirmwareType.NODE && uploader.findMatchingItem(firmware) != null) {
                            continue
                        }
                        list.add(firmware)
                    }
                }
                val listener = arg2 as FirmwareUploader.UploadListener
                // A non-empty list becomes the pending firmwares and is reported as true together
                // with hasNoControlUnit(list); an empty or null input reports false, false.
                if (!list.isEmpty()) {
                    uploader.pendingFirmwares = list
                    listener.onFinished(true, uploader.hasNoControlUnit(list))
                } else {
                    listener.onFinished(false, false)
                }
            }
            6 -> {
                // The timetable result is only logged; the day-of-week request is sent whether it
                // succeeded or not.
                Logger.logLine(Logger.LogType.INFO, "Set timetable result success: " + result.isSuccess())
                val weekday = Weekday.Companion.getCurrentDay()
                val callback = CallbackDispatcher(8, arg2 as SensorController.Callback as SensorController.DefaultCallback)
                val manager = target as BIOLUXCommunicationManager
                val context = arg as Context
                // The day key is upper-cased with Locale.ROOT so the command text does not depend
                // on the device locale.
                val dayKey = weekday.key.uppercase(Locale.ROOT)
                Logger.logFull(Logger.LogType.DEBUG, "Changing day of week to " + dayKey, null, 12)
                manager.sendRequest(context, CommandMessage(CommandName.SET_DAY_OF_WEEK, listOf(dayKey)), BIOLUXResponseHandler(manager, callback, 11))
            }
            else -> {
                val presenter = target as ControlUnitDetailsPresenter
                val manager = arg as BIOLUXCommunicationManager
                val activity = arg2 as Activity
                val success = result.isSuccess()
                val view = presenter.view
                if (success) {
                    // The presenter stores the network info even when it is null.
                    val networkInfo = result.result as NetworkInfo?
                    presenter.networkInfo = networkInfo
                    val viewActivity = view.getActivity()
                    // The control unit's channel is only updated and saved when the view still has
                    // an activity and network info arrived.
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
                    // Success continues with a GET_TIME request on the same manager, using the
                    // activity as context.
                    manager.sendRequest(activity, CommandMessage(CommandName.GET_TIME), BIOLUXResponseHandler(manager, callback, 8))
                } else {
                    // On failure loading is marked false and the view update runs through
                    // runOnUiThreadSafe on the view's fragment.
                    presenter.loaded = false
                    view.getFragment().runOnUiThreadSafe(ControlUnitDetailsCallback(presenter, 0))
                }
            }
        }
    }

    /**
     * The task parameter is not read; arg and arg2 hold the tasks whose results decide the
     * outcome.
     */
    override fun then(task: Task<Any?>): Any? {
        when (caseId) {
            7 -> {
                val remoteConfig = target as FirebaseRemoteConfig
                val fetchedTask = arg as Task<*>
                val result: Task<*>
                // When the fetch failed or produced no configs the result is false and nothing is
                // written.
                if (fetchedTask.isSuccessful && fetchedTask.result != null) {
                    val fetchedConfigs = fetchedTask.result as ConfigContainer
                    val activeTask = arg2 as Task<*>
                    // If reading the active configs failed, activation proceeds as though nothing
                    // were active.
                    if (activeTask.isSuccessful) {
                        val activeConfigs = activeTask.result as ConfigContainer?
                        // Nothing to activate when the fetched configs are the ones already active.
                        if (activeConfigs != null && fetchedConfigs.fetchTime.equals(activeConfigs.fetchTime)) {
                            return Tasks.forResult(false)
                        }
                    }
                    // Fetched configs are written through the cache client's executor before the
                    // continuation runs on remoteConfig.executor.
                    val cacheClient = remoteConfig.activatedConfigsCache
                    val writeTask = Callable { cacheClient.storageClient.write(fetchedConfigs) }
                    val executor: Executor = cacheClient.executor
                    // The in-memory container is updated only after the storage write succeeds,
                    // and the chain then yields the fetched configs.
                    val putTask = Tasks.call(executor, writeTask).onSuccessTask(executor) { cacheClient.updateInMemoryConfigContainer(fetchedConfigs); Tasks.forResult(fetchedConfigs) }
                    val continuation = Continuation<ConfigContainer, Boolean> { remoteConfig.processActivatePutTask(it) }
                    // The returned task's value is whatever processActivatePutTask gives for the
                    // finished put task.
                    result = putTask.continueWith(remoteConfig.executor, continuation)
                } else {
                    result = Tasks.forResult(false)
                }
                return result
            }
            else -> {
                val httpClient = target as ConfigRealtimeHttpClient
                val tokenTask = arg as Task<*>
                val result: Task<*>
                // The token task is checked before the installation ID task; the first failure
                // becomes a FirebaseRemoteConfigClientException with that task's exception as
                // cause.
                if (!tokenTask.isSuccessful) {
                    result = Tasks.forException<Any?>(FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for config update listener connection.", tokenTask.exception))
                } else {
                    val idTask = arg2 as Task<*>
                    if (!idTask.isSuccessful) {
                        result = Tasks.forException<Any?>(FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for config update listener connection.", idTask.exception))
                    } else {
                        val connection: HttpURLConnection
                        try {
                            var url: URL?
                            try {
                                url = URL(httpClient.getRealtimeURL(httpClient.namespace))
                            } catch (exception: MalformedURLException) {
                                Log.e("FirebaseRemoteConfig", "URL is malformed")
                                url = null
                            }
                            // The connection is cast to HttpURLConnection for the realtime URL of
                            // the client's namespace.
                            connection = url!!.openConnection() as HttpURLConnection
                            val token = (tokenTask.result as InstallationTokenResult).token
                            // Request parameters are set from the installation ID and auth token
                            // before the connection is returned.
                            httpClient.setRequestParams(connection, idTask.result as String, token)
                        } catch (exception: IOException) {
                            // An IOException while opening or preparing the connection returns a
                            // failed task at once.
                            return Tasks.forException<Any?>(FirebaseRemoteConfigClientException("Failed to open HTTP stream connection", exception))
                        }
                        result = Tasks.forResult(connection)
                    }
                }
                return result
            }
        }
    }
}

// transport-runtime 3.1.9 events carry no product id, pseudonymous id or experiment ids: they
// read as null, and setting them keeps nothing.
private val EventInternal.productId: Int? get() = null
private val EventInternal.pseudonymousId: String? get() = null
private val EventInternal.experimentIdsClear: ByteArray? get() = null
private val EventInternal.experimentIdsEncrypted: ByteArray? get() = null
/**
 * Each setter returns the same builder unchanged, so the calls in case 4 still chain.
 */
private fun EventInternal.Builder.setProductId(value: Int?): EventInternal.Builder = this
private fun EventInternal.Builder.setPseudonymousId(value: String?): EventInternal.Builder = this
private fun EventInternal.Builder.setExperimentIdsClear(value: ByteArray?): EventInternal.Builder = this
private fun EventInternal.Builder.setExperimentIdsEncrypted(value: ByteArray?): EventInternal.Builder = this
