/*
 * Wires the ad-input feature into Koin dependency injection. Retrofit service interfaces are built
 * as singletons from the Retrofit instance registered under the qualifier "gw". Presenters are
 * tied to the lifetime of their fragment's Koin scope, and view models and factories are created
 * on request. Five private modules group the editor, upsale, product, payment and confirmation
 * definitions, and foundationAdInputModule is the only public entry, pulling them all in.
 * Resolution is lazy, so the "gw" Retrofit and the context and state objects that presenters ask
 * for must be registered elsewhere in the graph before any of these are first requested.
 */
package com.oblera.nmp.foundation.adinput

import com.oblera.nmp.foundation.adinput.ad.editor.widget.feedback.net.FeedbackService
import com.oblera.nmp.foundation.adinput.ad.editor.widget.reference.net.ReferenceService
import com.oblera.nmp.foundation.adinput.ad.imageeditor.sorting.ImageSortingFragment
import com.oblera.nmp.foundation.adinput.ad.imageeditor.sorting.ImageSortingPresenter
import com.oblera.nmp.foundation.adinput.ad.service.AdInputServiceConnection
import com.oblera.nmp.foundation.adinput.admodel.AdInputEditorService
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationFragment
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationPresenter
import com.oblera.nmp.foundation.adinput.confirmation.ConfirmationTrackingService
import com.oblera.nmp.foundation.adinput.payment.PaymentService
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsFragment
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsPresenter
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsViewModel
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingFragment
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingPresenter
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingViewModel
import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService
import com.oblera.nmp.foundation.adinput.product.base.BaseProductViewModel
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesViewModel
import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductFragment
import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductPresenter
import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Services for the ad editor and its widgets, plus the presenter for the image sorting screen.
 */
private val editorModule = module {
    single {
        AdInputServiceConnection()
    }

    single {
        // Retrofit.create returns a proxy that implements the interface; as a single, it is built
        // once on first injection and then shared.
        get<Retrofit>(named("gw"))
            .create(AdInputEditorService::class.java)
    }

    single {
        get<Retrofit>(named("gw"))
            .create(ReferenceService::class.java)
    }
    single {
        get<Retrofit>(named("gw"))
            .create(FeedbackService::class.java)
    }

    scope<ImageSortingFragment> {
        // One presenter per ImageSortingFragment scope; context and state are looked up when the
        // presenter is first requested in that scope.
        scoped { ImageSortingPresenter(context = get(), state = get()) }
    }
}

private val upsaleModule = module {
    single {
        get<Retrofit>(named("gw"))
            .create(ProductSalesAdInputService::class.java)
    }

    scope<AdInputUpsaleProductFragment> {
        scoped { AdInputUpsaleProductPresenter(state = get()) }
    }

    // A new PublishChoicesViewModel is made on every request, and args must be passed by the
    // caller as a parameter, so a lookup without parameters cannot build it.
    factory { params ->
        PublishChoicesViewModel(
            args = params.get(),
            productsService = get(),
        )
    }
}

private val productModule = module {
    single {
        get<Retrofit>(named("gw"))
            .create(ProductSalesAdInputService::class.java)
    }

    // The state comes from caller-supplied parameters, not from the graph as it does for the
    // scoped presenters.
    factory { params ->
        BaseProductViewModel(
            state = params.get(),
            productsService = get(),
        )
    }
}

private val paymentModule = module {
    single {
        get<Retrofit>(named("gw"))
            .create(PaymentService::class.java)
    }

    single {
        get<Retrofit>(named("gw"))
            .create(ProductSalesAdInputService::class.java)
    }

    scope<PaymentProcessingFragment> {
        scoped { PaymentProcessingPresenter(state = get()) }
    }
    // Registered through the Android ViewModel mechanism, so the instance outlives configuration
    // changes of its owner; orderPaymentService is resolved by type.
    viewModel {
        AdInputUpsaleProductViewModel(
            orderPaymentService = get(),
        )
    }
    scope<AdInputUpsaleProductFragment> {
        scoped { AdInputUpsaleProductPresenter(state = get()) }
    }
    viewModel { PaymentMethodsViewModel(paymentService = get()) }
    scope<PaymentMethodsFragment> {
        scoped { PaymentMethodsPresenter(state = get()) }
    }
    viewModel {
        PaymentProcessingViewModel(
            paymentService = get(),
        )
    }
    scope<PaymentMethodsFragment> {
        scoped { PaymentProcessingPresenter(state = get()) }
    }
}

private val confirmationModule = module {
    single {
        get<Retrofit>(named("gw"))
            .create(ConfirmationTrackingService::class.java)
    }

    scope<AdInputConfirmationFragment> {
        // The four positional get() calls are resolved from the types of the presenter's
        // constructor parameters, so their order must follow that constructor.
        scoped {
            AdInputConfirmationPresenter(
                get(),
                get(),
                get(),
                get(),
                confirmationTrackingService = get(),
            )
        }
    }
}

/**
 * Loading this single module registers every definition from the five included modules.
 */
val foundationAdInputModule =
    module {
        includes(
            editorModule,
            upsaleModule,
            productModule,
            paymentModule,
            confirmationModule,
        )
    }
