/*
 * Retrofit interface for the ad input backend, used to fetch an ad type's model, create, load and
 * update ads, and search category suggestions, each returned as an RxJava Observable.
 */
package no.fenrivex.adinput.ad.service

import io.reactivex.Observable

import no.fenrivex.adinput.ad.categoryhelper.AdInputCategorySuggestionsResult
import no.fenrivex.adinput.ad.model.AdInputModel
import no.fenrivex.adinput.ad.model.AdInputResult

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface AdInputEditorService {
	@GET("model/{adType}/") fun getModel(@Path("adType") adType:String): Observable<Response<AdInputModel>>
	@POST("ad/{adType}/") fun createAd(@Path("adType") adType:String): Observable<Response<AdInputResult>>
	/**
	 * The PUT goes to an absolute URL given by the caller, and If-Match carries the ETag, so the
	 * server can reject an update made against a stale version.
	 */
	@Headers("Content-Type: application/json") @PUT fun updateAd(@Url url: String, @Header("If-Match") eTag: String, @Body values : Map<String, Any>): Observable<Response<AdInputResult>>
	@GET("ad/{adType}/{adId}") fun getAd(@Path("adType") adType:String, @Path("adId") adId: Long): Observable<Response<AdInputResult>>
    @GET("category/findsuggestions/") fun findCategorySuggestions(@Query("q") query: String) : Observable<AdInputCategorySuggestionsResult>
}
