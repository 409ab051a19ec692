/*
 * Keeps the backend's record of this device's push token in step with Firebase and with the
 * signed-in user. Each method reads and writes the token through the shared FCMInstanceIDStorage
 * preferences. registerDevice either sends the stored token or fetches one from Firebase, and that
 * fetch feeds onTokenRefresh, which saves and registers it. unregisterDevice returns a Completable
 * that removes the token from the backend, deletes it in Firebase and then clears it locally, in
 * that order. clearToken skips the backend and only deletes the token in Firebase and locally.
 */
package no.fenrivex.fcm.data

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.google.firebase.messaging.FirebaseMessaging
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.notifications.fcm.RegisterDeviceBody
import no.fenrivex.android.notifications.fcm.RegisterDeviceService
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.fcm.data.rxutil.toCompletable

/**
 * Handles device registration and unregistration for push messages to know which devices to send
 * notifications to. This class handles FCM/Firebase registration and calls
 * RegisterDeviceService to register device id + user id to the backend.
 */
public class FCMDeviceHandler(
    private val registerDeviceService: RegisterDeviceService,
    private val spidInfo: SpidInfo,
) {
    /**
     * The storage enum's single instance; every read of token goes to SharedPreferences, so there
     * is no cached copy here to get stale.
     */
    private val instanceIDStorage: FCMInstanceIDStorage = FCMInstanceIDStorage.INSTANCE

    /**
     * Register device with user
     */
    @SuppressLint("CheckResult")
    public fun registerDevice() {
        val token = instanceIDStorage.token
        // Any token of 22 characters or fewer counts as invalid, including the empty string
        // returned when nothing is stored.
        val invalidToken = token.length <= 22

        if (invalidToken) {
            // Only a non-empty short token is reported, for example length 10; an empty token
            // simply means none is saved yet, and both cases go on to fetch a new one.
            if (token.isNotEmpty()) {
                AssertUtils.send(IllegalArgumentException("Token is invalid. Length: ${token.length}"))
            }

            fetchTokenFromFirebase()
        } else {
            sendRegisterDeviceToBackend(token)
        }
    }

    private fun fetchTokenFromFirebase() {
        // The token task completes asynchronously; on success the token goes through
        // onTokenRefresh, which saves it and registers it when a user header exists.
        val task = FirebaseMessaging.getInstance().token
        task
            .addOnSuccessListener { token ->
                onTokenRefresh(token)
            }.addOnFailureListener { error ->
                AssertUtils.sendCriticalException(error)
            }
    }

    /**
     * Unregister device
     */
    public fun unregisterDevice(bearerToken: String): Completable {
        val token = instanceIDStorage.token
        // An empty stored token is treated the same as no token.
        val existingToken = if (!TextUtils.isEmpty(token)) token else null

        return if (existingToken == null) {
            // Fails through the returned Completable rather than by throwing, so the caller sees
            // the error only when it subscribes.
            Completable.error(IllegalArgumentException("Token is null"))
        } else {
            // Nothing runs until the caller subscribes; if the backend call fails, the Firebase
            // deletion and the local clear are skipped and the stored token remains.
            sendUnregisterDeviceToBackend(existingToken, bearerToken)
                .andThen(FirebaseMessaging.getInstance().deleteToken().toCompletable())
                .andThen(
                    Completable.fromAction {
                        instanceIDStorage.clearToken()
                    },
                )
        }
    }

    /**
     * Clear token so that new token is registered at next register.
     */
    @SuppressLint("CheckResult", "RxLeakedSubscription")
    public fun clearToken() {
        // Subscribes by itself on the io scheduler; the local token is cleared only after Firebase
        // reports the deletion succeeded, and any error is reported as critical.
        FirebaseMessaging
            .getInstance()
            .deleteToken()
            .toCompletable()
            .andThen(
                Completable.fromAction {
                    instanceIDStorage.clearToken()
                },
            ).subscribeOn(Schedulers.io())
            .subscribe({}, { error -> AssertUtils.sendCriticalException(error) })
    }

    /**
     * The old token is read before the new one is saved. The new token is stored even when no
     * authentication header is present, but backend calls happen only when one is. An empty
     * newToken leaves the stored token unchanged.
     */
    @SuppressLint("CheckResult", "RxLeakedSubscription")
    @WorkerThread
    public fun onTokenRefresh(newToken: String) {
        val oldInstanceIDToken = instanceIDStorage.token

        NmpLog.i(this, "onTokenRefresh called.")
        if (!TextUtils.isEmpty(newToken)) {
            instanceIDStorage.saveToken(newToken)

            spidInfo.authenticationHeader.ifPresent { bearerToken ->
                // if we have an old token and it is different from the new token, we need to remove it from the server
                if (!TextUtils.isEmpty(oldInstanceIDToken) && newToken != oldInstanceIDToken) {
                    // Fire-and-forget: the unlink is subscribed with empty handlers, so its
                    // outcome does not affect the registration below.
                    sendUnregisterDeviceToBackend(oldInstanceIDToken, bearerToken).subscribe({}, {})
                }

                // Runs on every refresh that has a header, even when the new token equals the old
                // one.
                sendRegisterDeviceToBackend(newToken)
            }
        }
    }

    /**
     * Sends registerDevice to backend together with Firebase Instance ID token
     */
    @SuppressLint("CheckResult")
    private fun sendRegisterDeviceToBackend(token: String) {
        // The token is written to the log only when debug features are enabled.
        if (AppEnvironment.hasDebugFeatures()) NmpLog.i(this, "Device registered, instance ID token = $token")

        // In the test environment no request is sent, and only a warning is logged.
        if (AppEnvironment.isTestEnvironment()) {
            NmpLog.w(this, "Fake saveToken for test environment")
            return
        }

        // Subscribes immediately and only logs the result; a null fcmKeyType is sent as an empty
        // string.
        registerDeviceService
            .register(
                RegisterDeviceBody(
                    token,
                    ANDROID_PLATFORM,
                    AppEnvironment.fcmKeyType ?: "",
                    Build.MODEL,
                    AppVersion.getVersionCode(),
                    Build.VERSION.SDK_INT,
                    AppVersion.getPackageName(),
                ),
            ).subscribe(
                { NmpLog.d(this, "Device linked to FINN user.") },
                { NmpLog.w(this, "Failed to link device id to FINN user.") },
            )
    }

    @SuppressLint("CheckResult")
    private fun sendUnregisterDeviceToBackend(
        token: String?,
        bearerToken: String,
    ): Completable {
        // A null token and the test environment produce the same error Completable, so in either
        // case no request is made.
        return if (token == null || AppEnvironment.isTestEnvironment()) {
            Completable.error(IllegalArgumentException("Token is null"))
        } else {
            registerDeviceService
                .unregister(ANDROID_PLATFORM, token, bearerToken)
                .doOnComplete { NmpLog.d(this, "Device unlinked from FINN user.") }
                .doOnError { NmpLog.w(this, "Failed to unlink device id to FINN user.") }
        }
    }

    public companion object {
        /**
         * The platform identifier sent with both the register and the unregister calls.
         */
        private const val ANDROID_PLATFORM: String = "ANDROID"
    }
}
