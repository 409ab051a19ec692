/*
 * Retrofit service that sends a GET to a caller-supplied absolute URL and wraps the full HTTP
 * Response in an Observable.
 */
package no.fenrivex.android.favorites.tracking

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ObjectPageForTrackingService {
    @GET
    fun getObjectResults(@Url url: String): Observable<Response<ObjectResultsForTracking>>
}
