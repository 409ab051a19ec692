package no.fenrivex.recommerce.adinput.eid.service

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * Whether the seller of an ad has to confirm their identity with eID before it is published.
 */
interface EIDVerificationService {
    @GET("ad/{adId}/eid-verification")
    @Headers("FINN-GW-Service: RECOMMERCE-AD-INPUT")
    suspend fun getVerificationStatus(@Path("adId") adId: Long): Either<Throwable, EIDVerificationStatus>
}

/**
 * verificationRequired is true when the seller must verify before publishing; verified tells
 * whether they already have.
 */
data class EIDVerificationStatus(
    val verificationRequired: Boolean = false,
    val verified: Boolean = false,
)
