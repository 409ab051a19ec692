/*
 * Tests the follow-settings view model with the app's "gw" Retrofit rebuilt on a client whose
 * interceptor answers every call itself. It serves the stored opt-out to GET, records each
 * request's method and body, and never reaches the network. The test polls the view model's state
 * on the main looper. It expects the switch to show the inverse of the stored opt-out, and a
 * change to write the inverse back.
 */
package no.fenrivex.mypage.settings.follow

import android.os.Looper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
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
class FollowSettingsViewModelTest {

    /**
     * Filled from OkHttp's threads and read on the test thread, hence the synchronized blocks
     * around it.
     */
    private val requests = mutableListOf<String>()

    @After
    fun tearDown() {
        stopKoin()
    }

    /** The app's gw Retrofit, with the server answering the opt-out endpoint. */
    private fun serveOptOut(storedOptOut: String) {
        // The app's own Retrofit is reused so its base URL and converters stay; only the HTTP
        // client is swapped.
        val appRetrofit = GlobalContext.get().get<Retrofit>(named("gw"))
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request: Request = chain.request()
            // Any other path throws AssertionError inside the call, because the interceptor runs
            // as part of it.
            assertEquals("/v2/me/follow-opt-out", request.url.encodedPath)
            // The request body is copied into an okio Buffer to read it as UTF-8; a GET has no
            // body, so sent is null.
            val sent = request.body?.let { body -> Buffer().also { body.writeTo(it) }.readUtf8() }
            // Stored as "GET" for a GET (the trailing space is trimmed), or as "POST false" for a
            // POST whose body is false.
            synchronized(requests) { requests.add("${request.method} ${sent ?: ""}".trim()) }
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("")
                .body((if (request.method == "GET") storedOptOut else "").toResponseBody("application/json".toMediaType())).build()
        }.build()
        // Must run before the view model is resolved, so that the view model is built with this
        // Retrofit rather than the app's.
        loadKoinModules(module { single(named("gw")) { appRetrofit.newBuilder().client(client).build() } })
    }

    /**
     * Tries up to 100 times with 20 ms sleeps, roughly two seconds in all. It returns the last
     * state even if done never holds, so the caller's assertEquals shows what was reached.
     */
    private fun awaitState(viewModel: FollowSettingsViewModel, done: (FollowSettingsState) -> Boolean): FollowSettingsState {
        repeat(100) {
            // Runs the main-thread tasks the view model posted, so state changes land before they
            // are read.
            shadowOf(Looper.getMainLooper()).idle()
            if (done(viewModel.state.value)) return viewModel.state.value
            Thread.sleep(20)
        }
        return viewModel.state.value
    }

    @Test
    fun switchShowsTheInverseOfTheStoredOptOutAndWritesItBack() {
        serveOptOut("true")
        val viewModel = GlobalContext.get().get<FollowSettingsViewModel>()

        // The stored opt-out is true, so the switch must show false once loading ends.
        assertEquals(FollowSettingsState(isDataLoading = false, selectionsState = false), awaitState(viewModel) { !it.isDataLoading })

        viewModel.onCheckedChanged(true)

        // The expected state takes every field but selectionsState from the constructor's
        // defaults.
        assertEquals(FollowSettingsState(selectionsState = true), awaitState(viewModel) { it.selectionsState })
        // Exactly two requests, in this order: the initial read, then the write of the inverse of
        // checked=true.
        assertEquals(listOf("GET", "POST false"), synchronized(requests) { requests.toList() })
    }
}
