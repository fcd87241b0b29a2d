/*
 * Applies the result of starting or stopping a luminaire test to a LuminaireDetailsPresenter.
 * Constructor argument order picks the mode: (luminaire, result) handles a start and (result,
 * luminaire) handles a stop. For a start, the loader is hidden first. On success the start path
 * logs a TEST_NODE analytics event, shows the countdown and stores a running
 * LuminaireCountdownTimer on the presenter. On failure it dismisses the countdown and shows an
 * internal-error toast. For a stop, success cancels the countdown and failure shows a toast.
 */
package app.commissioning.testing

import android.os.Bundle
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireCountdownTimer
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireDetailsPresenter
import com.renbevia.hcl.commissioning.utils.AppConstants
import app.result.Result2
import util.CollectionUtils

class LuminaireTestRunnable : Runnable {
    // 0 handles the result of starting a test, anything else the result of stopping it
    val mode: Int
    val result: Result2<*, *>
    val luminaire: LuminaireDetailsPresenter

    constructor(result: Result2<*, *>, luminaire: LuminaireDetailsPresenter) {
        mode = 1
        this.result = result
        this.luminaire = luminaire
    }

    constructor(luminaire: LuminaireDetailsPresenter, result: Result2<*, *>) {
        mode = 0
        this.luminaire = luminaire
        this.result = result
    }

    override fun run() {
        when (mode) {
            0 -> {
                luminaire.view.hideLoader()
                if (result.isSuccess()) {
                    val service = AnalyticsService.getInstance(luminaire.view.activity)
                    val bundle = Bundle()
                    AnalyticsService.addNodeParams(bundle, luminaire.node)
                    service.logEvent(AnalyticsService.Event.TEST_NODE, bundle)
                    // The countdown view and the timer both use TEST_DURATION_MILLIS, and the
                    // timer ticks every COUNTDOWN_INTERVAL_MILLIS.
                    luminaire.view.showCountdown(AppConstants.TEST_DURATION_MILLIS)

                    // The stored reference replaces any timer held from an earlier start.
                    luminaire.countdownTimer = LuminaireCountdownTimer(
                        luminaire,
                        AppConstants.TEST_DURATION_MILLIS,
                        AppConstants.COUNTDOWN_INTERVAL_MILLIS
                    ).start()
                } else {
                    luminaire.view.dismissCountdown()
                    luminaire.view.showToast(CollectionUtils.getString(R.string.an_internal_error_has_occurred))
                }
            }
            else -> {
                if (result.isSuccess()) {
                    luminaire.cancelCountdown()
                } else {
                    luminaire.view.showToast(CollectionUtils.getString(R.string.failed_to_stop_test))
                }
            }
        }
    }
}
