package no.fenrivex.android.favorites.favoritefolder

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.talvimex.state.State
import io.reactivex.Single
import io.reactivex.disposables.Disposables
import java.lang.reflect.Proxy
import no.fenrivex.authdata.LoginState
import no.fenrivex.favorites.data.FavoriteFolderCreateResponse
import no.fenrivex.favorites.data.FavoriteService
import no.fenrivex.favorites.data.FavoritesFolderData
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
import org.robolectric.Shadows.shadowOf
import retrofit2.Response

/** Job 11.1: the favourite folders list loads from the favourites server and shows a folder made in it. */
@RunWith(RobolectricTestRunner::class)
class FavoritesFolderViewModelTest {

    private val folders = mutableListOf(FavoritesFolderData(folderid = 1L, name = "Favoritter", defaultFolder = true))
    private var serverUp = true

    private fun viewModel(): FavoritesFolderViewModel {
        val service = Proxy.newProxyInstance(FavoriteService::class.java.classLoader, arrayOf(FavoriteService::class.java)) { _, method, args ->
            when (method.name) {
                "getFavoritesFolders" ->
                    if (serverUp) Response.success(folders.toList()) else Response.error<Any>(503, "".toResponseBody())
                "createFavoriteFolder" -> {
                    @Suppress("UNCHECKED_CAST")
                    val name = (args[0] as Map<String, String>).getValue("name")
                    folders += FavoritesFolderData(folderid = 2L, name = name)
                    Single.just(Response.success(FavoriteFolderCreateResponse(2L)))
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
        return GlobalContext.get().get()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theFoldersLoadAndANewFolderJoinsThem() {
        val viewModel = viewModel()
        viewModel.loadFavoritesFolders()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Favoritter"), viewModel.state.value.filteredFolders.map { it.name })

        viewModel.createFolderApi(ApplicationProvider.getApplicationContext(), "Hytte")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Favoritter", "Hytte"), viewModel.state.value.filteredFolders.map { it.name })
    }

    @Test
    fun aServerErrorShowsTheErrorState() {
        serverUp = false
        val viewModel = viewModel()
        viewModel.loadFavoritesFolders()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewModel.state.value.folderData is State.Error)
    }
}
