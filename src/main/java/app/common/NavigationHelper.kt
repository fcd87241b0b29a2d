/*
 * Central navigation for the app's screens: each entry point builds an Intent, attaches arguments
 * as Gson JSON strings or enum ordinals, starts the target and applies a slide transition.
 * Activity callers start screens directly. Fragment callers go through getSafeContext and
 * startFragmentActivity, which log and do nothing when the fragment is detached. Several members
 * are plain aliases of startActivityClearTop, startFragmentActivity, getSafeContext and goBack.
 * Target screens decode extras by the same keys and enum ordinals, so renaming a key or reordering
 * an enum's constants changes what they read.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.ui.JsonUtils
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Luminaire
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.data.models.Sensor
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireDetailsActivity
import com.renbevia.hcl.commissioning.information.InformationActivity
import com.renbevia.hcl.commissioning.information.InformationType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.manager.NodeDetailsMode
import com.renbevia.hcl.commissioning.menu.MenuActivity
import com.renbevia.hcl.commissioning.room.details.RoomDetailsActivity
import com.renbevia.hcl.commissioning.room.details.RoomDetailsUseCase
import com.renbevia.hcl.commissioning.room.list.RoomListActivity
import com.renbevia.hcl.commissioning.scanner.QRScannerActivity
import com.renbevia.hcl.commissioning.scanner.QRScannerUseCase
import com.renbevia.hcl.commissioning.sensor.SensorDetailsActivity

object NavigationHelper {

    /**
     * CLEAR_TOP makes an existing instance of clazz on the back stack come to the top, closing the
     * screens above it. With finish, the caller is closed too.
     */
    fun startActivityClearTop(
        activity: Activity,
        clazz: Class<out Activity>,
        finish: Boolean = true,
        animate: Boolean = true,
    ) {
        val intent = Intent(activity, clazz).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        activity.startActivity(intent)
        if (animate) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        if (finish) {
            activity.finish()
        }
    }

/**
 * The menu slides in from the left, and the caller stays open beneath it.
 */
@JvmStatic fun openMenu(activity: Activity): Unit = with(activity) {
    val intent = Intent(this, MenuActivity::class.java)
    this.startActivity(intent)
    this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
}

/**
 * Picks the detail screen from the node's hardware. A sensor node must be a Sensor instance, and
 * any other node, including one with null hardware, must be a Luminaire, or the cast throws
 * ClassCastException. Both branches start for result with request code 11. A null controlUnit is
 * serialized by Gson as the JSON text null.
 */
fun openNodeDetails(fragment: Fragment, controlUnit: ControlUnit?, node: Node, nodeDetailsMode: NodeDetailsMode): Unit = with(fragment) {
    if (node.hardware?.isSensor() == true) {
        val nodeSensor = node as Sensor
        val context = getSafeContext() ?: return
        val intent = Intent(context, SensorDetailsActivity::class.java).apply {
            putExtra("controlUnit", JsonUtils.gson.toJson(controlUnit))
            putExtra("node", JsonUtils.gson.toJson(nodeSensor))
            putExtra("sequenceNumber", nodeSensor.sequenceNumber)
            putExtra("nodeDetailsMode", nodeDetailsMode)
        }
        this.startFragmentActivity(intent, R.anim.slide_in_right, 11)
    } else {
        val nodeLuminaire = node as Luminaire
        val context = getSafeContext() ?: return
        val intent = Intent(context, LuminaireDetailsActivity::class.java).apply {
            putExtra("controlUnit", JsonUtils.gson.toJson(controlUnit))
            putExtra("node", JsonUtils.gson.toJson(nodeLuminaire))
            putExtra("sequenceNumber", nodeLuminaire.sequenceNumber)
            putExtra("nodeDetailsMode", nodeDetailsMode)
        }
        this.startFragmentActivity(intent, R.anim.slide_in_right, 11)
    }
}

/**
 * Passes the use case as its ordinal and the room as JSON only when present, so the scanner must
 * handle a missing room extra.
 */
fun openQrScannerForRoom(fragment: Fragment,
    room: Room?,
    qrScannerUseCase: QRScannerUseCase,
): Unit = with(fragment) {
    val context = getSafeContext() ?: return
    // A request code of 0 means the scanner is started without expecting a result
    val requestCode = if (qrScannerUseCase.requestCode == 0) {
        null
    } else {
        qrScannerUseCase.requestCode
    }

    val intent = Intent(context, QRScannerActivity::class.java).apply {
        putExtra("useCase", qrScannerUseCase.ordinal)
        if (room != null) putExtra("room", JsonUtils.gson.toJson(room))
    }
    // A null request code makes startFragmentActivity use plain startActivity, so no result comes
    // back to the fragment.
    this.startFragmentActivity(intent, R.anim.slide_in_left, requestCode = requestCode)
}

/**
 * Activity counterpart of openQrScannerForRoom, with an explicit request code and no room extra.
 */
