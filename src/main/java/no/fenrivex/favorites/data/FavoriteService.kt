/*
 * Declares the Retrofit calls to the favorites service. They cover listing folders and items;
 * reading, creating, updating, sharing and deleting folders; adding and removing favorites; and
 * setting comments and reading counts per item. Items are addressed by a type-name path segment
 * plus a numeric id. Some calls return RxJava Singles of Response, others are suspend functions,
 * and every call sends the same gateway service header.
 */
package no.fenrivex.favorites.data

import arrow.core.Either
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The user's favorites and favorite folders on the favorites service.
 */
interface FavoriteService {

    @GET("favorites/v2/folders")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    suspend fun getFavoritesFolders(): Response<List<FavoritesFolderData>>

    @GET("favorites/v2/items")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    suspend fun getFavoritesMinimal(): Response<FavoritesMinimal>

    /**
     * A null query, sortBy or latLng is left out of the URL, so all three filters are optional.
     * latLng travels as one string.
     */
    @GET("favorites/v2/folders/{folderId}")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    fun getFavoritesInFolder(
        @Path("folderId") favoriteFolderId: String,
        @Query("q") query: String?,
        @Query("sort") sortBy: String? = null,
        @Query("latLng") latLng: String? = null,
    ): Single<Response<FavoriteFolderApi>>

    @GET("favorites/v2/shared/{shareId}")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    fun getSharedFavorites(@Path("shareId") shareId: String): Single<Response<FavoriteFolderApi>>

    @POST("favorites/v2/folders")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    fun createFavoriteFolder(
        @Body createFavoriteFolderBody: HashMap<String, String>,
    ): Single<Response<FavoriteFolderCreateResponse>>

    /**
     * Posts to the same path as createFavoriteFolder, but as a suspend call. Its result is an
     * Either of the error or the created folder instead of a Response.
     */
    @POST("favorites/v2/folders")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    suspend fun suspendCreateFavoriteFolder(
        @Body createFavoriteFolderBody: HashMap<String, String>?,
    ): Either<Throwable, FavoriteFolderCreateResponse>

    @PATCH("favorites/v2/folders/{folderId}")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    fun updateFavoriteFolder(
        @Path("folderId") folderId: String,
        @Body body: Map<String, String>,
    ): Single<Response<Unit>>

    @HTTP(method = "DELETE", path = "favorites/v2/folders", hasBody = true)
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    suspend fun deleteFavoriteFolders(
        @Body favoriteFolderDeleteRequest: FavoriteFolderDeleteRequest,
    ): Response<Unit>

    @POST("favorites/v2/folders/{folderId}/share")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    fun shareFolder(@Path("folderId") folderId: String): Single<Response<FavoriteFolderShareResponse>>

    @DELETE("favorites/v2/folders/{folderId}/share")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    fun disableSharingFolder(@Path("folderId") folderId: String): Single<Response<Unit>>

    /**
     * Takes folderId as a Long, while the folder paths above take it as a String. Both end up as
     * the same text in the path.
     */
    @PUT("favorites/v2/folders/{folderId}/items/{itemType}/{itemId}")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    suspend fun addFavorite(
        @Path("folderId") folderId: Long,
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: Long,
    ): Response<Unit>

    @DELETE("favorites/v2/folders/{folderId}/items/{itemType}/{itemId}")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    suspend fun suspendDeleteFavorite(
        @Path("folderId") folderId: Long,
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: Long,
    ): Response<Unit>

    @HTTP(method = "DELETE", path = "favorites/v2/folders/{folderId}/items", hasBody = true)
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    suspend fun deleteFavoritesInFolder(
        @Path("folderId") folderId: Long,
        @Body body: FavoritesDeleteBodyRequest,
    ): Either<Throwable, Unit>

    @GET("favorites/v2/items/{itemType}/{itemId}")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    fun getSingleFavorite(
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: Long,
    ): Single<Response<FavoriteItem>>

    @PUT("favorites/v2/items/{itemType}/{itemId}/comment")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    suspend fun createFavoriteComment(
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: Long,
        @Body body: FavoriteCreateCommentRequest,
    ): Response<Unit>

    @DELETE("favorites/v2/items/{itemType}/{itemId}/comment")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    suspend fun deleteFavoriteComment(
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: Long,
    ): Response<Unit>

    /**
     * Returns the parsed body directly, so a non-2xx reply is thrown as an HttpException instead
     * of being returned.
     */
    @GET("favorites/v2/items/{itemType}/{itemId}/count")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    suspend fun getFavoriteCount(
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: Long,
    ): FavoriteCount
}
