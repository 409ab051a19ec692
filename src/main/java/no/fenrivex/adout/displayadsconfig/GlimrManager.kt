/*
 * Produces geo targeting keywords for ads from the Glimr SDK, gated by location permission and by
 * the user's geolocation consent. A caller asks checkPermissionAndReturnKeywords, which either
 * answers from cached state or fetches consents from ConsentService, stores the resulting
 * SchGeoTrackingConsent, and then requests tags from GLManager. The SDK answers through the
 * GLEvent callbacks on this instance, which cache the keywords and push them into keywordsSubject,
 * where getGlimrTags waits for the first value. Consent state, cached keywords and lastTimeSet are
 * mutable fields shared by these paths.
 */
package no.fenrivex.adout.displayadsconfig

import android.content.Context
import com.oblera.nmp.android.log.NmpLog
import io.glimr.sdk.engine.GLEvent
import io.glimr.sdk.engine.GLManager
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import no.fenrivex.android.consent.ConsentService
import no.fenrivex.android.consent.SchConsent
import no.fenrivex.android.track.SessionInfo
import no.fenrivex.android.util.LocationProvider
import no.fenrivex.android.util.LocationUtil
import no.fenrivex.authdata.SpidInfo

private const val API_TOKEN = "YOUR_GLIMR_API_TOKEN"
/**
 * Passed to GLManager.init as the tag cache expiry, in seconds.
 */
private const val TAG_CACHE_EXPIRE_SECONDS = 90
/**
 * isPurpose matches this purpose for anonymous visitors and the next one for signed-in users.
 */
private const val SCH_TARGET_AD_PURPOSE_ANON =
    "sdrn:oblera:processingpurpose:targeted_advertising"
private const val SCH_TARGET_AD_PURPOSE_SIGNED_IN =
    "sdrn:spid.no:processingpurpose:targeted_advertising"

/**
 * A consent setting counts for geo tracking only if one of its activities has this data category.
 */
private const val SCH_CONSENT_GEO_ACTIVITY = "sdrn:oblera:datacategory:geolocation"
/**
 * keywordsFromSet publishes the same tag list under each of these three keys.
 */
private const val GLIMR_KEYWORDS_KEY = "no-sno-geo"
private const val GLIMR_GEOFENCE_KEYWORDS_KEY = "no-sno-geofence"
private const val GLIMR_WEATHER_KEYWORDS_KEY = "no-sno-weather"
/**
 * Ten minutes in milliseconds (10 * 60 * 1000 = 600,000); state older than this is fetched again.
 */
private const val CONSENT_STATUS_TTL = 10 * 60 * 1000L

