/*
 * Picks a ConsentService endpoint for each call from LoginState, using the numeric user id when
 * logged in and the SessionInfo visitor id otherwise. Reads turn any error into an empty result,
 * while writes hand back the service Completable unchanged, so their errors reach the subscriber.
 * Login state is checked when a method runs, not when its result is subscribed to.
 */
package no.fenrivex.android.consent

import io.reactivex.Completable
import io.reactivex.Single
import no.fenrivex.android.track.SessionInfo
import no.fenrivex.authdata.LoginState

class ConsentRepository(
    private val consentService: ConsentService,
    private val loginState: LoginState
) {

    fun getConsents(): Single<List<Consent>> {
        return when (loginState.isLoggedIn()) {
            // The user id becomes a String through the template because the service path parameter
            // is a String.
            true -> consentService.getConsents("${loginState.getUserId()}")
            else -> consentService.getAnonymousConsents(SessionInfo.getVisitorId())
        }
            .map { it.consents }
            .onErrorReturnItem(emptyList())
    }

    fun addConsent(isBrandConsent: Boolean, jsonBody: String): Completable {
        // Both branches use the users endpoints, so an anonymous visitor id goes into the userId
        // path slot.
        val userId = if (loginState.isLoggedIn()) "${loginState.getUserId()}" else SessionInfo.getVisitorId()
        val consentCompletable =
            if (isBrandConsent) {
                consentService.consentBrand(userId, jsonBody)
            } else {
                consentService.consent(userId, jsonBody)
            }
        return consentCompletable
    }

    fun removeConsent(isBrandConsent: Boolean, consentId: String): Completable {
        val userId = if (loginState.isLoggedIn()) "${loginState.getUserId()}" else SessionInfo.getVisitorId()
        val removeConsentCompletable =
            if (isBrandConsent) {
                consentService.removeConsentBrand(userId, consentId)
            } else {
                consentService.removeConsent(userId, consentId)
            }
        return removeConsentCompletable
    }

    fun addObjection(isBrandConsent: Boolean, jsonBody: String): Completable {
        val completable = when (loginState.isLoggedIn()) {
            // There is a single anonymous objection endpoint, so isBrandConsent is ignored when
            // not logged in.
            false -> consentService.objectionAnonymous(SessionInfo.getVisitorId(), jsonBody)
            else ->
                if (isBrandConsent) {
                    consentService.objectionBrand("${loginState.getUserId()}", jsonBody)
                } else {
                    consentService.objection("${loginState.getUserId()}", jsonBody)
                }
        }
        return completable
    }

    fun removeObjection(isBrandConsent: Boolean, objectionId: String): Completable {
        val removeObjectionCompletable = when (loginState.isLoggedIn()) {
            false -> consentService.removeObjectionAnonymous(SessionInfo.getVisitorId(), objectionId)
            else ->
                if (isBrandConsent) {
                    consentService.removeObjectionBrand("${loginState.getUserId()}", objectionId)
                } else {
                    consentService.removeObjection("${loginState.getUserId()}", objectionId)
                }
        }
        return removeObjectionCompletable
    }

    fun getBrandConsents(): Single<List<Consent>> {
        return when (loginState.isLoggedIn()) {
            true -> consentService.getBrandConsents("${loginState.getUserId()}")
                .map { it.consents }
                .onErrorReturnItem(emptyList())
            else -> Single.just(emptyList())
        }
    }

    fun getLegalBasis(purpose: String): Single<LegalBasisResponse> {
        // Only logged-in users query the lookup; otherwise, and on any error,
        // LegalBasisResponse.EMPTY is emitted.
        return when (loginState.isLoggedIn()) {
            true -> consentService.getLegalBasisForPurpose(purpose)
                .onErrorReturnItem(LegalBasisResponse.EMPTY)
            else -> Single.just(LegalBasisResponse.EMPTY)
        }
    }

    /**
     * This method does no login check; the user id goes to the service as a Long path value.
     */
    fun deleteAccount(): Completable = consentService.deleteAccount(loginState.getUserId())
}
