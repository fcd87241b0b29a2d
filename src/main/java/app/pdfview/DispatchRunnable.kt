package app.pdfview

import android.app.Activity
import android.content.Intent
import android.graphics.pdf.PdfRenderer
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.i_2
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
import components.LazyProviderSet
import components.OnceProvider
import crashlytics.ReportQueue
import app.databinding.TermsBindingBase
import events.Event
import events.EventHandler
import functions.Callback
import inject.Provider
import logging.Logging
import runtime.TransportImpl
import runtime.TransportRuntime
import app.ui.DialogHelper
import util.CollectionUtils
import java.util.concurrent.CountDownLatch

/**
 * A single Runnable serves many posted actions. jType selects the action and decides how jRef and
 * jFun are cast, so a mismatched pair throws ClassCastException when run.
 */
class DispatchRunnable(jClass: Any?, type: Int, jFun: Any?) : Runnable {
    val jRef: Any?
    val jType: Int
    val jFun: Any?

    override fun run() {
        // Any type outside 0–11 is treated as the edit-text focus action. In that case a null jFun
        // only requests focus.
        when (jType) {
            0 -> (jRef as PdfPresenter).view.showPdf(jFun as PdfRenderer)
            1 -> {
                val optional = jRef as OnceProvider
                val provider = jFun as Provider
                // The delegate may only be replaced once.
                if (optional.delegate !== OnceProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is taken and cleared under the lock, so only one caller gets
                // it. It is invoked after the lock is released.
                val handler = synchronized(optional) {
                    val pending = optional.handler
                    optional.handler = null
                    optional.delegate = provider
                    pending
                }
                handler.handle(provider)
            }
            2 -> {
                val set = jRef as LazyProviderSet
                val provider = jFun as Provider
                synchronized(set) {
                    // Keep the provider until the values are resolved.
                    if (set.values == null) {
                        set.pending.add(provider)
                    } else {
                        set.values.add(provider.get())
                    }
                }
            }
            // Here jRef is a map entry whose key is the handler.
            3 -> ((jRef as Map.Entry<*, *>).key as EventHandler).handle(jFun as Event)
            4 -> (jRef as CyviRiaPresenter).view.showState(jFun as CyviRiaState)
            5 -> (jRef as CyviRiaPresenter).view.showLoader(jFun as LoaderType)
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
            // Any Exception from the upload is swallowed. The latch is still counted down
            // afterwards, so a thread waiting on it is released.
            10 -> {
                jRef as ReportQueue
                try {
                    val transport = jRef.transport
                    val priority = Priority.HIGHEST
                    if (transport is TransportImpl) {
                        val context = transport.transportContext.withPriority(priority)
                        TransportRuntime.getInstance().uploader.logAndUpdateState(context, 1)
                    } else {
                        // A transport that is not a TransportImpl is not uploaded. It only
                        // produces a warning when WARN logging is enabled.
                        val tag = Logging.getTag("ForcedSender")
                        if (Log.isLoggable(tag, Log.WARN)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport))
                        }
                    }
                } catch (ignored: Exception) {
                }
                (jFun as CountDownLatch).countDown()
            }
            11 -> (jRef as Callback<i_2>).invoke(jFun as i_2)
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
