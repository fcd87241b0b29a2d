package app.sessions

import E4.m_2

import J0.x_2

import a1.l_2
import a1.o_2

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Path
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.F_2
import androidx.core.view.Q_2
import androidx.core.view.r_2
import androidx.lifecycle.MutableLiveData

import com.google.android.datatransport.Priority
import com.google.firebase.sessions.settings.c_2
import com.google.gson.internal.p_2
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.demo.DemoPresenter
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.room.details.RoomDetailsCreateRoomPresenter
import com.renbevia.hcl.commissioning.room.details.RoomDetailsCommissionCallback

import communication.CommunicationManagers

import controlunit.ControlUnitInfoDownloader

import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit

import kotlin.time.DurationUnit

import n.l0_2

import okhttp3.z_2

import app.result.ResultCallback
import result.Status

import state.CommissioningState

import v0.t_2

// The kind selects which role this instance plays; value holds the object that role works on.
class SessionsDelegate(
    @JvmField val kind: Int,
    @JvmField var value: Any?
) : D4.a_2<Any?>,
    Z0.j_2, c_2,
    com.google.gson.internal.j_2, ResultCallback<Any?>, r_2, z0.e_2 {
    constructor(binder : g1.b_2?) : this(17, binder) {
        l_2.h(binder)
    }
    constructor(application: Context) : this(8, null) {
        val applicationInfo = application.packageManager
            .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        // A missing metadata bundle becomes an empty one, so the readers below never see null.
        this.value = applicationInfo.metaData ?: Bundle.EMPTY
    }
    constructor(value: Int): this(value, null) {
    // Kind 3 leaves value null, kind 18 gets an empty list, and kind 16 gets the insertion-ordered
    // set used by removeRoute.
    when(value) {
        3 -> {}
        15 -> this.value = okhttp3.internal.connection.h(c5.e_2.i, TimeUnit.MINUTES)
        18 -> this.value =  ArrayList<Any?>()
        16 -> this.value = LinkedHashSet<Any?>()
        else -> this.value = A3.a_2.e
    }

}
    override fun a(): Boolean? {
        val metadata = value as Bundle
            // Null means the key is absent, which is kept distinct from an explicit false.
            return if (metadata.containsKey("firebase_sessions_enabled")) {
                metadata.getBoolean("firebase_sessions_enabled")
            }
            else null
    }
    /**
     * The parcel is obtained from a pool and must go back through recycle(), which the finally
     * block does even when transact throws. If transact throws, the completion source is never
     * resolved.
     */
    override fun b(client: Any?, taskSource: Any?) {
        val apiClient = client as c1.d_2
        val completionSource = taskSource as u1.h<*>
        c1.c_2.i
        val service = apiClient.w() as c1.a_2
        val _data = Parcel.obtain()
        _data.writeInterfaceToken(service.c)
        j1.c_2.a
        // A null value is written as a 0 flag alone. A non-null value is written as a 1 flag
        // followed by its fields, so the reader checks the flag before reading the fields.
        val parcelable = value as o_2?
        if (parcelable == null) {
            _data.writeInt(0)
        } else {
            _data.writeInt(1)
            parcelable.writeToParcel(_data, 0)
        }
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY, so the call does not wait for the remote side and no
            // reply parcel is passed.
            service.b.transact(1, _data, null, 1)
        } finally {
            _data.recycle()
        }
        completionSource.a.o(null)
    }

    override fun c(): Double? {
            val metadata = value as Bundle
            return if (metadata.containsKey("firebase_sessions_sampling_rate")) {
                metadata.getDouble("firebase_sessions_sampling_rate")
            } else {
                null
            }
        }
    /**
     * The top inset passed on is 0 when the status guard view is shown and S1 is false. Otherwise
     * the original top inset passes through.
     */
    override fun d(
        view: View?,
        windowInsets: Q_2
    ): Q_2 {
        val systemWindowInsetTop = windowInsets.d()
        val delegate = value as g.j_2
        val insetTop = run {
            var updatedLastInsets = windowInsets.d()
            var showStatusGuard = false
            var mlpChanged = false
            val modeView = delegate.F1
            if (modeView != null) {
                if (modeView.layoutParams is ViewGroup.MarginLayoutParams) {
                    val mlp = delegate.F1.layoutParams as ViewGroup.MarginLayoutParams
                    if (delegate.F1.isShown) {
                        if (delegate.n2 == null) {
                            delegate.n2 = Rect()
                            delegate.o2 = Rect()
                        }
                        val newInsetRect = delegate.n2
                        val insetRect = delegate.o2
                        newInsetRect.set(
                            windowInsets.b(),
                            windowInsets.d(),
                            windowInsets.c(),
                            windowInsets.a()
                        )
                        val parentContentView = delegate.L1
                        // From API 29 the platform call is used directly. Older versions reach the
                        // hidden method by reflection.
                        if (Build.VERSION.SDK_INT >= 29) {
                            l0_2.a
                            l0_2.a_2.a(parentContentView, newInsetRect, insetRect)
                        } else {
                            if (!l0_2.a) {
                                // The flag is set before the lookup, so a failed lookup is never
                                // retried and the method stays null.
                                l0_2.a = true
                                try {
                                    l0_2.b =
                                        View::class.java.getDeclaredMethod(
                                            "computeFitSystemWindows",
                                            Rect::class.java,
                                            Rect::class.java
                                        )
                                    if (!l0_2.b.isAccessible) {
                                        l0_2.b.isAccessible = true
                                    }
                                } catch (t: NoSuchMethodException) {
                                    Log.d(
                                        "ViewUtils",
                                        "Could not find method computeFitSystemWindows. Oh well."
                                    )
                                }
                            }
                            val method: Method? = l0_2.b
                            // If the method is missing or fails, the rect keeps the raw window
                            // insets.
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
                        val newLastTopInset = newInsetRect.top
                        val newLastLeftInset = newInsetRect.left
                        val newLastRightInset = newInsetRect.right
                        val rootInsets = F_2.i(delegate.L1)
                        val newLeftInset = rootInsets?.b() ?:0
                        val newRightInset = rootInsets?.c() ?:0
                        // The margins are written only when they differ, and mlpChanged makes the
                        // layout params get reassigned once at the end.
                        if (mlp.topMargin != newLastTopInset || mlp.leftMargin != newLastLeftInset || mlp.rightMargin != newLastRightInset) {
                            mlp.topMargin = newLastTopInset
                            mlp.leftMargin = newLastLeftInset
                            mlp.rightMargin = newLastRightInset

                            mlpChanged = true
                        }
                        val context = delegate.X

                        // Force the status bar guard view to have what we need
                        if (newLastTopInset > 0 && delegate.N1 == null) {
                            delegate.N1 = View(context)
                            delegate.N1.setVisibility(View.GONE)
                            val lp: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                                -1,
                                mlp.topMargin,
                                Gravity.TOP or Gravity.LEFT
                            )
                            lp.leftMargin = newLeftInset
                            lp.rightMargin = newRightInset
                            delegate.L1.addView(delegate.N1, -1, lp)
                        } else {
                            // We already have a guard view, so update it to the view we now have
                            val statusBarGuard: View? = delegate.N1
                            if (statusBarGuard != null) {
                                val lp: ViewGroup.MarginLayoutParams =
                                    statusBarGuard.layoutParams as ViewGroup.MarginLayoutParams
                                if (lp.height != mlp.topMargin || lp.leftMargin != newLeftInset || lp.rightMargin != newRightInset) {
                                    lp.height = mlp.topMargin
                                    lp.leftMargin = newLeftInset
                                    lp.rightMargin = newRightInset
                                    delegate.N1
                                        .setLayoutParams(lp)
                                }
                            }
                        }
                        showStatusGuard = delegate.N1 != null
                        // Color the guard view before it becomes visible
                        if (showStatusGuard && delegate.N1.getVisibility() != View.VISIBLE) {
                            // Flag 8192 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which picks between
                            // the two colours. The colour is set only while the view is not yet
                            // visible.
                            delegate.N1.setBackgroundColor(
                                if ((delegate.N1.getWindowSystemUiVisibility() and 8192) != 0)
                                C.a_2.b(context, 2131034118) else C.a_2.b(context, 2131034117)
                            )
                        }
                        if (!delegate.S1 && showStatusGuard) {
                            updatedLastInsets = 0
                        }
                    } else {
                        // When the mode view is hidden, its top margin is cleared so no gap is
                        // left above it.
                        if (mlp.topMargin != 0) {
                            mlp.topMargin = 0
                            mlpChanged = true
                        }
                    }
                    if (mlpChanged) {
                        delegate.F1.layoutParams = mlp
                    }
                }
            }
            val statusBarGuard = delegate.N1
            if (statusBarGuard != null) {
                // 0 is VISIBLE and 8 is GONE.
                statusBarGuard.visibility = if (showStatusGuard) 0 else 8
            }
            updatedLastInsets
        }

        // New insets are built only when the top value changed; otherwise the same object is
        // passed on.
        return F_2.m(view, if (systemWindowInsetTop != insetTop) windowInsets.f(windowInsets.b(), insetTop, windowInsets.c(), windowInsets.a()) else windowInsets)

    }

    override fun e(): U4.a_2? {
            val metadata = value as Bundle
            return if (metadata.containsKey("firebase_sessions_sessions_restart_timeout")) {
                // The value is read as whole seconds. For example, 1800 becomes a 30-minute
                // duration.
                U4.a_2(f1.a_2.C(metadata.getInt("firebase_sessions_sessions_restart_timeout"), DurationUnit.SECONDS))
            } else {
                null
            }
        }

    override suspend fun f(): m_2 = m_2.a
    override fun onResult(nearbyDeviceResult: Status<Any?>) {
        when(kind) {
            10 -> {
                val code = nearbyDeviceResult.error
                val presenter = value as DemoPresenter
                val uiStateLiveData = presenter.uiState
                // An error result, or a success with no value, posts false.
                if (code != null) {
                    uiStateLiveData.postValue(false)
                    return
                }
                val result = nearbyDeviceResult.value
                if (result != null) {
                    (presenter.uiState as MutableLiveData<Any?>).postValue(result)
                    return
                }
                uiStateLiveData.postValue(false)
            }
            else -> {
                val status = nearbyDeviceResult

                if (!status.isSuccess()) {
                    return
                } else {
                    nearbyDeviceResult.value?.let {

                        // The device is stored globally and scanning stops before the control unit
                        // is checked, so both happen even when the method returns early.
                        CommissioningState.bleDevice = it as BLEDevice
                        val presenter = value as RoomDetailsCreateRoomPresenter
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
                        // A manager that already exists for this device is reused; otherwise one
                        // is created for the control unit and device pair.
                        CommissioningState.communicationManager = room.getControlUnit()?.let { devicecu ->
                            CommissioningState.bleDevice?.let { devicechar ->
                                CommunicationManagers.getManager(devicechar)
                                    ?: CommunicationManagers.createManager(
                                        devicecu,
                                        devicechar
                                    )
                            }
                        }
                        if (CommissioningState.communicationManager == null || room.getControlUnit() == null
                            || CommissioningState.bleDevice == null
                        ) return
                        // The loader is shown only after every precondition holds, so an early
                        // return leaves no loader on screen.
                        val activity = presenter.view.getActivity() ?: return
                        room.getControlUnit()?.let {
                            presenter.view.showLoader(LoaderType.DOWNLOAD_CU_INFO)
                            CommissioningState.bleDevice?.let { it1 ->
                                (presenter.infoDownloader.value as ControlUnitInfoDownloader).download(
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

    override fun get(): Any? {
        return value
    }

    override fun h(): w0.a_2 {
        val t = value as List<F0.a_2>
        // This throws on an empty list.
        if (t[0].c()) {
            return w0.e_2(1, t)
        }
        return w0.h(t)
    }


    override fun i(): Any? {
        val type = value as Class<*>
        try {
            return p_2.a.a(type)
        } catch (e: Exception) {
            // The original failure is kept as the cause.
            throw RuntimeException("Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
        }
    }

    override fun j(): List<*> {
        return value as List<*>
    }

    override fun k(): Boolean {
            val t = value as List<F0.a_2>
            // This is true only for a list of exactly one element whose c() holds.
            return t.size == 1 && t[0].c()
        }
    fun applyTransforms(dst: Path) {
        val t = value as ArrayList<t_2?>
        // Transforms are applied from last to first. Null entries and entries with a set are
        // skipped.
        for (i in t.size - 1 downTo 0) {
            val tt = t[i]
            E0.h.a
            if (tt != null && !tt.a) {
                // The first two values are divided by 100 and the third by 360. For example, 50,
                // 50 and 90 become 0.5, 0.5 and 0.25.
                E0.h.a(dst, tt.d.l() / 100f, tt.e.l() / 100f, tt.f.l() / 360f)
            }
        }
    }

    fun buildComponent(): J0.k_2 {
        val application =
            value as Context? ?: throw IllegalStateException(
                Context::class.java.canonicalName + " must be set"
            )
        val component = J0.k_2()
        component.c = L0.a_2.a(J0.o_2.a_2.a)
        // The order matters: d, k and q must be assigned before the lines below read them back
        // from the component.
        val contextProvider = SessionsDelegate(4, application)
        component.d = contextProvider
        val contextFactory = K0.h(contextProvider, 0)
        component.k = L0.a_2.a(A3.b_2(contextProvider, 5, contextFactory))
        val appContext = component.d
        component.q = K0.h(appContext, 1)
        val dbProvider = L0.a_2.a(O0.d_2(appContext))
        val qualifiedContext = component.q
        val storeProvider = L0.a_2.a(x_2(qualifiedContext, dbProvider))
        component.x = storeProvider
        val clock = O0.d_2()
        val context = component.d
        val schedulerConfig = O0.e_2(context, storeProvider, clock)
        val executorProvider = component.c
        val backendProvider = component.k
        val scheduler = x_2(executorProvider, backendProvider, schedulerConfig, storeProvider, storeProvider)
        val uploader = P0.h(context, backendProvider, storeProvider, schedulerConfig, executorProvider, storeProvider, storeProvider)
        val initializer = O0.e_2(executorProvider, storeProvider, schedulerConfig, storeProvider)
        component.y = L0.a_2.a(x_2(scheduler, uploader, initializer))
        return component
    }


    fun removeRoute(route: z_2) {
        // This is guarded by this instance, so removals from the set, which is built for kind 16,
        // are serialized.
        synchronized(this) {
            (value as LinkedHashSet<z_2>).remove(route)
        }
    }

    fun toJson(`object`: Any?): String {
        val writer = StringWriter()
        try {
            val v = value as A2.c_2
            val encoder = A2.d_2(
                writer,
                v.a,
                v.b,
                v.c,
                v.d
            )
            encoder.h(`object`)
            encoder.j()
            encoder.b.flush()
        } catch (e: IOException) {
            // Write errors are ignored; whatever was written is returned
        }

        return writer.toString()
    }

    fun logSessionEvent(event: com.google.firebase.sessions.p_2) {
        val product = value as E2.b_2
        val firelogTransport = product.get() as G0.f_2
        firelogTransport.a("FIREBASE_APPQUALITY_SESSION",
            G0.b_2("json"),
             J3.a_2(17, this)
             )
            .a(G0.a_2(event, Priority.DEFAULT), androidx.privacysandbox.ads.adservices.java.internal.a_2(5))
    }

    fun setListener(delegate: o1.g_2) {
        val binder = value as g1.a_2
        // The delegate is set before the queued entries run, so they can use it. The queue is
        // emptied afterwards, so each entry runs once.
        binder.a = delegate
        val iterator = binder.c.iterator()
        while (iterator.hasNext()) {
            (iterator.next() as g1.j_2).a()
        }
        binder.c.clear()
        binder.b = null
    }
}
