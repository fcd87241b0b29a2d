/*
 * Shows a map on which the user taps a point to pick a location. A tap drops a single marker,
 * reverse-geocodes the point into a Location, titles the marker with city and country, stores the
 * Location in the presenter and enables the confirm item. onCreate reuses or adds the map fragment
 * under the tag "map" and requests the map asynchronously. onMapReady then sets up the controls,
 * the user's own location when permission is granted, and the click listener. finishWithLocation
 * returns a Location to the caller as JSON under the "location" extra.
 */
package com.renbevia.hcl.commissioning.map

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import app.ui.base.BaseActivity
import app.ui.base.CallbackHandler
import app.common.LocationPermissions
import app.common.NavigationHelper
import app.callbacks.CallbackDispatcher as NavigationListener
import app.ui.DialogHelper
import app.ui.JsonUtils
import app.ui.isOnline

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Location

import java.util.Locale

class LocationSelectorActivity : BaseActivity(), LocationPresenter.LocationView, OnMapReadyCallback, GoogleMap.OnMapClickListener {

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Created in onCreate before the map is requested, so onMapReady and onMapClick can rely on
     * it.
     */
    lateinit var presenter: LocationPresenter

    override val activity: Activity
        get() = this@LocationSelectorActivity

    /**
     * Found by tag or created in onCreate; the lifecycle overrides below forward to it.
     */
    private var mapFragment: SupportMapFragment? = null
    /**
     * Null until onMapReady runs; before then moveCameraTo and onMapClick do nothing.
     */
    private var googleMap: GoogleMap? = null
    /**
     * At most one marker exists, because each tap removes the previous one before adding a new
     * one.
     */
    private var marker: Marker? = null


    /**
     * Assigned at the end of onCreate, so setConfirmEnabled must not run before that.
     */
    lateinit var bottomNavigationView: BottomNavigationView

    override fun onLowMemory() {
        super.onLowMemory()
        mapFragment?.onLowMemory()
    }

    override fun onPause() {
        mapFragment?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapFragment?.onResume()
    }

    override fun moveCameraTo(location: Location?) {
        // Both a map and a location are needed; otherwise the call is dropped without effect.
        if (googleMap != null && location != null) {
            val latLng = LatLng(location.latitude, location.longitude)
            googleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        }
    }

    /**
     * The missing-permission lint check is suppressed because isMyLocationEnabled is set only
     * after hasLocationPermission returns true.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap?) {
        this.googleMap = googleMap

        val uiSettings = googleMap?.uiSettings
        uiSettings?.run {
            setZoomControlsEnabled(true)
            setCompassEnabled(true)
            setMyLocationButtonEnabled(true)
            setMapToolbarEnabled(false)
            setRotateGesturesEnabled(false)
        }

        // Without location permission, picking by tap still works, but neither the my-location
        // layer nor the last-location fetch runs.
        if (LocationPermissions.hasLocationPermission(this)) {
            googleMap?.isMyLocationEnabled = true
            LocationPermissions.fetchLastLocation(presenter.view.activity, CallbackHandler(11, presenter))
        }
        googleMap?.setOnMapClickListener(this)
    }

    override fun onMapClick(latLng: LatLng) {
        // Taps that arrive before the map is stored are ignored.
        val map = this.googleMap ?: return
        marker?.remove()
        // Anchor (0.5, 1.0) puts the bottom centre of the default pin on the tapped point, and
        // info-window anchor (0.5, 0.0) places the title at the top centre of the icon.
        marker = map.addMarker(MarkerOptions()
                .anchor(0.5f, 1.0f)
                .visible(true)
                .flat(false)
                .rotation(0.0f)
                .infoWindowAnchor(0.5f, 0.0f)
                .alpha(1.0f)
                .position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker()))
        // The call returns the Location directly, and it becomes the presenter's selection,
        // replacing any earlier one.
        val location = LocationPermissions.reverseGeocode(presenter.view.activity, latLng.latitude, latLng.longitude)
        showLocationTitle(location.city, location.country)
        presenter.selectedLocation = location
        setConfirmEnabled(true)
    }

    public fun finishWithLocation(location: Location?) {
        val intent = Intent()
        // A null location still finishes with RESULT_OK, only without the extra, so the caller has
        // to check whether the extra is present.
        if (location != null) {
            intent.putExtra("location", JsonUtils.gson.toJson(location))
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun showLocationTitle(city: String?, country: String?) {
        // Does nothing if no marker has been placed yet.
        marker?.run {
            // Locale.ROOT keeps the format independent of the device locale; a null value prints
            // as the text null, e.g. "Berlin, null".
            title = String.format(Locale.ROOT, "%s, %s", city, country)
            showInfoWindow()
        }
    }

    fun setConfirmEnabled(enabled: Boolean) {
        bottomNavigationView.menu.findItem(R.id.navigation_confirm).isEnabled = enabled
    }

    override fun onBackPressed() {
        // Back does not simply pop this screen; it hands navigation to
        // NavigationHelper.openRoomList.
        NavigationHelper.openRoomList(this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_selector)
        presenter = LocationPresenter(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setLogo(R.drawable.toolbar_logo)
        toolbar.setTitle("")
        setSupportActionBar(toolbar)

        // Is network connection available
        if (!isOnline(this)) {
            DialogHelper.showErrorMessageWithAction(this, R.string.device_is_not_online, null)
        }

        // After a configuration change the fragment manager may already hold the map fragment, so
        // it is looked up by tag first to avoid adding a second copy.
        var fragment = supportFragmentManager.findFragmentByTag("map")
        if (fragment != null) {
            mapFragment = fragment as SupportMapFragment
        }
        if (mapFragment == null) {
            fragment = SupportMapFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.mapFragment, fragment, "map")
            transaction.commit()
            mapFragment = fragment
        }
        // Initialized before getMapAsync so that CameraUpdateFactory and BitmapDescriptorFactory
        // can be used once the map is ready.
        MapsInitializer.initialize(this)
        mapFragment?.getMapAsync(this)

        bottomNavigationView = findViewById(R.id.bottom_navigation)
        bottomNavigationView.setOnNavigationItemSelectedListener(NavigationListener(1, this))
    }
}
