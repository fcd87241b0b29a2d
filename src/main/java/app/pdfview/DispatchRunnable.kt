/*
 * Wraps one deferred action as a Runnable: it stores a target object, an integer selector and an
 * argument, and run() casts the two objects to the types that the selector implies before doing
 * that one action. The actions include passing a PdfRenderer to a view, supplying a provider to an
 * OptionalProvider or LazySet, delivering an event, updating views, closing the QR scanner with a
 * result, sending queued reports, calling a lambda, or focusing an edit text. PdfPresenter posts
 * it through runOnUiThread with selector 0. The fields are set once in init and never change.
 */
package app.pdfview

import android.app.Activity
import android.content.Intent
import android.graphics.pdf.PdfRenderer
import android.util.Log
import android.view.inputmethod.InputMethodManager
import com.google.android.datatransport.Priority
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.replace.CyviRiaPresenter
import com.renbevia.hcl.commissioning.replace.CyviRiaState
import com.renbevia.hcl.commissioning.room.list.RoomListPresenter
import com.renbevia.hcl.commissioning.scanner.QRScannerActivity
import com.renbevia.hcl.commissioning.terms.TermsPresenter
import com.renbevia.hcl.commissioning.view.BioluxEditText
import com.google.firebase.components.LazySet
import com.google.firebase.components.OptionalProvider
import com.google.firebase.crashlytics.internal.send.ReportQueue
import app.databinding.TermsBindingBase
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.google.firebase.inject.Provider
import com.google.android.datatransport.runtime.ForcedSender
import app.ui.DialogHelper
import util.CollectionUtils
import java.util.concurrent.CountDownLatch

/**
 * The caller must pass jClass and jFun of the types that the chosen branch casts to, or run()
 * throws ClassCastException.
 */
class DispatchRunnable(jClass: Any?, type: Int, jFun: Any?) : Runnable {
    val jRef: Any?
    val jType: Int
    val jFun: Any?

    override fun run() {
        // Values 0 to 11 each pick one action. Any other value, such as 12 or -1, falls through to
        // the else branch, which focuses the edit text.
        when (jType) {
            0 -> (jRef as PdfPresenter).view.showPdf(jFun as PdfRenderer)
            1 -> {
                val optional = jRef as OptionalProvider<Any?>
                val provider = jFun as Provider<Any?>
                // The delegate may only be replaced once.
                if (optional.delegate !== OptionalProvider.EMPTY_PROVIDER) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Under the provider's lock, the pending handler is read and cleared and the
                // delegate is swapped in as one step. The handler is then called outside that
                // lock.
                val handler = synchronized(optional) {
                    val pending = optional.handler
                    optional.handler = null
                    optional.delegate = provider
                    pending
                }
                handler.handle(provider)
            }
            2 -> {
                val set = jRef as LazySet<Any?>
                val provider = jFun as Provider<Any?>
                // While actualSet is still null, the provider is queued for later. Once actualSet
                // exists, the provider's value is fetched right away and added.
                synchronized(set) {
                    // Keep the provider until the values are resolved.
                    if (set.actualSet == null) {
                        set.providers.add(provider)
                    } else {
                        set.actualSet.add(provider.get())
                    }
                }
            }
            // The map entry's key is the handler, and the event is passed to it. The entry's value
            // is not used.
            3 -> ((jRef as Map.Entry<*, *>).key as EventHandler<Any?>).handle(jFun as Event<Any?>)
            4 -> (jRef as CyviRiaPresenter).replaceView.showState(jFun as CyviRiaState)
            5 -> (jRef as CyviRiaPresenter).replaceView.showLoader(jFun as LoaderType)
            6 -> {
                (jRef as RoomListPresenter).view.onFactoryResetFailed()
                Logger.log(
                    Logger.LogType.ERROR,
                    "Failed to factory reset control unit!"
                )
                DialogHelper.showMessageDialog(
                    jFun as Activity,
                    CollectionUtils.getString(R.string.operation_failed),
                    null
                )
            }
            // The scanned string is returned to the caller as the "macForNodeDetails" extra with
            // RESULT_OK, and then the scanner activity finishes.
            7 -> {
                (jRef as QRScannerActivity).setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("macForNodeDetails", jFun as String)
                )
                jRef.finish()
            }
            8 -> (jRef as TermsBindingBase).pdfContainer.setAdapter(
                PdfPageAdapter(
                    jFun as PdfRenderer
                )
            )
            9 -> (jRef as TermsPresenter).view.showPdf(jFun as PdfRenderer)
            // Any exception from sending is swallowed, so the latch is always counted down and a
            // thread waiting on it can go on.
            10 -> {
                jRef as ReportQueue
                try {
                    val transport = jRef.transport
                    // A transport the runtime did not make is not uploaded; the runtime only
                    // logs a warning then.
                    ForcedSender.sendBlocking(transport, Priority.HIGHEST)
                } catch (ignored: Exception) {
                }
                (jFun as CountDownLatch).countDown()
            }
            // Here jRef is a one-argument function, and it is called with jFun.
            11 -> (jRef as (Any?) -> Unit).invoke(jFun)
            else -> {
                (jRef as BioluxEditText).requestFocus()
                (jFun as InputMethodManager?)?.showSoftInput(jRef, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    init {
        jRef = jClass
        jType = type
        this.jFun = jFun
    }
}
