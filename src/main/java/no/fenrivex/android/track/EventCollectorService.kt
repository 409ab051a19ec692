package no.fenrivex.android.track

import io.reactivex.Completable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The event collector endpoints of the web server.
 */
interface EventCollectorService {
    /** Sends one event, given as its whole url. */
    @GET
    fun track(@Url url: String): Completable

    /** Sends a batch: each entry is the query of one event. */
    @FormUrlEncoded
    @POST("ec/multiple")
    fun trackForm(@Field("e") events: List<String>): Completable

    /** Sends an object page view with its parameters. */
    @GET("ec/AD/PAGEVIEW")
    fun trackPageView(@QueryMap params: Map<String, String>): Completable
}
