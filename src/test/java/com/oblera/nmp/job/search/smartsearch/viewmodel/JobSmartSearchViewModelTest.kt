package com.oblera.nmp.job.search.smartsearch.viewmodel

import android.os.Looper
import arrow.core.Either
import com.oblera.nmp.job.search.smartsearch.data.JobSmartSearchApiService
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchInputModel
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchResponse
import com.oblera.nmp.job.search.smartsearch.data.model.SmartSearchHistory
import com.oblera.nmp.job.search.smartsearch.data.model.SmartSearchItem
import com.oblera.nmp.job.search.smartsearch.data.model.SmartSearchMeta
import java.io.IOException
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 4.6: the job smart search sends the user's message and shows the answered ads; a failure shows an error turn. */
@RunWith(RobolectricTestRunner::class)
class JobSmartSearchViewModelTest {

    private val sent = mutableListOf<JobSmartSearchInputModel>()

    private fun viewModel(answer: Either<Throwable, JobSmartSearchResponse>): JobSmartSearchViewModel {
        val service = Proxy.newProxyInstance(JobSmartSearchApiService::class.java.classLoader, arrayOf(JobSmartSearchApiService::class.java)) { _, _, args ->
            sent += args[0] as JobSmartSearchInputModel
            answer
        } as JobSmartSearchApiService
        loadKoinModules(module { single<JobSmartSearchApiService> { service } })
        return GlobalContext.get().get()
    }

    private fun JobSmartSearchViewModel.awaitAnswer(): JobSmartSearchState {
        val end = System.currentTimeMillis() + 10_000
        while ((container.stateFlow.value.isLoading || container.stateFlow.value.conversation.isEmpty()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return container.stateFlow.value
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aMessageIsAnsweredWithAds() {
        val item = SmartSearchItem("Kafé Nord", "Kokk", "Heltid", "3001", "Tromsø", null, 0L, "search")
        val viewModel = viewModel(Either.Right(JobSmartSearchResponse(listOf(item), SmartSearchHistory(modelText = "Her er jobber", userText = "kokk i Tromsø"),
            SmartSearchMeta("no", 1, 1, 1, 0, 10))))

        viewModel.sendInput("kokk i Tromsø")
        val state = viewModel.awaitAnswer()

        assertEquals("kokk i Tromsø", sent.single().userText)
        assertEquals(listOf("Kokk"), state.conversation.single().items.map { it.heading })
        assertEquals(1, state.searchAdsCount)
        assertEquals("no", state.conversationLanguage)
    }

    @Test
    fun aFailedAnswerShowsAnErrorTurn() {
        val viewModel = viewModel(Either.Left(IOException("offline")))

        viewModel.sendInput("kokk")
        val state = viewModel.awaitAnswer()

        assertEquals(true, state.isErrorMidConversation)
        assertEquals(true, state.conversation.single().isError)
    }
}
