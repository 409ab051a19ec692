/*
 * Declares the Koin dependency graph for the transaction feature: Retrofit services built from the
 * Retrofit instance qualified "gw", the repositories and use cases layered on them, and the view
 * models and presenters that consume those. Singletons are created once per Koin container,
 * factories are created anew on each request, and scoped presenters are created once per fragment
 * scope. Each get() is resolved by type when the consumer is requested, so every injected type
 * must be declared in some loaded module.
 */
package no.fenrivex.transactiontorget

import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferFragment
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferPresenter
import no.fenrivex.transactiontorget.buyerbiddetails.BuyerStatusUseCase
import no.fenrivex.transactiontorget.buyerbiddetails.BuyerStatusViewModel
import no.fenrivex.transactiontorget.disputev3.DisputeViewModel
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.MakeOfferUseCase
import no.fenrivex.transactiontorget.makeoffer.api.MakeOfferRepository
import no.fenrivex.transactiontorget.makeoffer.api.MakeOfferRepositoryImpl
import no.fenrivex.transactiontorget.makeoffer.api.MakeOfferService
import no.fenrivex.transactiontorget.selleraddetails.SellerStatusUseCase
import no.fenrivex.transactiontorget.selleraddetails.SellerStatusViewModel
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.CancelTransactionBottomSheetViewModel
import no.fenrivex.transactiontorget.transactionsoverview.MyTransactionViewModel
import no.fenrivex.transactiontorget.transactionsoverview.MyTransactionsFragment
import no.fenrivex.transactiontorget.transactionsoverview.MyTransactionsPresenter
import org.koin.core.qualifier.named
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val transactionTorgetModule = module {
    // Each service interface is implemented once through Retrofit.create and shared by all
    // consumers.
    single { get<Retrofit>(named("gw")).create(UIService::class.java) }
    single { get<Retrofit>(named("gw")).create(TJTService::class.java) }
    single { get<Retrofit>(named("gw")).create(AdService::class.java)}

    viewModel { DisputeViewModel(get(), get(), get()) }
    viewModel { CancelTransactionBottomSheetViewModel() }
    // Parameters are looked up by type, not by position
    factory { parameters ->
        MakeOfferScreenViewModel(
            adId = parameters.get<Long>(),
            buyNow = parameters.getOrNull<Boolean>() ?: false,
            useCase = get(),
            get(),
            get(),
            get()
        )
    }
    // Callers must pass a Long and a Boolean via parametersOf, and resolution fails if either is
    // absent; as a factory, each request yields a new instance.
    factory { parameters -> SellerStatusViewModel(parameters.get<Long>(), parameters.get<Boolean>(), get(), get()) }

    // The String, Boolean and Long are distinct types, so their order in parametersOf does not
    // matter.
    factory { parameters ->
        BuyerStatusViewModel(
            parameters.get<String>(),
            parameters.get<Boolean>(),
            parameters.get<Long>(),
            get(),
            get(),
            get(),
            get()
        )
    }

    factory {
        SellerStatusUseCase(get())
    }

    factory {
        BuyerStatusUseCase(get())
    }

    // bind registers this one singleton under TjtRepository as well, so both types resolve to the
    // same instance.
    single {
        TjtRepositoryImpl(
            get(),get()
        )
    } bind TjtRepository::class
    factory { TjtUseCase(get()) }

    // This is registered only under the interface type, so asking for MakeOfferRepositoryImpl
    // directly would not resolve.
    single<MakeOfferRepository> { MakeOfferRepositoryImpl(get()) }
    single { MakeOfferUseCase(repository = get()) }
    single { FileUploadService(get(), get()) }
    single { get<Retrofit>(named("gw")).create(MakeOfferService::class.java) }
    /*
    * Feature injections
    */

    scope<AcceptOfferFragment> {
        // There is one presenter per AcceptOfferFragment scope, shared within it and released when
        // that scope closes.
        scoped { AcceptOfferPresenter(get(), get(), get()) }
    }

    scope<MyTransactionsFragment> {
        scoped { MyTransactionsPresenter(get(), get()) }
    }

    // The viewModel DSL ties the instance to the requesting owner's ViewModelStore, so it survives
    // configuration changes.
    viewModel {
        MyTransactionViewModel(
            get(),
            get()
        )
    }
}
