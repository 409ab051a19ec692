/*
 * Declares the search-quest HTTP API as a Retrofit interface of GET endpoints, each returning an
 * unexecuted Call that the caller must run. Every method sends a client query parameter, and all
 * except getGlobal and org also put a SearchKey into the URL path. Most take free-form filters
 * through a QueryMap. Result types vary by endpoint: SearchResult pages, a Long count, a Boolean
 * match, lists of sibling subverticals or sorts, and Void for validation, where only the status
 * code matters.
 */
package no.ralrizo.search.quest

import kotlin.jvm.JvmSuppressWildcards

import no.ralrizo.search.SearchKey

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface SearchQuest {

    /**
     * Retrofit expands the adids list into one repeated adids query parameter per element.
     */
    @GET("/get/{searchkey}")
    fun get(
            @Path("searchkey") searchkey: SearchKey,
            @Query("adids") adids: List<String>,
            @Query("client") client: String
    ): Call<SearchResult>

    /**
     * The path segment is fixed rather than a path parameter, so no SearchKey is passed.
     */
    @GET("/get/SEARCH_ID_ODIN")
    fun getGlobal(
            @Query("adids") adids: List<String>,
            @Query("client") client: String
    ): Call<SearchResult>

    @GET("/search/{searchkey}")
    @JvmSuppressWildcards
    fun search(
            @Path("searchkey") searchkey: SearchKey,
            @Query("client") client: String,
            @QueryMap params: Map<String, Any>,
            @Header("abTestKey") abTestKey: String?
    ): Call<SearchResult>

    @GET("/count/{searchkey}")
    @JvmSuppressWildcards
    fun count(
            @Path("searchkey") searchkey: SearchKey,
            @Query("client") client: String,
            @QueryMap params: Map<String, Any>
    ): Call<Long>

    @GET("/matches/{searchkey}")
    @JvmSuppressWildcards
    fun matches(
            @Path("searchkey") searchkey: SearchKey,
            @Query("client") client: String,
            @Query("adid") adid: String,
            @QueryMap params: Map<String, Any>
    ): Call<Boolean>

    /**
     * Void means no body is decoded, so success or failure is read from the status code alone.
     */
    @GET("/validate/{searchkey}")
    @JvmSuppressWildcards
    fun validate(
            @Path("searchkey") searchkey: SearchKey,
            @Query("client") client: String,
            @QueryMap params: Map<String, Any>
    ): Call<Void>

    @GET("/aurora/validate/{searchkey}")
    @JvmSuppressWildcards
    fun auroraValidate(
      @Path("searchkey") searchkey: SearchKey,
      @Query("client") client: String,
      @QueryMap params: Map<String, Any>
    ): Call<Void>

    @GET("/map/{searchkey}")
    @JvmSuppressWildcards
    fun map(
            @Path("searchkey") searchkey: SearchKey,
            @Query("client") client: String,
            @QueryMap params: Map<String, Any>
    ): Call<SearchResult>

    @GET("/org")
    @JvmSuppressWildcards
    fun org(
            @Query("client") client: String,
      @Query("orgId") orgId: String,
            @QueryMap params: Map<String, Any>
    ): Call<SearchResult>

    @GET("/subverticalSiblings/{searchkey}")
    @JvmSuppressWildcards
    fun subverticalSiblings(
            @Path("searchkey") searchkey: SearchKey,
            @Query("client") client: String
    ): Call<List<SubVertical>>

    /**
     * Retrofit adds query parameters in declaration order, so the params map entries come before
     * client, box and zoom in the query string.
     */
    @GET("/heatmap/{searchkey}")
    @JvmSuppressWildcards
    fun heatmap(
            @Path("searchkey") searchkey: SearchKey,
            @QueryMap params: Map<String, Any>,
            @Query("client") client: String,
            @Query("box") box: String,
            @Query("zoom") zoom: Int,
            @Query("include_heatmap_data") include_heatmap_data: Boolean
    ): Call<SearchResult>

    @GET("/fus/{searchkey}")
    @JvmSuppressWildcards
    fun fus(
            @Path("searchkey") searchkey: SearchKey,
            @Query("client") client: String,
            @QueryMap params: Map<String, Any>
    ): Call<SearchResult>

    @GET("/sort/{searchkey}")
    @JvmSuppressWildcards
    fun sort(
            @Path("searchkey") searchkey: SearchKey,
            @Query("client") client: String
    ): Call<List<Sort>>
}
