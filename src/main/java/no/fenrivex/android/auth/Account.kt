/*
 * Keeps one process-wide login session. setup stores the application context and the credentials
 * for the flavor, and the lazily built client reads them, so setup must run first. The browser
 * login, plain or eID, comes back through handleAuthenticationResponse. That call trades a
 * one-time code for a backend token in authorizeUser and getUserBearerToken and stores it in
 * SpidInfo. currentUser, loginCallback, SpidInfo and LoginState are shared by every path. resume
 * restores the last user, while logout and forceLogout delete the server session, unregister the
 * device and clear local state.
 */
package no.fenrivex.android.auth

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.fasterxml.jackson.core.JsonParseException
import com.m10s.identity.webflows.client.AuthRequest
import com.m10s.identity.webflows.client.Client
import com.m10s.identity.webflows.client.ClientConfiguration
import com.m10s.identity.webflows.client.Environment
import com.m10s.identity.webflows.client.MfaType
import com.m10s.identity.webflows.persistence.StorageError
import com.m10s.identity.webflows.user.User
import com.oblera.nmp.android.log.NmpLog

import io.reactivex.Completable
import io.reactivex.Single

import kotlin.jvm.optionals.getOrNull

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.AppEnvironment.PRODUCTION
import no.fenrivex.android.AppEnvironment.STAGE
import no.fenrivex.android.Flavor
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.auth.R
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.fcm.data.FCMDeviceHandler
import no.fenrivex.json.JsonUtils

import okhttp3.OkHttpClient

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import retrofit2.HttpException

import java.util.concurrent.TimeUnit

/**
 * Handle service and associated req.
 * Simple helper class to handle Account data and links between Account module and main App
 */
object Account : KoinComponent {
    /**
     * These lateinit fields are filled by setupCredentials, and reading any of them before setup
     * throws UninitializedPropertyAccessException, which is why getServerClientId checks
     * isInitialized.
     */
    private lateinit var environment: Environment
    private lateinit var clientId: String
    private lateinit var redirectUri: String
    private lateinit var serverClientId: String
    /**
     * Holds the application context rather than the passed one, so this singleton keeps no
     * Activity alive.
     */
    private lateinit var applicationContext: Context
    /**
     * Set by launchAuth and launchEiD and posted to the main thread after a successful
     * handleAuthenticationResponse; it is never cleared here, so it stays until the next launch
     * replaces it.
     */
    private var loginCallback: (() -> Unit)? = null
    /**
     * Set after a restore or a successful authorization; null means logged out, and webSessionUrl
     * and createOneTimeAccountCode fail at once on null.
     */
    private var currentUser: User? = null

    /**
     * Koin resolves these lazily on first access, so the Koin graph must be started before any of
     * them is read.
     */
    private val loginServerService: LoginServerService by inject()
    private val spidInfo: SpidInfo by inject()
    private val loginState: LoginState by inject()
    private val verificationManager: VerificationManager by inject()
    private val deviceHandler: FCMDeviceHandler by inject()
    private val okHttpClient: OkHttpClient by inject()

    /**
     * Must be called before resume, the launch methods or any access to client, since all of them
     * read the fields set here.
     */
    fun setup(context: Context, flavor: Flavor) {
        this.applicationContext = context.applicationContext
        setupCredentials(flavor)
    }

    /**
     * Exceptions thrown synchronously by resumeSession are reported instead of crashing; failures
     * delivered later through the callback are handled inside resumeSession.
     */
    fun resume() {
        // Don't allow crashes due to account issues
        try {
            resumeSession()
        } catch (e: Exception) {
            AssertUtils.sendCriticalException(Exception("Account.resumeSession: ${e.message}"))
        }
    }

    /**
     * Get credentials for this flavour and environment
     * Set them to local variables
     */
    private fun setupCredentials(flavor: Flavor) {
        // Only PRODUCTION counts as production; every other environment gets the non-production
        // credentials.
        val isProduction = AppEnvironment.environment == PRODUCTION
        val config = accountConfigFactory(flavor)

        environment = config.getEnvironment(isProduction)
        clientId = config.getClientId(isProduction)
        redirectUri = config.getRedirectUri(isProduction)
        serverClientId = config.getSpidServerClientId(isProduction)
    }

