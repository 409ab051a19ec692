/*
 * Resolves the container view model from Koin with an adId in its saved state, then checks which
 * page state it settles on for each held ad, or that an unknown id ends as an error. Koin is
 * stopped after each test, so each test starts with a new container.
 */
package com.oblera.nmp.foundation.itempage.container

import androidx.lifecycle.SavedStateHandle
import arrow.core.Either
import com.oblera.nmp.AppTest
import com.oblera.nmp.foundation.itempage.unsupported.UnsupportedItemPageState
import com.oblera.nmp.job.itempage.JobItemPageState
import com.oblera.nmp.mobility.itempage.MobilityItemPageState
import com.oblera.nmp.realestate.itempage.RealestateItemPageState
import no.fenrivex.bap.model.RecommerceObjectPageState
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** The item-page container asks the stand-in for the held ad's type and picks the page of its vertical. */
@RunWith(RobolectricTestRunner::class)
class ObjectPageContainerViewModelTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun stateFor(adId: String): Either<Throwable, Any?> {
        val viewModel = GlobalContext.get().get<ObjectPageContainerViewModel> { parametersOf(SavedStateHandle(mapOf("adId" to adId))) }
        // Settled means Left, or Right with a non-null value, since a Right holding null is not
        // yet a page. The wait's result is not checked, so on timeout the current state is
        // returned as it is.
        waitFor(10) { viewModel.state.value.isLeft() || viewModel.state.value.getOrNull() != null }
        return viewModel.state.value
    }

    @Test
    fun eachHeldAdOpensThePageOfItsVertical() {
        assertTrue(stateFor("3001").getOrNull() is RecommerceObjectPageState)
        assertTrue(stateFor("4001").getOrNull() is MobilityItemPageState)
        assertTrue(stateFor("5001").getOrNull() is RealestateItemPageState)
        assertTrue(stateFor("6001").getOrNull() is JobItemPageState)
        assertTrue(stateFor("7001").getOrNull() is UnsupportedItemPageState)
    }

    @Test
    fun anAdThatIsNotHeldIsPassedOnAsAnError() {
        assertNotNull(stateFor("9999").leftOrNull())
    }
}
