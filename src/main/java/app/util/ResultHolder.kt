/*
 * Holds three untyped slots whose meaning depends on a role flag picked by the constructor. The
 * roles are: a realtime remote-config client with its listener set, lazily parsed navigation
 * arguments, a deep-link request, an activity-result launcher bound to a registry key, or path and
 * opacity animations built from masks. Each method casts the slots to the types its own role
 * stores, so calling it under another role fails at a cast. launch and unregister work directly on
 * ActivityResultRegistry's internal maps, which is why invisible-member access is suppressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import androidx.navigation.methodMap
import androidx.navigation.methodSignature
import com.airbnb.lottie.model.content.Mask
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import java.util.concurrent.ScheduledExecutorService
import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

// flag selects the role: 0 realtime config updates, 1 lazy navigation arguments,
// 2 deep link request, 3 activity result launcher, 6 mask animations
class ResultHolder(flag: Int) : Lazy<Any?> {
   /**
    * The role selector, assigned in init from the primary constructor argument. Only toString
    * reads it, and it treats only role 2 specially.
    */
   var flag: Int;
   var first: Any? = null;
   var second: Any? = null;
   var third: Any? = null;

  /**
   * Role 1: first is the NavArgs class and second produces the Bundle to parse. third stays null
   * until value is first read.
   */
  constructor(navArgsClass: ClassReference, argumentProducer: () -> Bundle) : this(1) {
    this.first = navArgsClass
    this.second = argumentProducer
  }
  constructor(first: Any?, second: Any?, third: Any?, flag: Int) : this(flag) {
    this.first = first
    this.second = second
    this.third = third
  }
  /**
   * Role 3: the registry, the key and the contract, which launch and unregister read back in that
   * order.
   */
  constructor(registry: ActivityResultRegistry, key: String, contract: ActivityResultContract<*, *>) : this(3) {
    this.first = registry
    this.second = key
    this.third = contract
  }

  init {
    this.flag = flag;
  }

  /**
   * Role 2 keeps the intent's data uri, action and mime type in first, second and third, which
   * toString prints.
   */
  constructor(intent: Intent) : this(intent.data, intent.action, intent.type, 2)

  /**
   * Role 6: for each mask, the path animation goes into first and the opacity animation into
   * second at the same index. third keeps the source list.
   */
  constructor(masks: List<*>) : this(6) {
    this.third = masks
    this.first = ArrayList<Any?>(masks.size)
    this.second = ArrayList<Any?>(masks.size)
    for (i in masks.indices) {
      @Suppress("UNCHECKED_CAST")
      (first as ArrayList<Any?>).add((masks[i] as Mask).maskPath.createAnimation())
      @Suppress("UNCHECKED_CAST")
      (second as ArrayList<Any?>).add((masks[i] as Mask).opacity.createAnimation())
    }
  }

  constructor(
    firebaseApp: FirebaseApp,
    installations: FirebaseInstallationsApi,
    fetchHandler: ConfigFetchHandler,
    activatedCache: ConfigCacheClient,
    context: Context,
    namespace: String,
    metadataClient: ConfigMetadataClient,
    scheduledExecutor: ScheduledExecutorService
  ) : this(0) {
    // This set instance is shared with the realtime client, so listeners added through first are
    // in the set the client holds.
    val listeners = LinkedHashSet<ConfigUpdateListener>()
    this.first = listeners
    this.second = ConfigRealtimeHttpClient(
      firebaseApp, installations, fetchHandler, activatedCache, context, namespace, listeners,
      metadataClient, scheduledExecutor
    )
    this.third = installations
  }

  @Synchronized
  fun fetchIfPending() {
    // Opens a realtime connection with zero delay only while at least one listener is registered.
    // The method is synchronized on this holder.
    if (!(first as LinkedHashSet<*>).isEmpty()) {
      (second as ConfigRealtimeHttpClient).makeRealtimeHttpConnection(0L)
    }
  }

  fun launch(input: Any?) {
    val registry = first as ActivityResultRegistry
    val key = second as String
    val requestCode = registry.mKeyToRc[key]
    @Suppress("UNCHECKED_CAST")
    val contract = third as ActivityResultContract<Any?, Any?>
    // A missing request code means the key was never registered or has since been removed by
    // unregister.
    if (requestCode == null) {
      throw IllegalStateException(
        "Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + input + ". You " +
            "must ensure the ActivityResultLauncher is registered before calling launch()."
      );
    }
    // The key is marked as launched before onLaunch and unmarked if onLaunch throws, so a failed
    // launch leaves no stale mark.
    val launchedKeys = registry.mLaunchedKeys
    launchedKeys.add(key)
    try {
      registry.onLaunch(requestCode, contract, input, null)
    } catch (e: Exception) {
      launchedKeys.remove(key)
      throw e
    }
  }

  fun unregister() {
    val registry = first as ActivityResultRegistry
    val key = second as String
    // A key still marked as launched keeps its request-code mapping. Its callback, pending results
    // and lifecycle container are removed either way.
    if (!registry.mLaunchedKeys.contains(key)) {
      val requestCode = registry.mKeyToRc.remove(key)
      if (requestCode != null) {
        registry.mRcToKey.remove(requestCode)
      }
    }
    registry.mKeyToCallback.remove(key)
    val parsedPendingResults = registry.mParsedPendingResults
    if (parsedPendingResults.containsKey(key)) {
      Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + parsedPendingResults[key])
      parsedPendingResults.remove(key)
    }
    val pendingResults = registry.mPendingResults
    if (pendingResults.containsKey(key)) {
      val pendingResult = BundleCompat.getParcelable(pendingResults, key, ActivityResult::class.java)
      Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + pendingResult)
      pendingResults.remove(key)
    }
    // Clears and removes any lifecycle container still registered for the key
    val lifecycleContainer = registry.mKeyToLifecycleContainers[key]
    if (lifecycleContainer != null) {
      lifecycleContainer.clearObservers()
      registry.mKeyToLifecycleContainers.remove(key)
    }
  }

  @Suppress("UNCHECKED_CAST")
  override val value: Any?
    get() {
      // third caches the parsed arguments. The first read runs the producer and calls the class's
      // static fromBundle through reflection, caching that Method in methodMap. Later reads return
      // the cached instance.
      var args = third as NavArgs?
      if (args == null) {
        val arguments = (second as () -> Bundle)()
        val navArgsClass = first as KClass<out NavArgs>
        val method = methodMap[navArgsClass]
          ?: navArgsClass.java.getMethod("fromBundle", *methodSignature).also { methodMap[navArgsClass] = it }
        args = method.invoke(null, arguments) as NavArgs
        third = args
      }
      return args;
    }

  /**
   * This is true once value has parsed and cached the arguments.
   */
  override fun isInitialized(): Boolean = third != null

  override fun toString(): String {
    when (flag) {
      // Only non-null parts are printed. For example, an intent with no data, action
      // android.intent.action.VIEW and no type gives "NavDeepLinkRequest{
      // action=android.intent.action.VIEW }".
      2 -> {
        val sb = StringBuilder("NavDeepLinkRequest{")
        val uri = first as Uri?
        if (uri != null) {
          sb.append(" uri=");
          sb.append(uri.toString());
        }
        val action = second as String?
        if (action != null) {
          sb.append(" action=");
          sb.append(action);
        }
        val mimeType = third as String?
        if (mimeType != null) {
          sb.append(" mimetype=");
          sb.append(mimeType);
        }
        sb.append(" }");

        return sb.toString();
      }
      else -> return super.toString()
    }
  }
}
