/*
 * Acts as one multi-role adapter: each instance plays the role picked by its kind and keeps that
 * role's working object in value. Depending on the role it can serve manifest-backed session
 * settings, send a telemetry parcel over a binder, fit an action mode bar and a status bar guard
 * around window insets, handle scan and demo results, return a Lottie point animation, trim paths,
 * hand-wire a transport runtime component, drop routes from a set, encode JSON, log session events
 * or pass on a lifecycle delegate. Every role method casts value to the type it needs, so calling
 * a method on an instance built for another role fails with ClassCastException. The
 * room-commissioning path reads and writes the shared CommissioningState fields, and the inset
 * path keeps a once-per-process reflective lookup in FitSystemWindowsLookup.
 */
package app.sessions

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.TelemetryData

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.ViewUtils
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData

import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Event
import com.google.android.datatransport.TransportFactory
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.google.firebase.sessions.settings.SettingsProvider
import com.google.gson.internal.UnsafeAllocator
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.demo.DemoPresenter
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.room.details.RoomDetailsCreateRoomPresenter
import com.renbevia.hcl.commissioning.room.details.RoomDetailsCommissionCallback

import app.common.BleManagerCache as CommunicationManagers

import app.commissioning.SensorController as ControlUnitInfoDownloader

import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import okhttp3.Route

import app.result.ResultCallback
import app.result.Result2

import app.ui.base.CommissioningController as CommissioningState

import com.airbnb.lottie.animation.content.TrimPathContent
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation
import com.airbnb.lottie.model.animatable.AnimatableValue
import com.airbnb.lottie.utils.Utils
import com.airbnb.lottie.value.Keyframe

