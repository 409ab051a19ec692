/*
 * Fetches the device's last known location for a caller, first guiding the user through the
 * location permission and the device location setting with dialogs. getLocation stores the
 * caller's callback in locationCallback, and every result is reported there, with null for any
 * denial or failure. A result may come directly or after the system permission request returns
 * through rxRestart under request code 7. PermissionResultController holds persistent flags that
 * stop the rejected-permission and enable-location dialogs from repeating until reEnableGpsPrompts
 * resets them.
 */
package no.fenrivex.android.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.rx.RxState
import no.fenrivex.android.rx.RxStateRestart
import no.fenrivex.android.util.permissions.PermissionResultController
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.dna.R

@StabilityInferred(parameters = 0)
class LocationProviderImpl(
    val context: Context
) : LocationProvider {

    private var locationCallback: ((Location?) -> Unit)? = null
    private val permissionResultController = PermissionResultController(context)
    private var permissionGrantedCallback: ((Location?) -> Unit)? = null

    // 7 is the request code used for the location permission request
    private val rxRestart = RxStateRestart { what ->
        if (what == 7) {
            // Runs after the permission request returns. The permission is checked again rather
            // than read from the request result, and the location is fetched with the
            // enable-location prompt allowed, since tryGetCurrentLocation defaults that flag to
            // true.
            if(LocationUtil.hasLocationPermission(context)) {
                tryGetCurrentLocation(context) {
                    when(it) {
                        is LocationResult.Success -> {
                            locationCallback?.invoke(it.location)
                        }
                        is LocationResult.Error -> {
                            locationCallback?.invoke(null)
                        }
                    }
                }
            } else {
                locationCallback?.invoke(null)
            }
            permissionGrantedCallback = null
        }
    }

    init {
        // Passes rxRestart to RxState under the same code that requestLocationPermission sends,
        // which ties the two together.
        RxState.get(context, 7, rxRestart)
    }

    fun reEnableGpsPrompts() {
        // Clearing the GPS rejection lets maybeAskUserToEnableGps show its dialog again. The
        // rejected-permission dialog is re-armed only while fine location is still refused or not
        // granted.
        permissionResultController.setEnableGpsRejected(false)
        if (permissionResultController.hasAlreadyRejected(Manifest.permission.ACCESS_FINE_LOCATION) || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionResultController.setShouldShowLocationRejected(true)
        }
    }

    override fun getLocation(
        requestPermission: Boolean,
        callback : (Location?) -> Unit) {
        // Replaced on each call, so only the latest caller gets a result, and after clear() any
        // pending result goes nowhere.
        locationCallback = callback
        if (LocationUtil.hasLocationPermission(context)) {
            // requestPermission also decides whether a disabled location setting triggers the
            // enable-location dialog.
            tryGetCurrentLocation(context, requestPermission) {
                when(it) {
                    is LocationResult.Success -> {
                        locationCallback?.invoke(it.location)
                    }
                    is LocationResult.Error -> {
                        locationCallback?.invoke(null)
                    }
                }
            }

        } else if (requestPermission) {
            maybeRequestLocationPermission { location ->
                locationCallback?.invoke(location)
            }
        } else {
            locationCallback?.invoke(null)
        }
    }

    private fun maybeRequestLocationPermission(callback: (Location?) -> Unit) {
        val appCompatActivity = PresenterContext.getActivity(context)
        // There are three outcomes. A rationale dialog appears when the system says one is
        // warranted. When the rejected flag is set, the go-to-settings dialog appears and null is
        // returned at once. Otherwise the system request is made directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                appCompatActivity,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            showRequestLocationPermissionDialog(callback)
        } else if (permissionResultController.shouldShowLocationRejected()) {
            showUserHasRejectedLocationPermission(appCompatActivity)
            callback(null)
        } else {
            requestLocationPermission(callback)
        }
    }

    private fun showUserHasRejectedLocationPermission(activity: Activity) {
        FinnAlertDialogBuilder(context)
            .setTitle(no.fenrivex.styles.R.string.location_title)
            .setMessage(no.fenrivex.styles.R.string.location_user_has_rejected_permission)
            .setPositiveButton(no.fenrivex.dna.R.string.settings, { dialog, which ->
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", activity.packageName, null)
                }
                ActivityUtils.safeStartActivity(context, intent)
            })
            .setNegativeButton(no.fenrivex.dna.R.string.cancel, { _, _ ->

            })
            .setOnDismissListener {
                // Any dismissal clears the flag, so this dialog appears once for each time
                // reEnableGpsPrompts re-arms it.
                permissionResultController.setShouldShowLocationRejected(false)
            }
            .show()
    }

    private fun showRequestLocationPermissionDialog(runWhenGranted: (Location?) -> Unit) {
        FinnAlertDialogBuilder(context)
            .setTitle(no.fenrivex.styles.R.string.location_title)
            .setMessage(no.fenrivex.styles.R.string.location_rationale)
            .setPositiveButton(no.fenrivex.dna.R.string.ok_uppercase, { _, _ ->
                requestLocationPermission(runWhenGranted)
            })
            .setNegativeButton(no.fenrivex.dna.R.string.cancel, { _, _ ->
                runWhenGranted(null)
            })
            .show()
    }

    private fun requestLocationPermission(runWhenGranted: (Location?) -> Unit) {
        // Kept while the system request is pending; rxRestart sets it back to null when code 7
        // comes back.
        permissionGrantedCallback = runWhenGranted
        ActivityCompat.requestPermissions(
            PresenterContext.getActivity(context),
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            7
        )
    }

    override fun clear() {
        locationCallback = null
    }

    private fun tryGetCurrentLocation(
        context: Context,
        shouldAskUserToEnableLocationFeature: Boolean=true,
        callback: (LocationResult) -> Unit) {
        if (LocationUtil.gpsIsOn(context)) {
            actuallyGetLocation(context, callback)
        } else {
            if (shouldAskUserToEnableLocationFeature) {
                maybeAskUserToEnableGps(context)
            }
            // Reported as an error right away, even when the dialog was shown. Turning location on
            // afterwards does not resume this request, so the caller has to ask again.
            callback(LocationResult.Error("Location services is not turned on, user has to enable before getting location", null))
        }
    }

    private fun maybeAskUserToEnableGps(context: Context) {
        // The dialog shows only while the stored rejection is false. Pressing cancel sets it,
        // which silences the dialog until reEnableGpsPrompts clears it.
        val shouldAskUserToTurnOnLocation = permissionResultController.userHasRejectedEnableLocation()

        if (!shouldAskUserToTurnOnLocation) {
            FinnAlertDialogBuilder(context)
                .setTitle(no.fenrivex.styles.R.string.location_title)
                .setMessage(no.fenrivex.styles.R.string.location_user_has_disabled_location)
                .setPositiveButton(no.fenrivex.dna.R.string.settings, { _, _ ->
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    ActivityUtils.safeStartActivity(context, intent)
                })
                .setNegativeButton(no.fenrivex.dna.R.string.cancel, { _, _ ->
                    permissionResultController.setEnableGpsRejected(true)
                })
                .show()
        }
    }

    /**
     * Both callers reach this only after LocationUtil.hasLocationPermission returns true.
     */
    @SuppressLint("MissingPermission")
    private fun actuallyGetLocation(context: Context, callback: (LocationResult) -> Unit) {

        // Uses the cached last location, not a fresh fix, so a device with no recent location
        // yields null and therefore an Error result.
        LocationServices.getFusedLocationProviderClient(context)
            .lastLocation
            .addOnSuccessListener {
                if (it != null) {
                    callback(LocationResult.Success(it))
                } else {
                    callback(LocationResult.Error("Something went wrong when getting location"))
                }
            }
            .addOnFailureListener {
                callback(LocationResult.Error("Something went wrong when getting location", it))
            }
    }
}