    // region auth
    val client: Client by lazy {
        // Built on first access from the credential fields, so touching it before setup throws;
        // newBuilder derives a client with a 30-second whole-call timeout without changing the
        // injected OkHttpClient.
        Client(
            applicationContext,
            ClientConfiguration(environment, clientId, redirectUri),
            okHttpClient.newBuilder()
                .callTimeout(30, TimeUnit.SECONDS)
                .build()
        )
    }

    // region helper
    @SuppressLint("CheckResult")
    private fun resumeSession() {
        try {
            // A null user clears stored state through logoutInternal; a restored user is kept, and
            // the server is contacted only when no token is stored, so a restart with a saved
            // token makes no authorization call. Any failure also logs out.
            client.resumeLastLoggedInUser { result ->
                result.onSuccess { user ->
                    if (user == null) {
                        NmpLog.d(this, "No account user to restore")
                        logoutInternal()
                    } else {
                        NmpLog.d(this, "Resume last logged in user")
                        NmpLog.d(this, "has null spid token: ${spidInfo.token == null}")
                        currentUser = user
                        // Authorization errors here are only logged, so currentUser stays set even
                        // without a token.
                        if (spidInfo.token == null) {
                            authorizeUser(user, {
                                NmpLog.i(this, "User authorized because of missing token")
                            }, {
                                NmpLog.e(this, "resumeSession authorizeUser failed", it)
                            })
                        }
                    }
                }.onFailure {
                    NmpLog.d(
                        this,
                        "Resume account user error: " +
                            if (it is StorageError.UnexpectedError) {
                                it.cause.message
                            } else "onFailure"
                            )
                    logoutInternal()
                }
            }
        } catch (e: Exception) {
            // Synchronous exceptions from the client are treated like a failed restore and clear
            // the session.
            logoutInternal()
        }
    }

    /**
     * String form of the Environment chosen in setupCredentials; throws if setup has not run.
     */
    val environmentBaseUrl: String
        get() = environment.toString()

