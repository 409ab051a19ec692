/*
 * Declares a Retrofit GET call whose full request URL is given by the caller and which emits an
 * EDialogAvailabilityResponse Observable.
 */
package no.fenrivex.objectpage.motor

import io.reactivex.Observable
import com.oblera.nmp.mobility.itempage.models.motor.EDialogAvailabilityResponse
import retrofit2.http.GET
import retrofit2.http.Url

interface EDialogAvailabilityService {
    @GET
    fun getAvailability(
        @Url url: String
    ): Observable<EDialogAvailabilityResponse>
}
