package no.fenrivex.favorites.data

import io.reactivex.disposables.Disposables
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.fenrivex.authdata.LoginState
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** Job 11.5: the heart button puts an ad in the default folder on the server and in the app's favourites database. */
@RunWith(RobolectricTestRunner::class)
class FavoritesQueryHandlerTest {

    private val folders = listOf(FavoritesFolderData(folderid = 7L, name = "Hytte"), FavoritesFolderData(folderid = 1L, name = "Favoritter", defaultFolder = true))
    private val serverFavorites = mutableListOf<ToggleFavoriteItem>()
    private var serverAcceptsAdd = true

    private fun handler(): FavoritesQueryHandler {
        val service = Proxy.newProxyInstance(FavoriteService::class.java.classLoader, arrayOf(FavoriteService::class.java)) { _, method, args ->
            when (method.name) {
                "getFavoritesFolders" -> Response.success(folders)
                "getFavoritesMinimal" -> Response.success(FavoritesMinimal(serverFavorites.toList()))
                "addFavorite" ->
                    if (serverAcceptsAdd) {
                        serverFavorites += ToggleFavoriteItem(args[2] as Long, args[1] as String, args[0] as Long)
                        Response.success(Unit)
                    } else {
                        Response.error<Unit>(500, "".toResponseBody())
                    }
                else -> throw UnsupportedOperationException(method.name)
            }
        } as FavoriteService
        // The sign-in service stands in as a logged-in user.
        val loginState = Proxy.newProxyInstance(LoginState::class.java.classLoader, arrayOf(LoginState::class.java)) { _, method, _ ->
            when (method.name) {
                "isLoggedIn" -> true
                "observeChangesOnMain", "observe", "observeOnMain" -> Disposables.empty()
                else -> throw UnsupportedOperationException(method.name)
            }
        } as LoginState
        loadKoinModules(module {
            single<FavoriteService> { service }
            single<LoginState> { loginState }
        })
        return GlobalContext.get().get<FavoritesQueryHandler>().also { handler ->
            handler.updateDBNonSuspending(folders)
            val end = System.currentTimeMillis() + 10_000
            while (runBlocking { handler.allFolders().first() }.size < 2 && System.currentTimeMillis() < end) Thread.sleep(10)
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aHeartedAdLandsInTheDefaultFolder() = runBlocking {
        val handler = handler()
        handler.addFavoriteToDefaultFolder(42L, "recommerce")

        assertEquals(listOf(ToggleFavoriteItem(42L, "recommerce", 1L)), serverFavorites)
        assertTrue(handler.isFavorite(42L).first())
        assertTrue(handler.isFavoriteInFolder(42L, 1L))
    }

    @Test
    fun anAdTheServerRefusesIsNotMarkedAsFavourite() = runBlocking {
        serverAcceptsAdd = false
        val handler = handler()
        val failure = runCatching { handler.addFavoriteToDefaultFolder(42L, "recommerce") }

        assertTrue(failure.isFailure)
        assertEquals(false, handler.isFavorite(42L).first())
    }
}
