/*
 * Checks FavoritesQueryHandler.addFavoriteToDefaultFolder against Backend.state. A known ad is
 * appended to favourite folder 1 and reported as a favourite. A rejected ad leaves the folder and
 * isFavorite unchanged. The handler helper logs in through the launched app and waits until the
 * handler's folder list is non-empty, so each test starts with folders loaded.
 */
package no.fenrivex.favorites.data

import backend.Backend
import com.oblera.nmp.AppTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The heart button's rules: it puts an ad in the default folder at the stand-in and in the app's favourites. */
@RunWith(RobolectricTestRunner::class)
class FavoritesQueryHandlerTest : AppTest() {

    private fun handler(): FavoritesQueryHandler {
        assertTrue(launch().logIn("kari@example.no", "hemmelig1", "Kari Nordmann"))
        return GlobalContext.get().get<FavoritesQueryHandler>().also { handler ->
            assertTrue(waitFor { runBlocking { handler.allFolders().first() }.isNotEmpty() })
        }
    }

    /**
     * Folder 1's ad ids as strings, in stored order. It already holds 4001 before the test adds
     * anything.
     */
    private fun heldAds() = Backend.state.find("favoriteFolders", "id", "1")!!.path("adIds").map { it.asText() }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aHeartedAdLandsInTheDefaultFolderAndOneTheStandInDoesNotHoldDoesNot() = runBlocking {
        val handler = handler()
        handler.addFavoriteToDefaultFolder(3001L, "recommerce")

        assertEquals(listOf("4001", "3001"), heldAds())
        assertTrue(handler.isFavorite(3001L).first())
        assertTrue(handler.isFavoriteInFolder(3001L, 1L))

        // Adding ad 9999 fails. runCatching keeps the test going so it can check that neither
        // folder 1 nor the handler's favourite state changed.
        val failure = runCatching { handler.addFavoriteToDefaultFolder(9999L, "recommerce") }
        assertTrue(failure.isFailure)
        assertEquals(listOf("4001", "3001"), heldAds())
        assertEquals(false, handler.isFavorite(9999L).first())
    }
}
