package com.oblera.nmp.follow.data

import arrow.core.Either
import com.oblera.nmp.follow.model.FollowNotificationSettings
import com.oblera.nmp.follow.model.FollowRepository
import com.oblera.nmp.follow.model.FollowUserModel
import com.oblera.nmp.follow.model.PagingModel
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class FollowRepositoryTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** The app's gw Retrofit, with the server replaced by answers keyed on the request path. */
    private fun serveGw(answers: Map<String, Pair<Int, String>>) {
        val appRetrofit = GlobalContext.get().get<Retrofit>(named("gw"))
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val (code, body) = answers.getValue(chain.request().url.encodedPath)
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }.build()
        loadKoinModules(module { single(named("gw")) { appRetrofit.newBuilder().client(client).build() } })
    }

    @Test
    fun followedUsersDropIncompleteEntriesAndPlaceholderAvatars() = runBlocking {
        serveGw(mapOf("/v2/me/follows" to (200 to """{"users":[{"userId":"7","displayName":"Kari","avatar":"https://img/u/default.png"},{"userId":"8"}]}""")))

        val result = GlobalContext.get().get<FollowRepository>().getFollowedUsers(0)

        assertEquals(
            Either.Right(listOf(FollowUserModel("7", "Kari", null)) to PagingModel(0, 1, 2)),
            result
        )
    }

    @Test
    fun notificationChannelsReadFromTheServerAndFailuresComeBackAsLeft() = runBlocking {
        serveGw(
            mapOf(
                "/v2/me/follow-notifications" to (200 to """["PUSH","EMAIL"]"""),
                "/v2/me/my-followers" to (500 to "{}"),
            )
        )
        val repository = GlobalContext.get().get<FollowRepository>()

        assertEquals(Either.Right(FollowNotificationSettings(push = true, notificationCenter = false, mail = true)), repository.getFollowNotificationSettings())
        assertTrue(repository.getMyFollowers(0).isLeft())
    }
}