class GlimrManager(context: Context,
                   private val consentServiceSch: ConsentService,
                   private val spidInfo: SpidInfo
): GLEvent {

    /**
     * As a PublishSubject it does not replay, so only subscribers present when a callback fires
     * receive its map.
     */
    private val keywordsSubject = PublishSubject.create<Map<String, List<String>>>()

    /**
     * Starts as NOT_SET, so hasConsent is false and the first call with location permission goes
     * to the consent fetch.
     */
    private var geoTrackingConsent: SchGeoTrackingConsent = SchGeoTrackingConsent.NOT_SET

    private var tagsSet: Set<String> = emptySet()
    private var glimrKeywords: Map<String, List<String>>? = null
    /**
     * Set at construction and afterwards only when tags are requested with consent.
     */
    private var lastTimeSet: Long = System.currentTimeMillis()
    /**
     * The application context is kept rather than the passed one so the manager does not hold an
     * Activity.
     */
    private val applicationContext = context.applicationContext
    /**
     * Registers this instance as the tag callback, which must be in place before getGlimrTags
     * because its result only arrives through those callbacks.
     */
    init {
        GLManager.getInstance().init(applicationContext, API_TOKEN, false, TAG_CACHE_EXPIRE_SECONDS)
        GLManager.getInstance().setGlimrTagsCallback(this)
        GLManager.getInstance().setGeoFixDecimals(2)
    }

    private fun isLoggedIn() = spidInfo.isLoggedIn

    /**
     * For example, last set 11 minutes ago gives 660,000 > 600,000 and is stale, while exactly 10
     * minutes is not.
     */
    private fun shouldRefreshConsentStatus(lastTime: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        val refreshTime = currentTime - lastTime

        return refreshTime > CONSENT_STATUS_TTL
    }

    /**
     * Branches are tried in order: no permission gives an empty map; a recent objection gives an
     * empty map without a network call; stale state, missing consent or no cached keywords trigger
     * a full consent fetch; otherwise cached keywords are returned. An objection older than the
     * TTL falls through to a refetch.
     */
    fun checkPermissionAndReturnKeywords(locationProvider: LocationProvider): Single<Map<String, List<String>>> = when {
        !shouldCheckPermission(locationProvider) -> {
            NmpLog.d(this,"Glimr not allowed")
            Single.just(emptyMap())
        }
        !shouldRefreshConsentStatus(lastTimeSet) && hasObjection -> {
            NmpLog.d(this,"No consent, return empty")
            Single.just(emptyMap())
        }
        shouldRefreshConsentStatus(lastTimeSet) || !hasConsent || glimrKeywords == null || glimrKeywords?.isEmpty() == true -> {
            NmpLog.d(this,"Getting keywords")
            getSchConsent(locationProvider)
        }
        else -> {
            NmpLog.d(this,"Has keywords and consent already")
            Single.just(glimrKeywords)
        }
    }

    // The provider only tells which flow asks; the permission itself is read from the app context.
    @Suppress("UNUSED_PARAMETER")
    private fun shouldCheckPermission(locationProvider: LocationProvider) =
        LocationUtil.hasLocationPermission(applicationContext)

    /**
     * Only the purpose matching the current login state counts, so anonymous consents are ignored
     * for a signed-in user and vice versa.
     */
    private fun isPurpose(purpose: String?): Boolean = if (isLoggedIn()) {
                purpose == SCH_TARGET_AD_PURPOSE_SIGNED_IN
            } else {
                purpose == SCH_TARGET_AD_PURPOSE_ANON
            }

    /**
     * The last matching setting with the geolocation category wins; for example a consenting
     * setting followed by an objecting one yields HAS_OBJECTION. With no match the result stays
     * NOT_SET.
     */
    private fun getGeoTrackingPermission(schConsentsResponse: List<SchConsent>): SchGeoTrackingConsent {

        var consent = SchGeoTrackingConsent.NOT_SET

        schConsentsResponse.forEach {
            if (isPurpose(it.purpose)) {
                it.settings.forEach { setting ->
                    val hasGeolocation =
                        setting.activities.any { activity -> activity.dataCategory == SCH_CONSENT_GEO_ACTIVITY }

                    if (hasGeolocation) {
                        consent = if (setting.currentState.hasObjection) {
                            SchGeoTrackingConsent.HAS_OBJECTION
                        } else {
                            SchGeoTrackingConsent.CONSENT_GIVEN
                        }
                    }
                }
            }
        }

        return consent
    }

    /**
     * Signed-in users are looked up by user id and anonymous ones by session visitor id; the
     * consent is stored inside map before flatMap calls initGlimr, so initGlimr sees the new
     * state.
     */
    private fun getSchConsent(locationProvider: LocationProvider): Single<Map<String, List<String>>>
            = if (shouldCheckPermission(locationProvider)) {

                val id = if (isLoggedIn()) spidInfo.finnUserId.toString()
                                                    else SessionInfo.visitorId

                (if (isLoggedIn()) {
                    consentServiceSch.getGivenSchConsents(id)
                } else {
                    consentServiceSch.getGivenAnonymousConsentsSch(id)
            }).map { geoTrackingConsent = getGeoTrackingPermission(it) }
                .flatMap { initGlimr(locationProvider) }

            } else {
                Single.just(emptyMap())
            }

    private fun getGlimrTags(): Single<Map<String, List<String>>> {
        // The subject is subscribed before the tags are requested, so a result that arrives at once
        // is not lost. Fails with TimeoutException if neither callback emits within one second.
        return Single.create<Map<String, List<String>>> { emitter ->
            emitter.setDisposable(
                keywordsSubject.firstOrError().subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) })
            )
            // Result arrives through glimrTagsUpdated / tagsUpdateError
            GLManager.getInstance().getGlimrTags()
        }.timeout(1, TimeUnit.SECONDS)
    }

    /**
     * Permission and consent are checked again here, and lastTimeSet is stamped only on the path
     * that requests tags, restarting the TTL.
     */
    private fun initGlimr(locationProvider: LocationProvider): Single<Map<String, List<String>>> {
        NmpLog.d(this,"Initialising Glimr")

        val keywords = if (shouldCheckPermission(locationProvider) && hasConsent) {
            lastTimeSet = System.currentTimeMillis()

            getGlimrTags()
        } else {
            NmpLog.d(this,"No consent, return empty map")
            Single.just(emptyMap())
        }
        return keywords
    }

    /**
     * Consent is checked again on arrival, so if it is no longer given the tags are dropped and an
     * empty map is cached and emitted.
     */
    override fun glimrTagsUpdated(tagsMap: HashMap<String, ArrayList<String>>?) {
        NmpLog.d(this,"On Glimr tags updated")

        if (hasConsent) {
            tagsSet = tagsFromMap(tagsMap)
            glimrKeywords = keywordsFromSet(tagsSet)

        } else {
            tagsSet = emptySet()
            glimrKeywords = emptyMap()
        }

        // Emits even an empty map, so a waiting getGlimrTags completes instead of timing out.
        keywordsSubject.onNext(glimrKeywords!!)
    }

    /**
     * Clears the cache and emits an empty map, so a pending request succeeds with no keywords
     * rather than failing.
     */
    override fun tagsUpdateError(code: Int, errorMessage: String?) {
        NmpLog.d(this,"Tags update error: $code: $errorMessage")

        tagsSet = emptySet()
        glimrKeywords = emptyMap()

        keywordsSubject.onNext(glimrKeywords!!)
    }


    /**
     * Keys are discarded and all value lists merge into one set; for example {a: [x, y], b: [y]}
     * gives {x, y}, and a null map gives an empty set.
     */
    private fun tagsFromMap(tagsMap: Map<String, ArrayList<String>>?): Set<String> {
        return if (tagsMap != null) {
            tagsMap.keys.mapNotNull { tagsMap[it] }.flatten().toSet()
        } else {
            emptySet()
        }
    }

    /**
     * An empty set yields an empty map, which checkPermissionAndReturnKeywords treats as missing
     * keywords and fetches again.
     */
    private fun keywordsFromSet(tagsSet: Set<String>): Map<String, List<String>> {
        return when {
            tagsSet.isEmpty() -> emptyMap()
            else -> mapOf(
                GLIMR_KEYWORDS_KEY to tagsSet.toList(),
                GLIMR_GEOFENCE_KEYWORDS_KEY to tagsSet.toList(),
                GLIMR_WEATHER_KEYWORDS_KEY to tagsSet.toList()
            )
        }
    }

    private val hasConsent: Boolean
        get() = geoTrackingConsent == SchGeoTrackingConsent.CONSENT_GIVEN

    private val hasObjection: Boolean
        get() = geoTrackingConsent == SchGeoTrackingConsent.HAS_OBJECTION
}
