/*
 * Tests the job title check view model against canned HTTP answers instead of a server. The app's
 * Retrofit named gw is rebuilt with an OkHttp client whose interceptor answers every call itself.
 * The rebuilt instance is loaded into Koin before the view model is resolved. Each test then
 * starts a call and polls the view model's state, idling the main looper so that posted work runs,
 * until the state leaves Loading or turns to Error.
 */
package no.fenrivex.android.candidateprofile.salary.jobtitlecheck

import android.os.Looper
import com.talvimex.state.State
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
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
class JobTitleCheckViewModelTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** The app's gw Retrofit, with the title suggestion endpoint answering [body]. */
    private fun serveSuggestions(body: String) {
        val appRetrofit = GlobalContext.get().get<Retrofit>(named("gw"))
        // The interceptor never calls proceed, so no request leaves the process; it also fails the
        // test if the path is not the title suggestion endpoint.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            assertTrue(chain.request().url.encodedPath.endsWith("/structuredtitles"))
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }.build()
        // Anything Koin builds after this call with the gw Retrofit gets this client, so the view
        // model must be resolved afterwards.
        loadKoinModules(module { single(named("gw")) { appRetrofit.newBuilder().client(client).build() } })
    }

    private fun suggestionsFor(title: String): State<List<String>> {
        val viewModel = GlobalContext.get().get<JobTitleCheckViewModel>()
        viewModel.getJobTitleSuggestions(title)
        // At most 100 rounds of idling plus a 20 ms sleep, about two seconds, after which the last
        // state is returned as it stands.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.state.value !is State.Loading) return viewModel.state.value
            Thread.sleep(20)
        }
        return viewModel.state.value
    }

    @Test
    fun typedTitleGetsTheServersSuggestions() {
        serveSuggestions("""{"items":["Systemutvikler","Utvikler"]}""")

        assertEquals(State.Success(listOf("Systemutvikler", "Utvikler")), suggestionsFor("utvikl"))
    }

    @Test
    fun noSuggestionsIsAnError() {
        serveSuggestions("""{"items":[]}""")

        // An empty items array gives Error, not Success with an empty list.
        assertTrue(suggestionsFor("xyz") is State.Error)
    }

    @Test
    fun aTitleTheServerFailsToSaveIsAnError() {
        val appRetrofit = GlobalContext.get().get<Retrofit>(named("gw"))
        // This client answers 500 for any path, so the save started by validateInput fails.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(500).message("")
                .body("{}".toResponseBody("application/json".toMediaType())).build()
        }.build()
        loadKoinModules(module { single(named("gw")) { appRetrofit.newBuilder().client(client).build() } })
        val viewModel = GlobalContext.get().get<JobTitleCheckViewModel>()

        viewModel.validateInput("Utvikler", 1L)
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.state.value is State.Error) return
            Thread.sleep(20)
        }
        fail("the failed save left the state at ${viewModel.state.value}")
    }
}
