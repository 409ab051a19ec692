package no.fenrivex.transactiontorget.transactionsoverview

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import arrow.core.Either
import java.io.IOException
import java.lang.reflect.Proxy
import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.TJTService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyTransactionViewModelTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun overview(answer: Either<Throwable, TransactionsResponse>, saved: Map<String, Any?>): TransactionState {
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TJTService::class.java)) { _, method, _ ->
            if (method.name == "getTransactionsSuspend") answer else throw UnsupportedOperationException(method.name)
        } as TJTService
        loadKoinModules(module { single<TJTService> { service } })
        val viewModel = GlobalContext.get().get<MyTransactionViewModel> { parametersOf(SavedStateHandle(saved)) }
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.state.value
    }

    private fun response(serverTab: String) =
        TransactionsResponse(null, TransactionSections(Header(title = "Mine handler"), Transactions(tabPosition = serverTab), null))

    @Test
    fun theServerPicksTheOpeningTabUnlessOneWasSaved() {
        val serverChoice = overview(Either.Right(response("BUY")), mapOf("tabPosition" to -1)) as TransactionState.Success
        assertEquals(TransactionTab.BuyingTab.viewType, serverChoice.tabPosition)

        val saved = overview(Either.Right(response("BUY")), mapOf("tabPosition" to TransactionTab.SellingTab.viewType)) as TransactionState.Success
        assertEquals(TransactionTab.SellingTab.viewType, saved.tabPosition)
    }

    @Test
    fun aFailedLoadShowsTheErrorState() {
        assertEquals(TransactionState.Error, overview(Either.Left(IOException("offline")), emptyMap()))
    }
}
