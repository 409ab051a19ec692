/*
 * Supplies geo-targeting keyword maps for ad requests, but only when location permission is
 * granted and the consent repository reports a legal basis for targeted advertising.
 * checkPermissionAndReturnKeywords chooses between three results: an empty map, the cached
 * keywords, or a fresh lookup. A fresh lookup runs getConsent, then initGlimr, then getGlimrTags.
 * getGlimrTags asks the SDK for tags, and the SDK answers through the GLEvent callbacks, which
 * rebuild glimrKeywords and push them into keywordsSubject. These paths share mutable state in
 * geoTrackingConsent, lastTimeSet and glimrKeywords.
 */
package com.oblera.nmp.foundation.advertising.displayadsconfig

import android.content.Context
import io.glimr.sdk.engine.GLEvent
import io.glimr.sdk.engine.GLManager
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import no.fenrivex.android.Flavor
import no.fenrivex.android.consent.ConsentRepository
import no.fenrivex.android.util.LocationUtil
import no.fenrivex.authdata.LoginState

class GlimrManager(
    context: Context, private val consentRepository: ConsentRepository, private val loginState: LoginState
) : GLEvent {

    private val applicationContext = context.applicationContext
    private var glimrKeywords: Map<String, List<String>>? = null
    /**
     * Starts as NOT_SET, so neither hasConsent nor lacksConsent is true. The first check therefore
     * falls through to the else branch and fetches consent.
     */
    private var geoTrackingConsent = SchGeoTrackingConsent.NOT_SET

    /**
     * Reset only in initGlimr, and only when consent is given. Staleness is therefore measured
     * from the last tag fetch made with consent.
     */
    private var lastTimeSet = System.currentTimeMillis()
    private var tagsSet = emptySet<String>()

    private val keywordsSubject = PublishSubject.create<Map<String, List<String>>>()

    val hasConsent get() = geoTrackingConsent == SchGeoTrackingConsent.CONSENT_GIVEN

    val lacksConsent get() = geoTrackingConsent == SchGeoTrackingConsent.HAS_OBJECTION

    init {
        GLManager.getInstance().apply {
            init(
                applicationContext, "GLIMR_APP_ID_PLACEHOLDER", false, 90
            )
            setGlimrTagsCallback(this@GlimrManager)
            setGeoFixDecimals(2)
        }
    }

    fun checkPermissionAndReturnKeywords(context: Context): Single<Map<String, List<String>>> {
        val shouldRefreshConsentStatus = shouldRefreshConsentStatus(lastTimeSet)
        return when {
            !shouldCheckPermission(context) -> {
                logDebug("Glimr not allowed")
                Single.just(emptyMap())
            }

            // Example: once more than 600000 ms have passed since lastTimeSet, consent is fetched
            // again even if keywords are cached. Inside that window, with consent given and
            // non-empty keywords, the cached map is returned.
            shouldRefreshConsentStatus || hasConsent -> {
                if (shouldRefreshConsentStatus
                    || glimrKeywords.isNullOrEmpty()) {
                    logDebug("Getting keywords")
                    getConsent(context)
                } else {
                    logDebug("Has keywords and consent already")
                    Single.just(glimrKeywords)
                }
            }

            lacksConsent -> {
                logDebug("No consent, return empty")
                Single.just(emptyMap())
            }

            else -> {
                logDebug("Getting keywords")
                getConsent(context)
            }
        }as Single<Map<String, List<String>>>
    }

    // Consent status is considered stale after ten minutes
    fun shouldRefreshConsentStatus(lastTimeSet: Long): Boolean =
        System.currentTimeMillis() - lastTimeSet > 600000L

    fun shouldCheckPermission(context: Context): Boolean {
        return LocationUtil.hasLocationPermission(context)
    }

    fun getConsent(context: Context): Single<Map<String, List<String>>> = when {
        !shouldCheckPermission(context) -> {
            Single.just(emptyMap())
        }

        else -> {
            // The when covers each flavor and picks the identifier prefix for the legal-basis
            // query.
            val legalBasisGroup = when (Flavor.fromBuildConfig()) {
                Flavor.FINN -> "sdrn:spid.no"
                Flavor.TORI -> "sdrn:oblera.fi"
                Flavor.DBA -> "sdrn:oblera.dk"
                Flavor.BLOCKET -> "sdrn:oblera.se"
            }
            consentRepository.getLegalBasis(
                "$legalBasisGroup:processingpurpose:targeted_advertising"
            ).doOnSuccess { response ->
                geoTrackingConsent = if (response.hasLegalBasis) {
                    SchGeoTrackingConsent.CONSENT_GIVEN
                } else {
                    SchGeoTrackingConsent.HAS_OBJECTION
                }
            }.flatMap {
                initGlimr(context)
            }
        }
    }

    fun getGlimrTags(): Single<Map<String, List<String>>> {
        // PublishSubject does not replay, so the subject is subscribed before tags are fetched.
        // The Single fails with a timeout if no callback arrives within one second.
        return Single.create<Map<String, List<String>>> { emitter ->
            emitter.setDisposable(
                keywordsSubject.firstOrError().subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) })
            )
            //Fetch tags and set on callbacks
            GLManager.getInstance().getGlimrTags()
        }.timeout(1, TimeUnit.SECONDS)
    }

    fun initGlimr(context: Context): Single<Map<String, List<String>>> {
        logDebug("Initialising Glimr")
        return if (!shouldCheckPermission(context) || !hasConsent) {
            logDebug("No consent, return empty map")
            Single.just(emptyMap())
        } else {
            lastTimeSet = System.currentTimeMillis()
            getGlimrTags()
        }
    }

    override fun glimrTagsUpdated(tagsMap: HashMap<String, ArrayList<String>>?) {
        logDebug("On Glimr tags updated")
        if (hasConsent) {
            // Flattens every value list into a single set, then builds the keyword map from it.
            tagsSet = tagsFromMap(tagsMap)
            glimrKeywords = keywordsFromSet(tagsSet)
        } else {
            tagsSet = emptySet()
            glimrKeywords = emptyMap()
        }
        // Completes any pending getGlimrTags Single. If nothing is subscribed, the subject drops
        // the value, but it stays cached in glimrKeywords.
        keywordsSubject.onNext(glimrKeywords!!)
    }

    override fun tagsUpdateError(errorCode: Int, errorMessage: String?) {
        logDebug("Tags update error: $errorCode: $errorMessage")
        // Pushing an empty map lets a waiting getGlimrTags Single succeed with no keywords instead
        // of timing out.
        tagsSet = emptySet()
        glimrKeywords = emptyMap()
        keywordsSubject.onNext(glimrKeywords!!)
    }

    fun logDebug(message: String) {
    }

    /**
     * Example: {"a":["x","y"],"b":["y"]} yields {"x","y"}, and a null map yields an empty set.
     */
    fun tagsFromMap(tagsMap: Map<String, ArrayList<String>>?): Set<String> {
        tagsMap ?: return emptySet()

        return tagsMap.keys
            .mapNotNull(tagsMap::get)
            .flatten()
            .toSet()
    }

    /**
     * Puts the same tag list under three keys. An empty set returns an empty map, not three empty
     * lists.
     */
    fun keywordsFromSet(tagsSet: Set<String>): Map<String, List<String>> {

        if (tagsSet.isEmpty()) {
            return emptyMap()
        }
        val tagsList = tagsSet.toList()
        return mapOf(
            GLIMR_KEYWORDS_KEY to tagsList,
            "no-sno-geofence" to tagsList,
            "no-sno-weather" to tagsList
        )
    }

    companion object {
        const val GLIMR_KEYWORDS_KEY = "no-sno-geo"
        const val GLIMR_KEYWORDS_KEY_GOOGLE = "glimr_geo"
    }
}
