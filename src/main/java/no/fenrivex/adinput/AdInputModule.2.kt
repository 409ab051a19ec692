package no.fenrivex.adinput

import no.fenrivex.adinput.ad.editor.AdInputEditorPresenter
import no.fenrivex.adinput.ad.service.AdInputQueryHandler
import no.fenrivex.adinput.ad.service.AdInputServiceConnection
import no.fenrivex.adinput.ad.vehicle.vehiclelookup.AdInputVehicleLookupPresenter
import no.fenrivex.adinput.newad.composables.NewAdUseCase
import no.fenrivex.adinput.product.base.BaseProductViewModel
import no.fenrivex.adinput.product.upsale.AdInputUpsaleProductPresenter
import no.fenrivex.adinput.publish.PublishChoicesViewModel
import no.fenrivex.adinput.verify.sms.SmsVerificationViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Lifetimes differ by kind: single lives as long as the Koin container, scoped as long as its
 * activity scope, viewModel as long as its owner's ViewModelStore, and factory makes a new
 * instance on every resolve.
 */
val adInputModule = module {
    single<AdInputServiceConnection>(definition = AdInputServiceConnectionFactory)
    single<AdInputQueryHandler>(definition = AdInputQueryHandlerFactory)

    // This presenter resolves only inside an AdInputActivity scope; resolving it elsewhere fails.
    scope<AdInputActivity> {
        scoped<AdInputEditorPresenter>(definition = AdInputEditorPresenterFactory)
    }

    scope<AdInputIdentifyUserActivity> {
        scoped<AdInputVehicleLookupPresenter>(definition = AdInputVehicleLookupPresenterFactory)
    }

    // The same presenter type is built here by a different factory, so each activity scope holds
    // its own instance.
    scope<AdInputFlowActivity> {
        scoped<AdInputVehicleLookupPresenter>(definition = AdInputVehicleLookupScopedPresenterFactory)
    }

    scope<AdInputPublishChoicesActivity> {
        scoped<AdInputUpsaleProductPresenter>(definition = AdInputUpsaleProductPresenterFactory)
    }

    scope<AdInputFeedbackActivity> {
        scoped<AdInputUpsaleProductPresenter>(definition = AdInputUpsaleProductPresenterScopedFactory)
    }

    // These view models read caller parameters, so callers must pass them with parametersOf.
    viewModel<PublishChoicesViewModel>(qualifier = null, definition = PublishChoicesViewModelFactory)
    single<AdInputQueryHandler>(definition = AdInputQueryHandlerScopedFactory)
    viewModel<SmsVerificationViewModel>(qualifier = null, definition = SmsVerificationViewModelFactory)
    viewModel<BaseProductViewModel>(qualifier = null, definition = BaseProductViewModelFactory)
    // Each injection gets a new NewAdUseCase; no state is shared between callers.
    factory<NewAdUseCase>(qualifier = null, definition = NewAdUseCaseFactory)
}