@JvmStatic fun openQrScanner(activity: Activity, useCase: QRScannerUseCase, requestCode: Int = 0): Unit = with(activity) {
    val intent = Intent(this, QRScannerActivity::class.java).apply {
        putExtra("useCase", useCase.ordinal)
    }
    // A request code of 0 means the scanner is started without expecting a result
    if (requestCode != 0) {
        startActivityForResult(intent, requestCode)
    } else {
        startActivity(intent)
    }

    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
}

/**
 * Brings an existing RoomDetailsActivity to the top. The use case extra is omitted when null, so
 * the receiver must handle its absence.
 */
@JvmStatic fun openRoomDetails(activity: Activity, room: Room, roomDetailsUseCase: RoomDetailsUseCase?): Unit = with(activity) {
    val intent = Intent(this, RoomDetailsActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        putExtra("room", JsonUtils.gson.toJson(room))
        if (roomDetailsUseCase != null) putExtra("roomDetailsUseCase", roomDetailsUseCase.ordinal)
    }
    this.startActivity(intent)
    this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
}

/**
 * Always finishes the caller, because finish keeps its default of true.
 */
fun openRoomList(activity: Activity, animate: Boolean): Unit = with(activity) {
    NavigationHelper.startActivityClearTop(this, RoomListActivity::class.java, animate = animate)
}

/**
 * Always opens the WHERE_ARE_MY_DEVICES information page, passed as an ordinal.
 */
fun openInformation(activity: Activity): Unit = with(activity) {
    val intent = Intent(this, InformationActivity::class.java).apply {
        putExtra("informationType", InformationType.WHERE_ARE_MY_DEVICES.ordinal)
    }
    this.startActivity(intent)
    this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
}

/**
 * Returns the fragment's context, or null (after logging an error) if the fragment
 * is not attached.
 */
fun Fragment.getSafeContext(): Context? {
    if (context == null) {
        Logger.log(
            Logger.LogType.ERROR,
            "Can not navigate to destination because fragment is not attached or already detached"
        )
    }
    return context
}
/**
 * Returns early while the fragment is not added, because a detached fragment cannot start
 * activities. animation sets the enter transition, the exit is always slide_out_left, and the
 * transition is skipped when the host activity is null.
 */
fun Fragment.startFragmentActivity(
    intent: Intent,
    animation: Int? = null,
    requestCode: Int? = null
) {
    if (!this.isAdded) {
        Logger.log(
            Logger.LogType.ERROR,
            "Can not navigate to destination because fragment is not attached or already detached"
        )
        return
    }
    if (requestCode == null) {
        this.startActivity(intent)
    } else {
        this.startActivityForResult(intent, requestCode)
    }
    animation?.let { anim ->
        this.activity?.overridePendingTransition(anim, R.anim.slide_out_left)
    }
}

    // The help button of the detecting screen opens the same explainer.
    @JvmStatic fun openHelp(activity: Activity) = openInformation(activity)

    /**
     * launch and startActivity are identical aliases; unlike startActivityClearTop, they take
     * finish and animate with no defaults.
     */
    @JvmStatic fun launch(activity: Activity, clazz: Class<out Activity>, finish: Boolean, animate: Boolean) =
        startActivityClearTop(activity, clazz, finish, animate)

    @JvmStatic fun startActivity(activity: Activity, clazz: Class<out Activity>, finish: Boolean, animate: Boolean) =
        startActivityClearTop(activity, clazz, finish, animate)

    /**
     * Uses no animation and no request code, so the target starts as a plain startActivity.
     */
    fun startActivity(intent: Intent, fragment: Fragment) = fragment.startFragmentActivity(intent)

    /**
     * Behaves exactly like startFragmentActivityWithDefaults; both require an animation and a
     * request code.
     */
    fun startForResult(intent: Intent, fragment: Fragment, animation: Int, requestCode: Int) =
        fragment.startFragmentActivity(intent, animation, requestCode)

    fun startFragmentActivityWithDefaults(intent: Intent, fragment: Fragment, animation: Int, requestCode: Int) =
        fragment.startFragmentActivity(intent, animation, requestCode)

    /**
     * Both contextOf and getContext return null and log an error when the fragment is detached.
     */
    fun contextOf(fragment: Fragment) = fragment.getSafeContext()

    fun getContext(fragment: Fragment) = fragment.getSafeContext()

    /**
     * Closes [activity]; with [animate] the screen slides out to the right.
     */
    @JvmStatic fun goBack(activity: Activity, animate: Boolean) {
        // finish comes first, and the override then sets the close transition so the screen below
        // stays put while this one slides out to the right.
        activity.finish()
        if (animate) {
            activity.overridePendingTransition(R.anim.stay_in_place, R.anim.slide_out_right)
        }
    }

    /**
     * Alias of goBack.
     */
    fun finishActivity(activity: Activity, animate: Boolean) = goBack(activity, animate)

    fun navigateBack(activity: Activity, animate: Boolean) = goBack(activity, animate)
}
