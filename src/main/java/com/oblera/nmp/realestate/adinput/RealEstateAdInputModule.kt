/*
 * Registers a Koin module that gives each real-estate ad-input fragment its own set of presenters
 * and helpers. Each block is keyed to one fragment type, so its definitions resolve only inside a
 * scope of that type. Every `scoped` definition is built once per scope instance and reused there.
 * Constructor arguments come from `get()`, which resolves them by type from the current scope or
 * the wider graph.
 */
package com.oblera.nmp.realestate.adinput

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorPreferences
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorRepository
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationPresenter
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsPresenter
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingPresenter
import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductPresenter
import com.oblera.nmp.realestate.adinput.adeditor.RealEstateAdInputEditorFragment
import com.oblera.nmp.realestate.adinput.adeditor.RealEstateWidgetMapper
import com.oblera.nmp.realestate.adinput.confirmation.RealEstateConfirmationFragment
import com.oblera.nmp.realestate.adinput.managead.AdManagementPresenter
import com.oblera.nmp.realestate.adinput.managead.RealEstateAdManagementFragment
import com.oblera.nmp.realestate.adinput.marketsegmentselector.MarketSegmentSelectorFragment
import com.oblera.nmp.realestate.adinput.navigation.RealEstateAdManagementNavigator
import com.oblera.nmp.realestate.adinput.navigation.RealEstateAdManagementNavigatorImpl
import com.oblera.nmp.realestate.adinput.payment.RealEstatePaymentMethodsFragment
import com.oblera.nmp.realestate.adinput.payment.RealEstatePaymentProcessingFragment
import com.oblera.nmp.realestate.adinput.product.RealEstateUpsaleFragment
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The module has no root-level definitions, so none of these presenters can be resolved outside a
 * matching fragment scope.
 */
val realEstateAdInputModule = module {
    scope<MarketSegmentSelectorFragment> {
        scoped {
            MarketSegmentSelectorPresenter(get(), get())
        }
    }

    // Definitions in this scope can resolve one another, so the repository below is shared by
    // anything in the same editor scope that asks for it by type.
    scope<RealEstateAdInputEditorFragment> {
        scoped {
            AdInputEditorPreferences(get())
        }

        scoped {
            AdInputEditorRepository(get(), get())
        }

        scoped {
            // `androidContext()` supplies the Android context given to Koin at startup; the dialog
            // container is created directly here, so each presenter instance gets a fresh one that
            // does not come from Koin.
            AdInputEditorPresenter(
                context = androidContext(),
                state = get(),
                pulseTrackerHelper = get(),
                adInputEditorRepository = get(),
                feedbackService = get(),
                imageQueryHandler = get(),
                dialogStateContainer = DialogStateContainer(null)
            )
        }
        // `bind` lets a request for `WidgetMapper` in this scope return the real-estate mapper as
        // well as requests for its concrete type.
        scoped { RealEstateWidgetMapper() } bind WidgetMapper::class
    }

    scope<RealEstateAdManagementFragment> {
        scoped {
            // The navigator returned by `getNavigator()` must be a `JetpackNavigator`; any other
            // type makes the cast throw when this definition is first resolved.
            RealEstateAdManagementNavigatorImpl(
                navigator = androidContext().getNavigator() as JetpackNavigator,
                auth = get()
            )
        } bind (RealEstateAdManagementNavigator::class)

        // `navigator = get()` resolves to the `RealEstateAdManagementNavigatorImpl` above, because
        // of its binding to `RealEstateAdManagementNavigator` in this same scope.
        scoped {
            AdManagementPresenter(
                adManagementState = get(),
                authApi = get(),
                adManagementService = get(),
                adSummaryService = get(),
                adStatisticsService = get(),
                tradeReviewActionUseCase = get(),
                pulseHelper = get(),
                upsaleRepository = get(),
                navigator = get(),
                reviewManager = get()
            )
        }
    }

    scope<RealEstateConfirmationFragment> {
        // Presenters
        scoped { AdInputConfirmationPresenter(get(), get(), get(), get(), get()) }
    }

    // The payment and upsale presenters each take one dependency and live for one instance of
    // their fragment's scope.
    scope<RealEstatePaymentProcessingFragment> {
        scoped { PaymentProcessingPresenter(get()) }
    }

    scope<RealEstatePaymentMethodsFragment> { scoped { PaymentMethodsPresenter(get()) } }

    scope<RealEstateUpsaleFragment> {
        scoped { AdInputUpsaleProductPresenter(get()) }
    }
}
