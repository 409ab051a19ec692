/*
 * Keeps a local cache of favorite folders and items in step with a remote favorites service, and
 * serves that cache to callers as Flows and Rx streams. Login state drives the cache: logging in
 * starts a refresh, and logging out cancels any running refresh and wipes the DAO. A refresh
 * fetches the folder list, drops local folders the server no longer has, upserts the rest, records
 * the default folder's name and then starts a separate sync of the favorite items. Most write
 * methods call the service first and change the DAO only after it returns, so local rows follow
 * the server. The fields lastSuccessfulRefresh and refreshJob are shared by the login callback,
 * the refresh coroutine and Rx callbacks.
 */
package no.fenrivex.favorites.data

import android.annotation.SuppressLint
import android.util.Log
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlin.jvm.JvmOverloads
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.Dispatchers.Unconfined
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.authdata.LoginState
import no.fenrivex.kotlinext.isNotNullOrEmpty
import retrofit2.Response

/**
 * The injectable clock is read only by the refresh throttle, and the dispatcher backs the private
 * scope that every refresh runs on.
 */
class FavoritesQueryHandler(
    private val favoriteService: FavoriteService,
    internal val favoritesDao: FavoritesDao,
    private val loginState: LoginState,
    private val clock: () -> Date = { Date() },
    dispatcher: CoroutineDispatcher = IO
) {
    // A null value means no recent success, so the next refresh is not throttled; logout and
    // wish-list creation reset it to null.
    private var lastSuccessfulRefresh: Date? = null
    // Holds the latest refresh so that a refresh call made while it is active is dropped instead
    // of queued.
    private var refreshJob: Job? = null

    // Because it has its own Job, which nothing here cancels, refreshes are cancelled one job at a
    // time through refreshJob rather than by cancelling the scope.
    private val scope = CoroutineScope(dispatcher + Job())

    init {
        // Refresh on login, clear local favorites on logout
        loginState.observe { isLoggedIn ->
            if (isLoggedIn) {
                refresh()
            } else {
                // Cancelling first stops a running refresh at its next suspension point, so it is
                // less likely to write rows after the wipe below; clearing the timestamp lets the
                // next login refresh at once.
                refreshJob?.cancel()
                lastSuccessfulRefresh = null
                // Fire-and-forget: a failed wipe is only logged, and the cached favorites stay in
                // place.
                rxSingle(context = Unconfined) { favoritesDao.deleteAll() }.subscribe(
                    {},
                    {
                        NmpLog.e(
                            this,
                            "Failed to delete all from favoritesDao"
                        )
                    }
                )
            }
        }
    }

    // Stays empty until a refresh receives a folder flagged as default.
    var defaultFolderName = ""

    // Null arguments throw before any network call. The DAO is written only after the server
    // accepts the add, and the folder's lastUsedAt is then stamped with the wall clock, not the
    // injected clock.
    suspend fun addFavorite(itemId: Long?, itemType: String?, folderId: Long?) {

        if (itemId == null || itemType == null || folderId == null) {
            throw Throwable("Ids / item type cant be null")
        }

        val result = favoriteService.addFavorite(folderId, itemType, itemId)

        if (!result.isSuccessful) {
            throw Exception("Could not add favorite")
        }

        favoritesDao.addFavorite(
            RoomFavorite(itemId, itemType, folderId)
        )

        val folder = favoritesDao.getFolder(folderId)

        favoritesDao.addFolder(folder.copy(lastUsedAt = Date().time))

    }

    // Unlike addFavorite, this leaves the folder's lastUsedAt unchanged.
    suspend fun deleteFavorite(itemId: Long?, itemType: String?, folderId: Long?) {
        if (itemId == null || itemType == null || folderId == null) {
            throw Throwable("Ids / item type cant be null")
        }
        val result = favoriteService.suspendDeleteFavorite(folderId, itemType, itemId)

        if (!result.isSuccessful) {
            throw Exception("Could not delete favorite")
        }

        favoritesDao.deleteFavorite(itemId, folderId)
    }

    // Runs on a new IO scope that is not tied to this handler's scope, so the logout cancel does
    // not reach it; both callbacks run on the main thread.
    fun deleteFavorites(
        folderId: Long,
        items: List<FavoriteItemDetails>,
        onSuccess: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        CoroutineScope(IO).launch {
            when (
                val either = favoriteService.deleteFavoritesInFolder(
                    folderId, FavoritesDeleteBodyRequest(items)
                )
            ) {
                is Either.Left -> {
                    // Returning here keeps onSuccess from running after an error, and the local
                    // rows are left untouched.
                    return@launch withContext(Main) { onError?.invoke(either.value) }
                }
                is Either.Right -> {
                    items.forEach {
                        favoritesDao.deleteFavorite(it.itemId, folderId)
                    }
                }
            }

            withContext(Main) { onSuccess?.invoke() }
        }
    }

    // Exposes only id, name and imageUrl of each stored folder, re-emitting whenever the DAO's
    // flow emits.
    fun allFolders(): Flow<List<FavoriteFolder>> = favoritesDao.allFolders()
        .map {
            it.map { f ->
                FavoriteFolder(
                    f.id,
                    f.name,
                    f.imageUrl
                )
            }
        }

    internal fun toToggleFavoriteItems(favorites: List<RoomFavorite>): List<ToggleFavoriteItem> =
        favorites.map { ToggleFavoriteItem(it.itemId, it.itemType, it.folderId) }

    fun getFavoriteItems(): Flow<List<ToggleFavoriteItem>> = favoritesDao.getFavoriteItems().map {
        this.toToggleFavoriteItems(it)
    }

    fun isFavorite(itemId: Long): Flow<Boolean> = favoritesDao.isFavorite(itemId)

    suspend fun isFavoriteInFolder(itemId: Long, folderId: Long): Boolean {
        return favoritesDao.isFavoriteInFolder(itemId, folderId)
    }

    // A null or empty name returns Left without calling the service.
    suspend fun createFavoriteFolder(
        folderName: String?
    ): Either<Throwable, Long> {
        if (!folderName.isNotNullOrEmpty()) {
            return Throwable("Foldername must be non null").left()
        }

        val fields: MutableMap<String, String> = hashMapOf("name" to folderName)

        val result = favoriteService.suspendCreateFavoriteFolder(
            fields as HashMap<String, String>?
        )

        // Only a successful creation is stored locally, stamped with the current time.
        if (result.isRight()) {
            val folderResp = (result as Either.Right).value
            val folderResult = RoomFavoriteFolder(
                folderResp.folderid,
                folderName,
                Date().time
            )

            favoritesDao.addFolder(folderResult)
        }

        // Passes a Left through unchanged and unwraps a Right to the new folder's id.
        return when (result) {
            is Either.Right -> result.value.folderid.right()
            is Either.Left -> result
        }
    }

    // The service result is not checked; local rows are deleted whenever the call returns without
    // throwing.
    suspend fun deleteFolders(folderIds: List<Long>) {
        favoriteService.deleteFavoriteFolders(
            FavoriteFolderDeleteRequest(folderIds)
        )

        folderIds.forEach {
            favoritesDao.deleteFolder(it)
        }
    }

    suspend fun deleteFolder(
        folderId: Long
    ) {
        favoriteService.deleteFavoriteFolders(FavoriteFolderDeleteRequest(listOf(folderId)))
        favoritesDao.deleteFolder(folderId)
    }

    // A call is skipped if a refresh is still active, if the user is logged out, or if the last
    // success is within 60 seconds. For example, with a last success at 1_000_000 ms and a clock
    // reading 1_050_000, 1_000_000 >= 990_000 holds and the call is skipped; at 1_070_000 it runs.
    @JvmOverloads
    fun refresh() {
        if (refreshJob?.isActive == true) {
            return
        }
        refreshJob = scope.launch {
            // Skip if the last successful refresh was less than a minute ago
            val hasHadSuccessfulRefreshLately =
                lastSuccessfulRefresh != null &&
                    (lastSuccessfulRefresh?.time?.let { it >= clock.invoke().time - 60_000L } ?: true)
            if (!loginState.isLoggedIn() || hasHadSuccessfulRefreshLately) {
                return@launch
            }
            try {
                val response = favoriteService.getFavoritesFolders()
                Log.d("FavoritesQueryHandler", "Refreshed favorites, response: $response")
                // A missing body or a failed status leaves the timestamp unset, so the next call
                // tries again.
                val body = response.body() ?: return@launch
                if (!response.isSuccessful) {
                    return@launch
                }
                Log.d("FavoritesQueryHandler", "Refreshed favorites, body: $body")

                updateDB(body)
                // Set only after updateDB finishes, but before the item sync it starts has
                // finished.
                lastSuccessfulRefresh = clock.invoke()
            } catch (t: Throwable) {
                Log.e("FavoritesQueryHandler", "Failed to load FavoritesSimpleRequest: $t")
            }
        }
    }

    suspend fun getFolder(folderId: Long) = favoritesDao.getFolder(folderId)

    suspend fun getFavoriteFoldersFromApi(): Response<List<FavoritesFolderData>> {
        return favoriteService.getFavoritesFolders()
    }

    // Fetches the folders afresh instead of reading the cache; first throws NoSuchElementException
    // if no folder is flagged as default.
    suspend fun addFavoriteToDefaultFolder(itemId: Long, itemType: String) = withContext(IO) {
        val folders = favoriteService.getFavoritesFolders()
        when {
            folders.isSuccessful && folders.body() != null -> {
                val defaultFolderId = folders.body()!!.first { it.defaultFolder }
                addFavorite(itemId, itemType, defaultFolderId.folderid)
            }
            else ->
                throw Throwable("Error fetching folders: ${folders.message()}")
        }
    }

    // A fire-and-forget wrapper for callers outside coroutines; errors are only logged.
    @Suppress("CheckResult")
    fun updateDBNonSuspending(folderData: List<FavoritesFolderData>) {
        rxSingle(context = Unconfined) { updateDB(folderData) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {}
            ) { t -> Log.e("FavoritesQueryHandler", "Failed to load FavoritesSimpleRequest: $t") }
    }

    // Stale folders are removed before the upsert, so the DAO ends up holding exactly the folders
    // in this response. The item sync is started, not awaited.
    private suspend fun updateDB(result: List<FavoritesFolderData>) {
        deleteOutdatedFolders(result)
        favoritesDao.update(result)
        result.firstOrNull { it.defaultFolder }?.let { defaultFolderName = it.name }
        syncFavoriteDBWithAPI()
    }

    @SuppressLint("CheckResult")
    private suspend fun deleteOutdatedFolders(result: List<FavoritesFolderData>) {
        favoritesDao.deleteFoldersNotIn(folderIds = result.map { it.folderid })
    }

    @Suppress("CheckResult")
    @SuppressLint("CheckResult")
    private fun syncFavoriteDBWithAPI() {
        // With Unconfined the block starts on the calling thread and continues wherever the
        // service call resumes it.
        rxSingle(context = Unconfined) {
            val response = favoriteService.getFavoritesMinimal()
            val body = response.body() ?: return@rxSingle
            if (!response.isSuccessful) {
                return@rxSingle
            }
            // Replaces the stored items with the minimal list from the server.
            favoritesDao.updateAllFavorites(body.items)
        }.subscribe(
            {},
        ) { t ->
            Log.e("FavoritesQueryHandler", "Failed to sync favorites: $t")
        }
    }
    // The DAO query is subscribed on the IO scheduler; emissions are not moved back to the main
    // thread.
    fun getFavoritesInFolder(folderId: Long): Observable<List<Long>> {
        return favoritesDao.getFavoritesByFolderId(folderId).subscribeOn(Schedulers.io())
    }

    /**
     * Creates the christmas wish list folder. A successful response refreshes the local folders,
     * so the new list shows up; the response is delivered on the main thread.
     */
    fun createChristmasWishList(name: String): Single<Response<FavoriteFolderCreateResponse>> {
        return favoriteService.createFavoriteFolder(hashMapOf("name" to name))
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                if (it.isSuccessful) {
                    // Both resets are needed to force a refresh: an active job would make refresh
                    // return early, and a recent timestamp would make it skip the fetch.
                    refreshJob?.cancel()
                    lastSuccessfulRefresh = null
                    refresh()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    // Passes straight through to the service with no scheduler or caching.
    fun getSingleFavorite(itemType: String, itemId: Long): Single<Response<FavoriteItem>> {
        return favoriteService.getSingleFavorite(itemType,itemId)
    }

    // Only a thrown Exception becomes a failure; the service's return value is not inspected.
    suspend fun  createComment(itemType: String, itemId: Long, note: String): Result<Unit> {
        return try {
            favoriteService.createFavoriteComment(itemType,itemId, FavoriteCreateCommentRequest(note))
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Deleting follows the same rule as createComment: anything that returns without throwing
    // counts as success.
    suspend fun deleteComment(itemType: String, itemId: Long): Result<Unit> {
        return try {
            favoriteService.deleteFavoriteComment(itemType, itemId)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
