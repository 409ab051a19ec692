/*
 * Checks that the rewards-centre view model turns the reward-centre endpoint's answer into its
 * state: a 200 body becomes Success carrying the head section's text, and a 503 becomes Error.
 * Each test replaces the gw Retrofit in Koin before the view model is resolved, so that the view
 * model gets the replacement. Koin is stopped after each test.
 */
package com.oblera.nmp.growth.rewardscenter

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
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class RewardsCenterViewModelTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** The app's gw Retrofit, with the reward centre endpoint answering [code] and [body]. */
    private fun serveRewardCenter(code: Int, body: String) {
        val appRetrofit = GlobalContext.get().get<Retrofit>(named("gw"))
        // The interceptor answers without calling proceed, so no request leaves the JVM, and it
        // throws if the path is not /ui/reward-center.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            assertEquals("/ui/reward-center", chain.request().url.encodedPath)
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }.build()
        // Built from the app's own Retrofit, so its base URL and converters stay the same and only
        // the client changes.
        loadKoinModules(module { single(named("gw")) { appRetrofit.newBuilder().client(client).build() } })
    }

    private fun loadedState(): State<RewardsCenterData> {
        val viewModel = GlobalContext.get().get<RewardsCenterViewModel>()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // Polls up to 100 times, running the main looper's tasks and sleeping 20 ms between
        // checks, until the state leaves Loading. After that it returns whatever state is current.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.state.value !is State.Loading) return viewModel.state.value
            Thread.sleep(20)
        }
        return viewModel.state.value
    }

    @Test
    fun rewardsCentreShowsTheServersContent() {
        serveRewardCenter(200, """{"context":{"activeExperiment":null},"sections":{"headSection":{"text":"Samle poeng"}}}""")

        val state = loadedState()

        assertEquals("Samle poeng", (state as State.Success).data.content.sections.headSection.text)
    }

    @Test
    fun serverErrorShowsTheErrorState() {
        serveRewardCenter(503, "{}")

        assertTrue(loadedState() is State.Error)
    }
}
