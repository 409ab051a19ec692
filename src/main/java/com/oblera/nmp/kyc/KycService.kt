package com.oblera.nmp.kyc

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Sends what the seller entered in the KYC flow (account owner, IBAN, address and contact details); the service
 * checks it against the eID-verified identity and answers whether the seller can be paid.
 */
interface KycService {
    @POST("/kyc/onboarding")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun submit(@Body details: Map<String, String>): Response<Unit>
}
