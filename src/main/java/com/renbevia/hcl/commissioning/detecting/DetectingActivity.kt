/*
 * Runs the nearby-device detection screen. It binds a DetectingPresenter as the layout's view
 * model and starts a scan from onStart once onboarding has been seen. Permission results are fed
 * back into the presenter's startScan with granted set to true. The presenter drives the radar
 * through playIntroAnimation and the DetectingView method playOutroAnimation, and setRadarVisible
 * swaps the radar with the status text. The intro chains into an endless loop, and the outro's
 * listener hides the radar again when it finishes.
 */
package com.renbevia.hcl.commissioning.detecting

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import app.common.CameraPermissions
import app.common.LanguagePreferences
import app.common.LocationPermissions
import app.common.NavigationHelper
import app.commissioning.detecting.PermissionRequestRunnable as PermissionRequestAction
import app.databinding.DetectingActivityBinding
import androidx.core.app.ActivityCompat as PermissionDispatcher
import androidx.core.content.ContextCompat as ContextPermissions
import app.ui.DialogHelper
import app.ui.base.BaseActivity
import app.ui.base.CallbackHandler
import app.ui2.BluetoothPermissions
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.renbevia.hcl.commissioning.detecting.DetectingPresenter.DetectingView
import com.renbevia.hcl.commissioning.video.OnboardingVideoActivity
import com.renbevia.hcl.commissioning.R

class DetectingActivity : BaseActivity(), DetectingView {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Created in onCreate with this activity as its view, so nothing may touch it before onCreate
     * has run.
     */
    lateinit var presenter: DetectingPresenter
    private lateinit var binding: DetectingActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_detecting)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setLogo(R.drawable.menu_icon)
        // Clearing the title leaves only the logo showing in the toolbar.
        toolbar.title = ""

        setSupportActionBar(toolbar)
        presenter = DetectingPresenter(this)
        // Binding the presenter lets the layout observe its scanning property, which the presenter
        // refreshes through notifyPropertyChanged.
        binding.viewModel = presenter

        binding.successAnimation.setPerformanceTrackingEnabled(true)
        binding.successAnimation.enableMergePathsForKitKatAndAbove(true)

        // On first run the onboarding video is launched on top. onStart checks the same flag, so
        // no scan starts while onboarding is unseen.
        if (!LanguagePreferences.getInstance(presenter.view.activity).preferences.getBoolean("isOnboardingSeen", false)) {
            val activity = presenter.view.activity
            activity.startActivity(Intent(activity, OnboardingVideoActivity::class.java))
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out_slow)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.detecting, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuItem) {
            NavigationHelper.openMenu(presenter.view.activity)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Request code 101 is the one DetectingPresenter passes when it asks for Bluetooth
        // permissions; code 2 is handled here as the location result.
        when (requestCode) {
            2 -> {
                if (LocationPermissions.hasLocationPermission(this)) {
                    // Passing true lets startScan prompt again even if it has already asked once
                    // to enable Bluetooth or for location.
                    presenter.startScan(true)
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A rationale dialog appears only when the system still allows explaining
                        // a location permission. Otherwise nothing more happens here and no scan
                        // starts.
                        val shouldShowRationale = LocationPermissions.permissions.any { PermissionDispatcher.shouldShowRequestPermissionRationale(this, it) }

                        if (shouldShowRationale) {
                            DialogHelper.createDialog(this, 2132017154, R.string.location_permission_necessary_message, 2131952031, R.string.ok,
                                                      PermissionRequestAction(this, 1), 0, null, null)
                        }
                    }
                }
            }

            101 -> {
                // The scan restarts only when every Bluetooth permission is granted or the device
                // runs below Android 12 (API 31). Otherwise one of the two dialogs below is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && BluetoothPermissions.permissions.any { ContextPermissions.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }) {
                    val shouldShowRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                            BluetoothPermissions.permissions.any { PermissionDispatcher.shouldShowRequestPermissionRationale(this, it) }

                    if (shouldShowRationale) {
                        DialogHelper.createDialog(this, 2132017154, R.string.bluetooth_permission_necessary_message, 2131952029, R.string.ok,
                                                  PermissionRequestAction(this, 0), 0, null, null)
                    } else {
                        // When no rationale may be shown, this dialog has no positive action, so
                        // the user is not asked again from here.
                        DialogHelper.createDialog(this, 2132017154, R.string.bluetooth_permission_error_title, R.string.bluetooth_permission_error_message,
                                                  R.string.ok, null, 0, null, null)
                    }
                } else {
                    presenter.startScan(true)
                }
            }
        }

        // Runs for every request code, after the branches above, so camera permission results also
        // pass through this callback.
        CameraPermissions.onPermissionResult(requestCode, grantResults, CallbackHandler(2, this))
    }

    override fun onStart() {
        super.onStart()
        // Runs on each return to the foreground, so coming back from the onboarding video starts
        // the scan once the flag reads true.
        if (LanguagePreferences.getInstance(presenter.view.activity).preferences.getBoolean("isOnboardingSeen", false)) {
            presenter.startScan(false)
        }
    }

    fun playIntroAnimation() {
        setRadarVisible(true)

        binding.loadingAnimation.playAnimation()

        binding.successAnimation.apply {
            setAnimation("animations/radar_intro.json")
            repeatCount = 0
            addAnimatorListener(object : AnimatorListenerAdapter() {
                // All listeners, this one included, are removed before the loop starts. Otherwise
                // the end of a later outro on the same view would fire this listener again and
                // restart the loop.
                override fun onAnimationEnd(animation: Animator) {
                    binding.successAnimation.apply {
                        removeAllAnimatorListeners()
                        setAnimation("animations/radar_loop.json")
                        // The loop repeats until playOutroAnimation replaces it with the outro.
                        repeatCount = LottieDrawable.INFINITE
                        playAnimation()
                    }
                }
            })
            playAnimation()
        }
    }

    override fun playOutroAnimation() {
        binding.successAnimation.apply {
            setAnimation("animations/radar_outro.json")
            repeatCount = 0
            // The listener built here hides the radar again when the outro finishes.
            addAnimatorListener(RadarOutroListener(this, this@DetectingActivity))
            playAnimation()
        }
    }

    /**
     * Satisfies DetectingView, giving the presenter a context for dialogs, storage, permissions
     * and navigation.
     */
    override val activity: Activity
        get() = this

    fun setRadarVisible(visible: Boolean) {
        // The status text and the radar are always set to opposite visibility, so exactly one of
        // them shows.
        binding.statusText.visibility = if (visible) View.GONE else View.VISIBLE
        binding.successAnimation.visibility = if (visible) View.VISIBLE else View.GONE
        binding.successAnimation.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Ends the outro once it has finished and returns the screen to the status text, using the
     * view and activity it was built with.
     */
    class RadarOutroListener(private val view: LottieAnimationView, private val activity: DetectingActivity) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.apply {
                // Clearing listeners first keeps this listener from running again on a later
                // animation of the same view.
                removeAllAnimatorListeners()
                cancelAnimation()
            }

            activity.setRadarVisible(false)
        }
    }
}
