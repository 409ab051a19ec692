/*
 * Keeps the device's Firebase instance-ID token in step with a backend device registry.
 * registerDevice sends the stored token, or fetches one from Firebase and passes it through
 * onTokenRefresh, which checks it, saves it and, for a logged-in user, unregisters any replaced
 * token before registering the new one. unregisterDevice and clearToken wipe the stored token and
 * delete the Firebase instance ID on a computation thread. Backend calls go through
 * RegisterDeviceService, are skipped in the test environment, and their results are only logged.
 */
package no.fenrivex.android.notifications.fcm

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.google.firebase.iid.FirebaseInstanceId
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.SpidInfo

class FCMQueryHandler(
  private val registerDeviceService: RegisterDeviceService,
  private val spidInfo: SpidInfo
) {

  private val instanceIDStorage: FCMInstanceIDStorage
  /**
   * Set by the first too-short token. Later short tokens seen by this instance skip the rejection
   * branch and are saved like valid ones.
   */
  private var seenInvalidToken = false

  init {
    // The storage is a shared singleton, so every handler reads and clears the same stored token.
    instanceIDStorage = FCMInstanceIDStorage.INSTANCE
  }

  /**
   * Function responsible for sending the device-id to the server.
   */
  @SuppressLint("CheckResult")
  fun registerDevice() {
    //Check if instance id token exists - if not get it, then send to server
    val token = instanceIDStorage.token
    // A stored token is sent directly. Otherwise the fetched token goes through onTokenRefresh, so
    // it is checked and saved before it is sent.
    if (!TextUtils.isEmpty(token)) {
      sendRegisterDeviceToBackend(token)
    } else {
      FirebaseInstanceId.getInstance().instanceId
        .addOnSuccessListener { instanceIdResult -> onTokenRefresh(instanceIdResult.token) }
        .addOnFailureListener { throwable -> AssertUtils.sendCriticalException(throwable) }
    }
  }

  @SuppressLint("CheckResult")
  fun unregisterDevice(bearerToken: String?) {
    val token = instanceIDStorage.token
    // With no stored token nothing happens, so a second call does nothing.
    if (!TextUtils.isEmpty(token)) {
      // Storage is cleared before the backend call, which uses the local copy of the token.
      instanceIDStorage.clearToken()
      sendUnregisterDeviceToBackend(token, bearerToken)
      // deleteInstanceId blocks, so it runs on the computation scheduler rather than the caller's
      // thread.
      val completable = Completable.fromAction {
        FirebaseInstanceId.getInstance().deleteInstanceId()
        FirebaseInstanceId.getInstance().instanceId
      }
        .subscribeOn(Schedulers.computation())
      completable.subscribe(
        {},
        { throwable -> AssertUtils.sendCriticalException(throwable) }
      )
    }
  }

  @SuppressLint("CheckResult")
  fun clearToken() {
    // Unlike unregisterDevice, the backend is not told. Storage is cleared last, so if the
    // deletion throws, the stored token remains.
    val completable = Completable.fromAction {
      FirebaseInstanceId.getInstance().deleteInstanceId()
      FirebaseInstanceId.getInstance().instanceId
      instanceIDStorage.clearToken()
    }
      .subscribeOn(Schedulers.computation())
    completable.subscribe(
      {},
      { throwable -> AssertUtils.sendCriticalException(throwable) }
    )
  }

  /**
   * Must run off the main thread because the invalid-token branch calls the blocking
   * deleteInstanceId directly.
   */
  @WorkerThread
  fun onTokenRefresh(newToken: String) {
    val oldToken = instanceIDStorage.token
    NmpLog.i(this, "onTokenRefresh called.")
    if (!TextUtils.isEmpty(newToken)) {
      // For example, a first 20-character token is reported and deleted and nothing is saved,
      // while a 40-character token goes straight on to be saved.
      if (newToken.length < 32 && !seenInvalidToken) {
        // Presumably got an invalid token
        seenInvalidToken = true
        AssertUtils.sendException(RuntimeException("This user has one of those weird, invalid, tokens: $newToken"))
        try {
          FirebaseInstanceId.getInstance().deleteInstanceId()
        } catch (e: IOException) {
          AssertUtils.sendException(
            RuntimeException(
              "Invalid token received and unable to delete it!",
              e
            )
          )
        }
        // Returning here leaves the stored token and the backend unchanged.
        return
      }
      // The token is saved whether or not the user is logged in. Only the backend calls depend on
      // login.
      instanceIDStorage.saveToken(newToken)
      //And also send to backend if logged in
      if (spidInfo.isLoggedIn()) {
        // The old token is dropped only when it exists and differs, so repeating the same token
        // just registers it again.
        if (!TextUtils.isEmpty(oldToken) && newToken != oldToken) {
          sendUnregisterDeviceToBackend(
            oldToken,
            spidInfo.authenticationHeader.orElse(null)
          )
        }
        sendRegisterDeviceToBackend(newToken)
      }
    }
  }

  /**
   * Send all the device-information to the backend.
   */
  @SuppressLint("CheckResult")
  private fun sendRegisterDeviceToBackend(token: String) {
    if (AppEnvironment.hasDebugFeatures()) {
      NmpLog.i(this, "Device registered, instance ID token = $token")
    }
    // Returns before the request body is built, so no network call is made in the test
    // environment.
    if (AppEnvironment.isTestEnvironment) {
      NmpLog.w(this, "Fake saveToken for test environment")
      return
    }
    // A missing key type is sent as an empty string.
    val keyType: String = AppEnvironment.fcmKeyType ?: ""
    val name = Build.MODEL
    val appVersion = AppVersion.getVersionCode()
    val osVersion = Build.VERSION.SDK_INT
    val appId = AppVersion.getPackageName()
    val completable =
      registerDeviceService.register(
        RegisterDeviceBody(
          token,
          ANDROID_PLATFORM,
          keyType,
          name,
          appVersion,
          osVersion,
          appId
        )
      )
    // Failures are only logged and never retried.
    completable.subscribe(
      {
        NmpLog.d(this, "Device linked to FINN user.")
      },
      {
        NmpLog.w(this, "Failed to link device id to FINN user.")
      }
    )
  }

  @SuppressLint("CheckResult")
  private fun sendUnregisterDeviceToBackend(token: String?, bearerToken: String?) {
    // A null token, or the test environment, means nothing is sent.
    if (token != null) {
      if (!AppEnvironment.isTestEnvironment) {
        val completable = registerDeviceService.unregister(ANDROID_PLATFORM, token, bearerToken)
        completable.subscribe(
          {
            NmpLog.d(this, "Device unlinked from FINN user.")
          },
          {
            NmpLog.w(this, "Failed to unlink device id to FINN user.")
          }
        )
      }
    }
  }

  companion object {
    /**
     * Used as deviceType both in the registration body and in the unregister path.
     */
    private const val ANDROID_PLATFORM = "ANDROID"
  }
}
