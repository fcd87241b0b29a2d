/*
 * Reacts to the result of a connection step on the room details screen by managing the presenter's
 * session countdown. The two public constructors differ only in parameter order. (condition,
 * presenter) selects mode 1 and (presenter, condition) selects mode 0. Mode 0 starts a countdown
 * on success. Mode 1 cancels the countdown on both outcomes and shows a message only on failure.
 */
package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.utils.AppConstants
import util.CollectionUtils
import app.result.Result2

class RoomDetailsTimerHandler private constructor(
    private val condition: Result2<*, *>,
    private val presenter: RoomDetailsPresenter,
    private val mode: Int
) : (Any?) -> Unit {

    constructor(condition: Result2<*, *>, presenter: RoomDetailsPresenter) : this(condition, presenter, 1)

    constructor(presenter: RoomDetailsPresenter, condition: Result2<*, *>) : this(condition, presenter, 0)

    override fun invoke(o: Any?) {
        // The argument must be a FragmentActivity in both modes. The cast runs before the mode is
        // checked.
        o as androidx.fragment.app.FragmentActivity
        when (mode) {
            0 -> {
                val presenter = this.presenter
                val view: RoomDetailsPresenter.IRoomDetailsView = presenter.view
                view.hideLoader()
                if (condition.isSuccess()) {
                    val timeoutMillis = AppConstants.SESSION_TIMEOUT_MILLIS
                    // The view is given the full session length before the timer starts ticking.
                    view.showDuration(timeoutMillis)
                    val intervalMillis = AppConstants.TIMER_INTERVAL_MILLIS
                    // The started timer is kept on the presenter as sessionTimer, and it ticks at
                    // TIMER_INTERVAL_MILLIS until SESSION_TIMEOUT_MILLIS runs out.
                    presenter.sessionTimer = ConnectionCountdownTimer(presenter, timeoutMillis, intervalMillis).start()
                } else {
                    // On failure any running countdown is cancelled before the error title is
                    // shown.
                    presenter.cancelCountdownTimer()
                    view.showTitle(
                        CollectionUtils.getString(2131951906)
                    )
                }
            }
            else -> {
                val presenter = this.presenter
                if (condition.isSuccess()) {
                    presenter.cancelCountdownTimer()
                } else {
                    presenter.cancelCountdownTimer()
                    val message = CollectionUtils.getString(2131951896)
                    presenter.view.showTitle(message)
                }
            }
        }
    }
}