    /**
     * @param context the context used to launch up the login page in the browser
     */
    fun launchAuth(context: Context, callback: (() -> Unit)?) {
        // Stored before launching so handleAuthenticationResponse can run it once login completes.
        loginCallback = callback
        try {
            client.launchAuth(context, null)
        } catch (e: ActivityNotFoundException) {
            // When no app can open the login page, the user sees a message instead of the app
            // crashing.
            Toast.makeText(context, R.string.account_launch_url_error, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * @param context the context used to launch up the login page in the browser
     */
    fun launchEiD(context: Context, callback: (() -> Unit)?) {
        loginCallback = callback
        try {
            // Production uses EID for every flavor; on STAGE the country-specific type follows the
            // build flavor, for example Flavor.DBA gives EID_DK.
            val authType = when (AppEnvironment.environment) {
                PRODUCTION -> MfaType.EID
                STAGE -> when (Flavor.fromBuildConfig()) {
                    Flavor.FINN -> MfaType.EID_NO
                    Flavor.TORI -> MfaType.EID_FI
                    Flavor.DBA -> MfaType.EID_DK
                    Flavor.BLOCKET -> MfaType.EID_SE
                }
            }
            client.launchAuth(context, null, AuthRequest(mfaType = authType))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.account_launch_url_error, Toast.LENGTH_LONG).show()
        }
    }

    @SuppressLint("CheckResult", "RxLeakedSubscription")
    private fun logoutInternal() {
        // Fire-and-forget: errors, including the IllegalStateException that logout returns when no
        // token exists, are only logged.
        logout().subscribe(
            {},
            { error: Throwable -> NmpLog.e("Unable to sign out when resuming session", error) }
        )
    }

    fun forceLogout(): Completable {

        // Both the header and the token must be present to call the server; otherwise local state
        // is cleared at once and an error Completable is returned.
        val authenticationHeader = spidInfo.authenticationHeader.getOrNull()

        return if (authenticationHeader != null && spidInfo.token != null) {
            val token = authenticationHeader

            // Deletes the session and unregisters the device in parallel; local state is cleared
            // on completion and on error alike, so the user ends up logged out locally either way.
            Completable.mergeArray(
                loginServerService.deleteSession(token),
                deviceHandler.unregisterDevice(token)
            ).withRetrying(3).doOnComplete(::clearUserAndLogout).doOnError { clearUserAndLogout() }
        } else {
            clearUserAndLogout()
            // Callers still receive an error even though the local logout has already happened.
            Completable.error(IllegalStateException("No authenticationHeader/token found. Logging out"))
        }
    }

    fun logout(): Completable {

        val authenticationHeader = spidInfo.authenticationHeader.getOrNull()

        return if (authenticationHeader != null && spidInfo.token != null) {
            val token = authenticationHeader

            // Unlike forceLogout, local state is cleared only when both calls complete; on error
            // it is just logged, and currentUser and SpidInfo keep their values.
            Completable.mergeArray(
                loginServerService.deleteSession(token),
                deviceHandler.unregisterDevice(token)
            ).doOnComplete(::clearUserAndLogout)
                .doOnError { t -> NmpLog.e(this, "Could not delete login session", t) }
        } else {
            clearUserAndLogout()
            Completable.error(IllegalStateException("No authenticationHeader/token found. Logging out"))
        }
    }

    private fun clearUserAndLogout() {
        // loginState::onChanged is handed to spidInfo.logout as its callback.
        spidInfo.logout(loginState::onChanged)
        // The user is logged out of the client before the reference is dropped.
        currentUser?.logout()
        currentUser = null
        verificationManager.clearVerification()
    }

    /**
     * Fetch signed user tmp url to be used in a webview
     * @param onSuccess(String) attach this to any webview call to have login in place
     * @param onError(Exception) if user is missing so will the login
     */
    fun webSessionUrl(
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit
    ) {
        // Copied to a local so the null check and the call use the same user even if currentUser
        // changes meanwhile.
        val user = currentUser
        if (user == null) {
            onError(Exception("User not logged in"))
        } else {
            try {
                // Uses serverClientId and serverRedirectUri, not the app's own redirectUri, so the
                // URL is issued for the server-side client.
                user.webSessionUrl(
                    serverClientId,
                    serverRedirectUri,
                    null
                ) { result ->
                    result.onSuccess {
                        onSuccess(it.toString())
                    }.onFailure {
                        onError(Exception("webSessionUrl failed: ${it.toString()}"))
                    }
                }
            } catch (e: Exception) {
                // Synchronous failures are reported and passed to onError with the same
                // not-logged-in wording.
                val error = Exception("User not logged in: ${e.message}")
                AssertUtils.sendException(error)
                onError(error)
            }
        }
    }

    /**
     * @param intent the incoming intent received by this activity
     */
    fun handleAuthenticationResponse(
        intent: Intent,
        onError: (error: AccountError) -> Unit,
        onComplete: () -> Unit
    ) {
        // On success currentUser and the login callback are set only after authorizeUser has
        // stored the backend token.
        client.handleAuthenticationResponse(intent) { response ->
            response.onSuccess { user ->
                authorizeUser(user, {
                    currentUser = user
                    loginCallback?.let { callbackSave ->
                        // Run the login callback on the main thread
                        Handler(Looper.getMainLooper()).post {
                            callbackSave()
                        }
                    }
                    // onComplete is called directly, not posted, so it may run before the login
                    // callback.
                    onComplete()
                }, {
                    NmpLog.e(this, "authorizeUser failed", it)
                    onError(it)
                })
            }.onFailure {
                NmpLog.e(this, "handleAuthenticationResponse failed", it)
                // A failed response is logged and reported through onComplete, not onError;
                // onError carries only authorization failures.
                onComplete()
            }
        }
    }

    // endregion

    // region oAuth

    private fun authorizeUser(user: User, onSuccess: (user: User) -> Unit, onError: (AccountError) -> Unit) {
        // Two steps: get a one-time code for serverClientId, then exchange it in
        // getUserBearerToken; onSuccess receives the same user once the token is stored.
        user.oneTimeCode(
            serverClientId
        ) { response ->
            response.onSuccess { code ->
                getUserBearerToken(user.userId, serverClientId, code, user.idToken, {
                    onSuccess(user)
                }, onError)
            }.onFailure {
                onError(AccountError.Other("oneTimeCode failed: ${it.toString()}"))
            }
        }
    }

    /**
     * Fetch the user bearer token using the OAuth code from Spid
     *
     * @param spidUserId  the id of the OAuth user to whom the token is valid
     * @param spidClientId the OAuth client id the code was issued for
     * @param code        the OAuth code to fetch a token
     */
    @SuppressLint("CheckResult", "RxLeakedSubscription")
    private fun getUserBearerToken(
        spidUserId: String,
        spidClientId: String,
        code: String,
        idToken: String,
        onSuccess: () -> Unit,
        onError: (AccountError) -> Unit
    ) {
        // Sends the code together with the user's id token; the reply carries the backend token,
        // token type and user id.
        val callable: Single<AuthorizeCodeResult> = loginServerService.authorizeCode(
            AuthorizeCodeData(
                code,
                spidClientId,
                idToken
            )
        )
        callable.subscribe(
            { response ->
                spidInfo.setSpidInfoData(
                    SpidInfo.SpidInfoBuilder()
                        .token(response.token)
                        .tokenType(response.tokenType)
                        .finnUserId(response.userId)
                        .spidUserId(spidUserId)
                        .build()
                )
                loginState.onChanged(true)
                onSuccess()
            },
            { error: Throwable ->
                val exception = (error as? HttpException)
                val body = exception?.response()?.errorBody()
                if (exception == null || body == null || exception.code() != 403) {
                    onError(AccountError.Other("getUserBearerToken failed: ${error.message}"))
                } else {
                    try {
                        // A body that is not valid JSON throws JsonParseException and falls back
                        // to AccountError.Other with the HTTP message.
                        JsonUtils.readValue(body.string(), AccountErrorResponse::class.java).also {
                            onError(it.getAccountError())
                        }
                    } catch (parseException: JsonParseException) {
                        NmpLog.e(this, "Reading 403 body failed: $parseException")
                        onError(AccountError.Other("getUserBearerToken failed: ${exception.message}"))
                    }
                }
            }
        )
    }

    /**
     * @return the server client id currently in use
     */
    fun getServerClientId(): String {
        // Returns an empty string when setup has not run, instead of the exception a lateinit read
        // would throw.
        return if (::serverClientId.isInitialized) serverClientId else ""
    }

    /**
     * @return the redirect url intended for server side
     */
    val serverRedirectUri: String
        get() = if (System.getProperty("nmp.backend") != null) {
            AppEnvironment.webServer + "auth/app-login"
        } else if (AppEnvironment.environment == PRODUCTION) {
            "https://www.marketplace.example/auth/app-login"
        } else {
            "https://dev.marketplace.example/auth/app-login"
        }

    /**
     * Here we simply ping the server and return error for 400 and 401
     */
    @SuppressLint("CheckResult", "RxLeakedSubscription")
    fun verifyToken(onFailure: (Exception) -> Unit) {
        // With no authentication header the caller is told at once; otherwise only 400 and 401
        // replies reach onFailure, and success, other HTTP codes and network errors stay silent.
        if (spidInfo.authenticationHeader.isPresent) {
            loginServerService.authorizeHeader().subscribe(
                {},
                { error: Throwable? ->
                    val exception = (error as? HttpException)
                    if (exception != null && (exception.code() == 401 || exception.code() == 400)) {
                        onFailure(exception)
                    }
                }
            )
        } else {
            onFailure(IllegalArgumentException("No token found"))
        }
    }

    fun createOneTimeAccountCode(): Single<String> {
        // Single.create defers the work, so currentUser is read at subscription time rather than
        // when this method is called.
        return Single.create { subscriber ->
            val user = currentUser
            if (user == null) {
                subscriber.onError(Exception("User not logged in"))
            } else {
                user.oneTimeCode(
                    serverClientId
                ) { response ->
                    response.onSuccess { code ->
                        subscriber.onSuccess(code)
                    }.onFailure {
                        subscriber.onError(Exception("oneTimeCode failed: ${it.toString()}"))
                    }
                }
            }
        }
    }
    // endregion oAuth
}
