package com.oblera.nmp.savedsearchdata.data.remote

import com.oblera.nmp.savedsearchdata.data.model.SavedSearchApi
import com.oblera.nmp.savedsearchdata.data.model.SearchType
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The user's saved searches on the server. A null query value leaves the parameter out, so
 * getSavedSearch(id) fetches one search and getSavedSearch(null, type, rows) the list.
 */
interface SavedSearchesService {
    @GET("savedsearches")
    fun getSavedSearch(
        @Query("id") id: Long?,
        @Query("type") type: SearchType? = null,
        @Query("rows") rows: Int? = null,
    ): Single<List<SavedSearchApi>>

    /**
     * The body of a created search is its new id.
     */
    @POST("savedsearches")
    fun createSavedSearch(@Body savedSearch: SavedSearchApi): Single<Response<Long>>

    @PUT("savedsearches")
    fun updateSavedSearch(@Body savedSearch: SavedSearchApi): Completable

    @DELETE("savedsearches/{id}")
    fun deleteSavedSearch(@Path("id") id: Long): Completable
}
