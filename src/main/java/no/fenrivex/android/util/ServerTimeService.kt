/*
 * Retrofit service that fetches server time from the relative "clock" endpoint.
 */
package no.fenrivex.android.util

import io.reactivex.Observable
import retrofit2.http.GET

interface ServerTimeService {

    @GET("clock")
    fun getServerTime(): Observable<SslDateIssueHinterController.ServerTime>
}
