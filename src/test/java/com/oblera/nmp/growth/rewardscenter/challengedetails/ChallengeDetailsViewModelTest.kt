/*
 * Checks that the challenge-details view model takes the challenge from its target link and
 * requests it from /ui/reward/challenge, and that a link without a challenge ends as Error with no
 * request. A replacement gw Retrofit, put into Koin before the view model is resolved, answers
 * every call with a fixed body and records each path. Koin is stopped after each test.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails

import android.os.Looper
import com.talvimex.state.State
import java.time.Duration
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
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class ChallengeDetailsViewModelTest {

    /**
     * The paths of the requests the client sees, in order. Additions are synchronized because the
     * interceptor may run off the test thread.
     */
    private val paths = mutableListOf<String>()

    @After
    fun tearDown() {
        stopKoin()
    }

    /** The app's gw Retrofit, with the server answering every call with [body]. */
    private fun serve(body: String) {
        val appRetrofit = GlobalContext.get().get<Retrofit>(named("gw"))
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            synchronized(paths) { paths.add(chain.request().url.encodedPath) }
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }.build()
        loadKoinModules(module { single(named("gw")) { appRetrofit.newBuilder().client(client).build() } })
    }

    private fun loadedState(targetUrl: String): State<ChallengeDetailsData> {
        val viewModel = GlobalContext.get().get<ChallengeDetailsViewModel> { parametersOf(targetUrl) }
        repeat(100) {
            // Each round moves the main looper's clock on by a second before it checks whether the
            // state has left Loading.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
            if (viewModel.state.value !is State.Loading) return viewModel.state.value
            Thread.sleep(20)
        }
        return viewModel.state.value
    }

    @Test
    fun challengeFromTheLinkIsLoaded() {
        serve("""{"context":{"expired":false,"hasRewards":true,"requiredSteps":3,"challengeName":"sell-three"},"sections":{"head":{"title":"Selg tre ting"}}}""")

        val state = loadedState("https://www.marketplace.example/recommerce/rewards/challenge/sell-three")

        assertEquals("Selg tre ting", (state as State.Success).data.content.sections.head.title)
        // The link ending in /challenge/sell-three gives exactly one call, to
        // /ui/reward/challenge/sell-three, so the link's last segment becomes the endpoint's.
        assertEquals(listOf("/ui/reward/challenge/sell-three"), paths)
    }

    @Test
    fun linkWithoutAChallengeIsAnErrorWithoutACall() {
        serve("{}")

        assertTrue(loadedState("https://www.marketplace.example") is State.Error)
        // A link with no path gives Error, and the empty list shows that no request was made for
        // it.
        assertEquals(emptyList<String>(), paths)
    }
}
