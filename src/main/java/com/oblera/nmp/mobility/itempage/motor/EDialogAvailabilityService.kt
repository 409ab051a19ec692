package com.oblera.nmp.mobility.itempage.motor

import com.oblera.nmp.mobility.itempage.models.motor.EDialogAvailabilityResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Asks the dealer's chat provider, at the address the ad gives, whether the chat is open.
 */
interface EDialogAvailabilityService {
    @GET
    fun getAvailability(@Url availabilityUrl: String): Single<EDialogAvailabilityResponse>
}
