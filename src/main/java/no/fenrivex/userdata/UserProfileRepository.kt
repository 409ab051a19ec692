/*
 * Reads the signed-in user's profile from TrustProfileService and keeps the last successful result
 * in memory, so repeated reads skip the network. Three readers share that cache: a coroutine that
 * answers only the verified flag, an Rx Single that builds UserProfileData with seller rating, and
 * an Either variant without rating. Each reader fetches when forceReload is set or the cache is
 * empty, and each stores only successful results, so failures leave any older profile in place. A
 * login-state profile update clears the cache, and the image deletion and verification lookups
 * pass straight to the service.
 */
package no.fenrivex.userdata

import android.annotation.SuppressLint

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import io.reactivex.Single

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle

import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.authdata.LoginState

@SuppressLint("CheckResult")
class UserProfileRepository(
    private val userServiceGW: TrustProfileService,
    private val loginState: LoginState
) {

    /**
     * Null means the next read must fetch; written by every reader on success and cleared by the
     * subscription in init.
     */
    private var cachedProfile: TrustProfileResult? = null
    /**
     * Sent with every profile fetch as the package name and the version name joined by a hyphen.
     */
    private val clientId = "${AppVersion.getPackageName()}-${AppVersion.getVersionName()}"

    init {
        // The returned subscription is discarded, which the class-level CheckResult suppression
        // silences.
        loginState.onUpdateProfileObservable.subscribe {
            cachedProfile = null
        }
    }

    /**
     * Answers from the cached profile unless [forceReload] is set or nothing is cached yet;
     * otherwise the profile is fetched and cached.
     */
    suspend fun isCurrentUserVerified(forceReload: Boolean = false): Either<Throwable, Boolean> {
        // A logged-out user counts as unverified without reading the cache or calling the service.
        if (!loginState.isLoggedIn()) return false.right()

        // Null when nothing is cached, so a fetch follows even if forceReload is false.
        val cachedVerified = cachedProfile?.profile?.let { it.isVerifiedUser().right() }
        if (!forceReload && cachedVerified != null) return cachedVerified

        // A Left is returned unchanged and does not replace the cached profile.
        return when (val result = userServiceGW.getUserProfile(clientId)) {
            is Either.Left -> result
            is Either.Right -> {
                cachedProfile = result.value
                result.value.profile.isVerifiedUser().right()
            }
        }
    }

    fun userProfile(forceReload: Boolean = false): Single<UserProfileData> {
        // With Unconfined, the block runs on the subscribing thread until its first suspension.
        return rxSingle(Dispatchers.Unconfined) {
            val trustProfileResult = (if (forceReload) null else cachedProfile) ?: run {
                userServiceGW.getUserProfile(clientId).also {
                    if (it.isLeft()) {
                        // The failure is thrown so that the Single emits it as an error.
                        throw (it as Either.Left).value
                    } else {
                        cachedProfile = it.getOrNull()
                    }
                }.getOrNull()
            }

            checkNotNull(trustProfileResult) {
                "This should not happen, userProfile should not be null when reaching this"
            }

            val displayName = trustProfileResult.profile.fullName
            val email = trustProfileResult.profile.email
            // A missing phone becomes an empty string rather than null.
            val phoneNumberAsString = trustProfileResult.profile.phone ?: ""
            val profileImage = trustProfileResult.profile.profilePicture
            val verifiedUser = trustProfileResult.profile.isVerifiedUser()

            val reputation = trustProfileResult.reputation
            // Rating and evaluation count stay null when reputation or feedback is absent; for
            // example, a reputation with null feedback gives null for both.
            val sellerRating = reputation?.feedback?.rating?.toFloat()
            val sellerNumberOfEvaluations = reputation?.feedback?.receivedCount

            UserProfileData(
                displayName,
                email,
                phoneNumberAsString,
                profileImage,
                verifiedUser,
                sellerRating,
                sellerNumberOfEvaluations
            )
        }
    }

    suspend fun userProfileEither(forceReload: Boolean = false): Either<Throwable, UserProfileData> {

        // Same cache rule as userProfile, but a failure comes back as Left instead of being
        // thrown.
        val profile = if (forceReload) null else cachedProfile

        val userProfile: Either<Throwable, TrustProfileResult> =
            profile?.right() ?: run {
                val result = userServiceGW.getUserProfile(clientId)
                if (result is Either.Right) {
                    cachedProfile = result.getOrNull()
                }
                return@run result
            }

        return when (userProfile) {
            is Either.Left -> userProfile.value.left()
            is Either.Right -> {
                val trustProfileResult = userProfile.value

                val displayName = trustProfileResult.profile.fullName
                val email = trustProfileResult.profile.email
                val phoneNumberAsString = trustProfileResult.profile.phone ?: ""
                val profileImage = trustProfileResult.profile.profilePicture
                val verifiedUser = trustProfileResult.profile.isVerifiedUser()

                // Unlike userProfile, no seller rating or evaluation count is passed here.
                UserProfileData(
                    displayName,
                    email,
                    phoneNumberAsString,
                    profileImage,
                    verifiedUser
                ).right()
            }
        }
    }

    /**
     * Uses the caller's clientId, not the repository's own, and leaves the cached profile
     * untouched.
     */
    suspend fun deleteUserProfileImage(clientId: String): Either<Throwable, Unit> =
        userServiceGW.deleteUserProfileImage(clientId)

    /**
     * Delegates directly to the service and caches nothing.
     */
    fun getUserVerificationURLs(): Single<UserVerification> =
        userServiceGW.getUserVerification()
}