// The kind selects which role this instance plays; value holds the object that role works on.
class SessionsDelegate(
    @JvmField val kind: Int,
    @JvmField var value: Any?
) : javax.inject.Provider<Any?>,
    com.google.android.gms.common.api.internal.RemoteCall<Any?, TaskCompletionSource<Any?>>, SettingsProvider,
    com.google.gson.internal.ObjectConstructor<Any?>, ResultCallback<Any?, Any?>, OnApplyWindowInsetsListener, AnimatableValue<PointF, PointF> {
    /**
     * Kind 17 keeps the lifecycle helper that setListener later casts value back to.
     */
    constructor(binder : com.google.android.gms.dynamic.DeferredLifecycleHelper<*>?) : this(17, binder) {
        // The primary constructor has already stored binder, so this check only makes a null
        // argument fail at construction instead of later inside setListener.
        Preconditions.checkNotNull(binder)
    }
    /**
     * Kind 8 loads the app's manifest meta-data, which the three settings getters below read by
     * key; getApplicationInfo throws NameNotFoundException if the package cannot be found.
     */
    constructor(application: Context) : this(8, null) {
        val applicationInfo = application.packageManager
            .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        // metaData is null when the manifest declares no meta-data; the empty Bundle keeps the
        // getters' Bundle casts working and makes each of them return null.
        this.value = applicationInfo.metaData ?: Bundle.EMPTY
    }
    /**
     * Creates an instance whose starting value depends on the kind alone.
     */
    constructor(value: Int): this(value, null) {
    when(value) {
        // Kind 3 keeps a null value.
        3 -> {}
        // Kind 15 holds an OkHttp connection pool that keeps at most 5 idle connections, each
        // evicted after 5 idle minutes.
        15 -> this.value = okhttp3.internal.connection.RealConnectionPool(okhttp3.internal.concurrent.TaskRunner.INSTANCE, 5, 5L, TimeUnit.MINUTES)
        // Kind 18 holds an empty mutable list, the collection type applyTransforms casts value to.
        18 -> this.value =  ArrayList<Any?>()
        // Kind 16 holds an insertion-ordered set, the type removeRoute casts value to.
        16 -> this.value = LinkedHashSet<Any?>()
        // Other kinds start without a value.
        else -> this.value = null
    }

}
    /**
     * Requires the kind 8 Bundle; returns null rather than false when the key is absent, so
     * callers can tell "not configured" from "disabled".
     */
    override val sessionEnabled: Boolean? get() {
        val metadata = value as Bundle
            // The containsKey check is needed because getBoolean quietly returns false for a
            // missing key.
            return if (metadata.containsKey("firebase_sessions_enabled")) {
                metadata.getBoolean("firebase_sessions_enabled")
            }
            else null
    }
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun accept(client: Any, taskSource: TaskCompletionSource<Any?>) {
        val apiClient = client as com.google.android.gms.common.internal.service.zap
        val completionSource = taskSource
        val service = apiClient.getService() as com.google.android.gms.common.internal.service.zai
        // The parcel layout is the interface token, then a presence flag, then the parcelable if
        // there is one.
        val _data = Parcel.obtain()
        _data.writeInterfaceToken(service.zab)
        val parcelable = value as TelemetryData?
        if (parcelable == null) {
            // A null value writes only the token and a 0 flag, so the receiver reads no body.
            _data.writeInt(0)
        } else {
            _data.writeInt(1)
            parcelable.writeToParcel(_data, 0)
        }
        try {
            // No reply parcel is passed, and flag 1 is IBinder.FLAG_ONEWAY, so the call returns as
            // soon as the transaction is queued.
            service.zaa.transact(1, _data, null, 1)
        } finally {
            // Recycling in finally returns the parcel to the pool even when transact throws.
            _data.recycle()
        }
        // Reached only when transact did not throw; an exception propagates and leaves the task
        // without a result.
        completionSource.setResult(null)
    }

    /**
     * Same pattern as sessionEnabled; getDouble would return 0.0 for a missing key, which would be
     * read as a real rate, hence the containsKey check.
     */
    override val samplingRate: Double? get() {
            val metadata = value as Bundle
            return if (metadata.containsKey("firebase_sessions_sampling_rate")) {
                metadata.getDouble("firebase_sessions_sampling_rate")
            } else {
                null
            }
        }
    /**
     * Works out the top inset to forward: the original top inset, or 0 when a status guard view is
     * shown below a non-overlay action mode bar, then hands the possibly replaced insets to the
     * view's default handling.
     */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Captured first so the end result can be compared and new insets built only when the top
        // actually changed.
        val systemWindowInsetTop = windowInsets.systemWindowInsetTop
        val delegate = value as androidx.appcompat.app.AppCompatDelegateImpl
        // The run block evaluates to the top inset that will be forwarded.
        val insetTop = run {
            var updatedLastInsets = windowInsets.systemWindowInsetTop
            var showStatusGuard = false
            var mlpChanged = false
            // Margins are adjusted only for an action mode view with margin layout params;
            // otherwise showStatusGuard stays false and the insets pass through unchanged.
            val modeView = delegate.mActionModeView
            if (modeView != null) {
                if (modeView.layoutParams is ViewGroup.MarginLayoutParams) {
                    val mlp = delegate.mActionModeView.layoutParams as ViewGroup.MarginLayoutParams
                    if (delegate.mActionModeView.isShown) {
                        // The two rects are allocated once and reused on every later insets pass.
                        if (delegate.mTempRect1 == null) {
                            delegate.mTempRect1 = Rect()
                            delegate.mTempRect2 = Rect()
                        }
                        val newInsetRect = delegate.mTempRect1
                        val insetRect = delegate.mTempRect2
                        // Seeds newInsetRect with the raw system insets; the fit computation below
                        // may adjust it in place, and the margins are taken from whatever it holds
                        // afterwards.
                        newInsetRect.set(
                            windowInsets.systemWindowInsetLeft,
                            windowInsets.systemWindowInsetTop,
                            windowInsets.systemWindowInsetRight,
                            windowInsets.systemWindowInsetBottom
                        )
                        val parentContentView = delegate.mSubDecor
                        // From API 29 the AppCompat ViewUtils helper is used; older releases reach
                        // the hidden View method through reflection.
                        if (Build.VERSION.SDK_INT >= 29) {
                            ViewUtils.computeFitSystemWindows(parentContentView, newInsetRect, insetRect)
                        } else {
                            // initialized is set before the lookup is tried, so a missing method
                            // is searched for only once per process.
                            if (!FitSystemWindowsLookup.initialized) {
                                FitSystemWindowsLookup.initialized = true
                                try {
                                    FitSystemWindowsLookup.method =
                                        View::class.java.getDeclaredMethod(
                                            "computeFitSystemWindows",
                                            Rect::class.java,
                                            Rect::class.java
                                        )
                                    // The method is not public, so it has to be made accessible
                                    // before invoke works.
                                    if (!FitSystemWindowsLookup.method!!.isAccessible) {
                                        FitSystemWindowsLookup.method!!.isAccessible = true
                                    }
                                } catch (t: NoSuchMethodException) {
                                    Log.d(
                                        "ViewUtils",
                                        "Could not find method computeFitSystemWindows. Oh well."
                                    )
                                }
                            }
                            // When the lookup failed, method is null and newInsetRect keeps the
                            // raw insets.
                            val method: Method? = FitSystemWindowsLookup.method
                            if (method != null) {
                                try {
                                    method.invoke(parentContentView, newInsetRect, insetRect)
                                } catch (e: Exception) {
                                    Log.d(
                                        "ViewUtils",
                                        "Could not invoke computeFitSystemWindows",
                                        e
                                    )
                                }
                            }
                        }
                        // The action mode bar's margins follow the fitted rect, while the guard's
                        // side margins come from the root insets just below.
                        val newLastTopInset = newInsetRect.top
                        val newLastLeftInset = newInsetRect.left
                        val newLastRightInset = newInsetRect.right
                        // getRootWindowInsets returns null when no root insets are available, in
                        // which case both side insets fall back to 0.
                        val rootInsets = ViewCompat.getRootWindowInsets(delegate.mSubDecor)
                        val newLeftInset = rootInsets?.systemWindowInsetLeft ?:0
                        val newRightInset = rootInsets?.systemWindowInsetRight ?:0
                        // Writes only on a real change, so mlpChanged and the later layoutParams
                        // reassignment happen only when something moved.
                        if (mlp.topMargin != newLastTopInset || mlp.leftMargin != newLastLeftInset || mlp.rightMargin != newLastRightInset) {
                            mlp.topMargin = newLastTopInset
                            mlp.leftMargin = newLastLeftInset
                            mlp.rightMargin = newLastRightInset

                            mlpChanged = true
                        }
                        val context = delegate.mContext

                        // Force the status bar guard view to have what we need
                        if (newLastTopInset > 0 && delegate.mStatusGuard == null) {
                            // The new guard spans the full width (-1) and is exactly as tall as
                            // the bar's top margin, e.g. a top inset of 63 gives a guard 63 pixels
                            // high; it starts GONE and gets its final visibility at the end of the
                            // block.
                            delegate.mStatusGuard = View(context)
                            delegate.mStatusGuard.setVisibility(View.GONE)
                            val lp: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                                -1,
                                mlp.topMargin,
                                Gravity.TOP or Gravity.LEFT
                            )
                            lp.leftMargin = newLeftInset
                            lp.rightMargin = newRightInset
                            // Index -1 appends the guard as the last child of mSubDecor.
                            delegate.mSubDecor.addView(delegate.mStatusGuard, -1, lp)
                        } else {
                            // We already have a guard view, so update it to the view we now have
                            val statusBarGuard: View? = delegate.mStatusGuard
                            if (statusBarGuard != null) {
                                val lp: ViewGroup.MarginLayoutParams =
                                    statusBarGuard.layoutParams as ViewGroup.MarginLayoutParams
                                // Layout params are reassigned only when height or side margins
                                // differ, to avoid needless relayouts.
                                if (lp.height != mlp.topMargin || lp.leftMargin != newLeftInset || lp.rightMargin != newRightInset) {
                                    lp.height = mlp.topMargin
                                    lp.leftMargin = newLeftInset
                                    lp.rightMargin = newRightInset
                                    delegate.mStatusGuard
                                        .setLayoutParams(lp)
                                }
                            }
                        }
                        // true whenever a guard exists, including one created by an earlier call.
                        showStatusGuard = delegate.mStatusGuard != null
                        // Color the guard view before it becomes visible
                        if (showStatusGuard && delegate.mStatusGuard.getVisibility() != View.VISIBLE) {
                            // Chooses between two color resources depending on bit 8192 of the
                            // guard's system UI visibility.
                            delegate.mStatusGuard.setBackgroundColor(
                                if ((delegate.mStatusGuard.getWindowSystemUiVisibility() and 8192) != 0)
                                ContextCompat.getColor(context, 2131034118) else ContextCompat.getColor(context, 2131034117)
                            )
                        }
                        // With the guard drawn in the status bar area and the bar not overlaid,
                        // the top inset is consumed here; e.g. a top inset of 63 is forwarded as
                        // 0.
                        if (!delegate.mOverlayActionMode && showStatusGuard) {
                            updatedLastInsets = 0
                        }
                    } else {
                        // While the action mode view is hidden, its top margin is reset to 0 so it
                        // no longer makes room for the status bar.
                        if (mlp.topMargin != 0) {
                            mlp.topMargin = 0
                            mlpChanged = true
                        }
                    }
                    // Reassigning the params is what requests a relayout with the new margins.
                    if (mlpChanged) {
                        delegate.mActionModeView.layoutParams = mlp
                    }
                }
            }
            // Runs on every call, so a guard left from an earlier call is hidden (8, GONE) when it
            // is no longer needed, or shown (0, VISIBLE).
            val statusBarGuard = delegate.mStatusGuard
            if (statusBarGuard != null) {
                statusBarGuard.visibility = if (showStatusGuard) 0 else 8
            }
            updatedLastInsets
        }

        // replaceSystemWindowInsets keeps left, right and bottom and swaps in only the computed
        // top value.
        return ViewCompat.onApplyWindowInsets(view, if (systemWindowInsetTop != insetTop) windowInsets.replaceSystemWindowInsets(windowInsets.systemWindowInsetLeft, insetTop, windowInsets.systemWindowInsetRight, windowInsets.systemWindowInsetBottom) else windowInsets)

    }

    /**
     * The meta-data value is whole seconds; e.g. 1800 becomes a Duration of 30 minutes.
     */
    override val sessionRestartTimeout: Duration? get() {
            val metadata = value as Bundle
            return if (metadata.containsKey("firebase_sessions_sessions_restart_timeout")) {
                metadata.getInt("firebase_sessions_sessions_restart_timeout").toDuration(DurationUnit.SECONDS)
            } else {
                null
            }
        }

    /**
     * Nothing to refresh, because the values come straight from the meta-data Bundle read at
     * construction.
     */
    override suspend fun updateSettings() {}
    /**
     * Kind 10 drives the demo presenter; every other kind treats the result as a found BLE device
     * for room creation.
     */
    override fun onResult(nearbyDeviceResult: Result2<*, *>) {
        when(kind) {
            10 -> {
                // An error takes precedence: it posts false even if the result also carries a
                // value.
                val code = nearbyDeviceResult.error
                val presenter = value as DemoPresenter
                val uiStateLiveData = presenter.demoRunning
                if (code != null) {
                    // postValue can be called from any thread and delivers the value on the main
                    // thread.
                    uiStateLiveData.postValue(false)
                    return
                }
                val result = nearbyDeviceResult.value
                if (result != null) {
                    (presenter.demoRunning as MutableLiveData<Any?>).postValue(result)
                    return
                }
                // No error and no value also counts as "not running".
                uiStateLiveData.postValue(false)
            }
            else -> {
                val status = nearbyDeviceResult

                // Failed results are dropped silently, and a success with a null value does
                // nothing either.
                if (!status.isSuccess()) {
                    return
                } else {
                    nearbyDeviceResult.value?.let {

                        // The device is stored in the shared state before any check, so it stays
                        // set even if this method returns early below.
                        CommissioningState.bleDevice = it as BLEDevice
                        val presenter = value as RoomDetailsCreateRoomPresenter
                        // Scanning stops as soon as a device is reported, before the control unit
                        // is checked.
                        presenter.stopScanning()
                        val controlUnit =
                            CommissioningState.controlUnit ?: run {
                                Logger.log(
                                    Logger.LogType.DEBUG,
                                    "There is no Control Unit to download nodes",
                                    null, 12
                                )
                                return
                            }
                        val room = presenter.room
                        room.setControlUnit(controlUnit)
                        // Reuses a manager already cached for the device and creates one tied to
                        // the control unit only if none exists; the result is null if either the
                        // control unit or the device is missing.
                        CommissioningState.communicationManager = room.getControlUnit()?.let { devicecu ->
                            CommissioningState.bleDevice?.let { devicechar ->
                                CommunicationManagers.getManager(devicechar)
                                    ?: CommunicationManagers.getOrCreateManager(
                                        devicecu,
                                        devicechar
                                    )
                            }
                        }
                        // Any missing piece ends processing before the loader is shown.
                        if (CommissioningState.communicationManager == null || room.getControlUnit() == null
                            || CommissioningState.bleDevice == null
                        ) return
                        // A null activity also ends processing without showing the loader.
                        val activity = presenter.view.getActivity() ?: return
                        room.getControlUnit()?.let {
                            // The loader is shown before the control unit download starts, and the
                            // callback receives the presenter and the control unit.
                            presenter.view.showLoader(LoaderType.DOWNLOAD_CU_INFO)
                            CommissioningState.bleDevice?.let { it1 ->
                                (presenter.commissioningService.value as ControlUnitInfoDownloader).addDevice(
                                    activity, it, it1, RoomDetailsCommissionCallback(
                                        presenter, it
                                    )
                                )
                            }
                        }
                    }
                }
                return
            }
        }


    }

    /**
     * Provider role: returns value as it is; buildComponent relies on this with a kind 4 instance
     * holding the application context.
     */
    override fun get(): Any? {
        return value
    }

    /**
     * Only the first keyframe decides the animation type; an empty list throws
     * IndexOutOfBoundsException.
     */
    override fun createAnimation(): BaseKeyframeAnimation<PointF, PointF> {
        val t = value as List<Keyframe<PointF>>
        if (t[0].isStatic) {
            return PointKeyframeAnimation(t)
        }
        return PathKeyframeAnimation(t)
    }


    /**
     * Creates an instance of the Class held in value without running any of its constructors, so
     * every field starts at its default value.
     */
    override fun construct(): Any? {
        val type = value as Class<*>
        try {
            return UnsafeAllocator.INSTANCE.newInstance(type)
        } catch (e: Exception) {
            // Any allocation failure is rethrown with a hint about the usual ways to register a
            // constructor for the type.
            throw RuntimeException("Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
        }
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    override fun getKeyframes(): List<Keyframe<PointF>> {
        return value as List<Keyframe<PointF>>
    }

    /**
     * createAnimation checks only the first keyframe, so a longer list whose first keyframe is
     * static reports false here yet still gets a PointKeyframeAnimation.
     */
    override fun isStatic(): Boolean {
            val t = value as List<Keyframe<PointF>>
            // This is true only for a list of exactly one element that is static.
            return t.size == 1 && t[0].isStatic
        }
    fun applyTransforms(dst: Path) {
        val t = value as ArrayList<TrimPathContent?>
        // Transforms are applied from last to first. Null entries and hidden entries are
        // skipped.
        for (i in t.size - 1 downTo 0) {
            val tt = t[i]
            if (tt != null && !tt.isHidden) {
                // Start and end are percentages and the offset is in degrees, each scaled to a
                // fraction; e.g. start 25, end 75 and offset 90 become 0.25, 0.75 and 0.25.
                Utils.applyTrimPathIfNeeded(dst, (tt.start as FloatKeyframeAnimation).floatValue / 100f, (tt.end as FloatKeyframeAnimation).floatValue / 100f, (tt.offset as FloatKeyframeAnimation).floatValue / 360f)
            }
        }
    }

    /**
     * Wires the transport runtime's providers by hand into the component fields, using the Context
     * held in value; a null value throws IllegalStateException naming android.content.Context.
     */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")
    fun buildComponent(): com.google.android.datatransport.runtime.DaggerTransportRuntimeComponent {
        val application =
            value as Context? ?: throw IllegalStateException(
                Context::class.java.canonicalName + " must be set"
            )
        val component = com.google.android.datatransport.runtime.DaggerTransportRuntimeComponent(application)
        // DoubleCheck.provider creates the executor lazily on first get and then returns the same
        // instance.
        component.executorProvider = com.google.android.datatransport.runtime.dagger.internal.DoubleCheck.provider(com.google.android.datatransport.runtime.ExecutionModule_ExecutorFactory.create())
        // The order matters: the context, backend registry and package name providers must be
        // assigned before the lines below read them back from the component.
        val contextProvider = SessionsDelegate(4, application)
        // A kind 4 instance serves as the application context provider, because get returns value
        // unchanged.
        component.setApplicationContextProvider = contextProvider as javax.inject.Provider<Context>
        val contextFactory = com.google.android.datatransport.runtime.backends.CreationContextFactory_Factory.create(contextProvider, com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory.create(), com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory.create())
        // The backend registry is cached in the same way, so one registry is shared by everything
        // that depends on it.
        component.metadataBackendRegistryProvider = com.google.android.datatransport.runtime.dagger.internal.DoubleCheck.provider(com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory.create(contextProvider, contextFactory))
        val appContext = component.setApplicationContextProvider
        component.packageNameProvider = com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_PackageNameFactory.create(appContext)
        // The schema manager is a single cached instance built from the context, the database name
        // and the schema version.
        val dbProvider = com.google.android.datatransport.runtime.dagger.internal.DoubleCheck.provider(com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory.create(appContext, com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_DbNameFactory.create(), com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory.create()))
        val qualifiedContext = component.packageNameProvider
        // One cached SQLite event store backs every store role passed to the scheduler, uploader
        // and initializer below.
        val storeProvider = com.google.android.datatransport.runtime.dagger.internal.DoubleCheck.provider(com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory.create(com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory.create(), com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory.create(), com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory.create(), dbProvider, qualifiedContext))
        component.sQLiteEventStoreProvider = storeProvider
        val clock = com.google.android.datatransport.runtime.scheduling.SchedulingConfigModule_ConfigFactory.create(com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory.create())
        val context = contextProvider
        // The work scheduler provider is built from the context, the event store and the
        // scheduling config.
        val schedulerConfig = app.transport.ProviderFactory(context, storeProvider, clock) as javax.inject.Provider<com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler>
        val executorProvider = component.executorProvider
        val backendProvider = component.metadataBackendRegistryProvider as javax.inject.Provider<com.google.android.datatransport.runtime.backends.BackendRegistry>
        // The same store provider is passed in two parameter positions, cast to each required
        // provider type.
        val scheduler = com.google.android.datatransport.runtime.scheduling.DefaultScheduler_Factory.create(executorProvider, backendProvider, schedulerConfig, cast(storeProvider), cast(storeProvider))
        val uploader = com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader_Factory.create(context as javax.inject.Provider<Context>, backendProvider, cast(storeProvider), schedulerConfig, executorProvider, cast(storeProvider), com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory.create(), com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory.create(), cast(storeProvider))
        // schedulerConfig is cast back to ProviderFactory, the type it was constructed as a few
        // lines above.
        val initializer = app.transport.ProviderFactory(executorProvider, storeProvider, schedulerConfig as app.transport.ProviderFactory, storeProvider) as javax.inject.Provider<com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer>
        // The transport runtime is cached, so every get on this provider returns one shared
        // runtime.
        component.transportRuntimeProvider = com.google.android.datatransport.runtime.dagger.internal.DoubleCheck.provider(com.google.android.datatransport.runtime.TransportRuntime_Factory.create(com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory.create(), com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory.create(), cast(scheduler), uploader, initializer))
        return component
    }


    /**
     * Removal is synchronized on this delegate, so any other code touching the same set has to
     * lock the same instance; removing an absent route changes nothing.
     */
    fun removeRoute(route: Route) {
        synchronized(this) {
            (value as LinkedHashSet<Route>).remove(route)
        }
    }

    /**
     * Encodes the object with the encoders registered in the builder held in value, writing into
     * an in-memory StringWriter.
     */
    fun toJson(`object`: Any?): String {
        val writer = StringWriter()
        try {
            val v = value as com.google.firebase.encoders.json.JsonDataEncoderBuilder
            val encoder = com.google.firebase.encoders.json.JsonValueObjectEncoderContext(
                writer,
                v.objectEncoders,
                v.valueEncoders,
                v.fallbackEncoder,
                v.ignoreNullValues
            )
            encoder.add(`object`)
            // close finishes the JSON output, and the flush below pushes any buffered text into
            // the StringWriter before it is read.
            encoder.close()
            encoder.jsonWriter.flush()
        } catch (e: IOException) {
            // Write errors are ignored; whatever was written is returned
        }

        // After a caught IOException this returns whatever text was written before the failure.
        return writer.toString()
    }

    /**
     * Fetches the transport factory from the provider on every call, then schedules the event
     * under a fixed transport name with JSON encoding.
     */
    fun logSessionEvent(event: SessionEvent) {
        val product = value as com.google.firebase.inject.Provider<*>
        val firelogTransport = product.get() as TransportFactory
        firelogTransport.getTransport("FIREBASE_APPQUALITY_SESSION", SessionEvent::class.java,
            Encoding.of("json"),
             Transformer<SessionEvent, ByteArray> { SessionEvents.SESSION_EVENT_ENCODER.encode(it).toByteArray() }
             )
            .schedule(Event.ofData(event), TransportScheduleCallback { })
    }

    /**
     * Stores the delegate on the helper held in value and passes it to each entry waiting in
     * binder.zac, in iteration order.
     */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun setListener(delegate: com.google.android.gms.dynamic.LifecycleDelegate) {
        val binder = value as com.google.android.gms.dynamic.DeferredLifecycleHelper<*>
        binder.zaa = delegate
        val iterator = binder.zac.iterator()
        while (iterator.hasNext()) {
            (iterator.next() as com.google.android.gms.dynamic.zah).zab(delegate)
        }
        // Clearing afterwards keeps a later call from passing a delegate to the same entries a
        // second time.
        binder.zac.clear()
        binder.zab = null
    }
}

/**
 * Whether the hidden View.computeFitSystemWindows was looked up yet (the lookup is tried once),
 * and the method found, if any.
 */
// Dagger's providers are invariant; the store provider serves as event store, guard and health
// metrics store alike.
@Suppress("UNCHECKED_CAST")
private fun <T> cast(provider: javax.inject.Provider<*>): javax.inject.Provider<T> = provider as javax.inject.Provider<T>

/**
 * Shared by every instance for the life of the process and used only by onApplyWindowInsets on
 * releases below API 29.
 */
private object FitSystemWindowsLookup {
    var initialized = false
    var method: Method? = null
}
