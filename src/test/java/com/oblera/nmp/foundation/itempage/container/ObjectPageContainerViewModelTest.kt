package com.oblera.nmp.foundation.itempage.container

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import arrow.core.Either
import com.oblera.nmp.foundation.itempage.unsupported.UnsupportedItemPageState
import com.oblera.nmp.foundation.shared.utils.adType.AdRedirect
import com.oblera.nmp.foundation.shared.utils.adType.AdTypeService
import com.oblera.nmp.job.itempage.JobItemPageState
import com.oblera.nmp.mobility.itempage.MobilityItemPageState
import com.oblera.nmp.realestate.itempage.RealestateItemPageState
import java.io.IOException
import java.lang.reflect.Proxy
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.nam2data.JobAdType
import no.fenrivex.nam2data.MotorAdType
import no.fenrivex.nam2data.RealestateAdType
import no.fenrivex.nam2data.RecommerceAdType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 5.1: the item-page container resolves the ad's type and picks the page of its vertical. */
@RunWith(RobolectricTestRunner::class)
class ObjectPageContainerViewModelTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** The ad-meta server answers [answer] for every ad. */
    private fun stateFor(answer: Either<Throwable, AdRedirect>): Either<Throwable, Any?> {
        val service = Proxy.newProxyInstance(AdTypeService::class.java.classLoader, arrayOf(AdTypeService::class.java)) { _, method, _ ->
            if (method.name == "getSuspending") answer else throw UnsupportedOperationException(method.name)
        } as AdTypeService
        loadKoinModules(module { single<AdTypeService> { service } })
        val viewModel = GlobalContext.get().get<ObjectPageContainerViewModel> { parametersOf(SavedStateHandle(mapOf("adId" to "42"))) }
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.state.value
    }

    private fun pageFor(adType: String): Any? = stateFor(Either.Right(AdRedirect(adType, null))).getOrNull()

    @Test
    fun eachAdTypeOpensThePageOfItsVertical() {
        assertTrue(pageFor(RecommerceAdType.BAP_SELL.value) is RecommerceObjectPageState)
        assertTrue(pageFor(MotorAdType.CAR_NEW.value) is MobilityItemPageState)
        assertTrue(pageFor(RealestateAdType.REALESTATE_HOME.value) is RealestateItemPageState)
        assertTrue(pageFor(JobAdType.entries.first().value) is JobItemPageState)
        assertTrue(pageFor("no-such-type") is UnsupportedItemPageState)
    }

    @Test
    fun aFailedLookupIsPassedOnAsAnError() {
        val failure = IOException("offline")
        assertEquals(failure, stateFor(Either.Left(failure)).leftOrNull())
    }
}
