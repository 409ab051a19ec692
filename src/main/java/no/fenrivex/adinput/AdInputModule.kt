/*
 * Registers the ad-input feature's dependencies with Koin, in three groups: Retrofit API services
 * as shared singletons, presenters tied to the lifetime of the screen or fragment scope that asks
 * for them, and view models, use cases and repositories built on demand. Every service is created
 * from one of two named Retrofit instances, "adinput" or "gw", which this module reads but does
 * not define, so a module providing both must be loaded too. Most presenters are declared under
 * both a Screen scope and a Fragment scope, so each kind of host resolves its own instance.
 * Loading this module also loads recommerceAdinputModule through includes.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorFragment
import no.fenrivex.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
import no.fenrivex.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorScreen
import no.fenrivex.adinput.ad.adinputmarketselector.net.AdInputMarketsService
import no.fenrivex.adinput.ad.categoryhelper.AdInputCategoryHelperFragment
import no.fenrivex.adinput.ad.categoryhelper.AdInputCategoryHelperPresenter
import no.fenrivex.adinput.ad.categoryhelper.AdInputCategoryHelperScreen
import no.fenrivex.adinput.ad.editor.AdInputEditorFragment
import no.fenrivex.adinput.ad.editor.AdInputEditorPresenter
import no.fenrivex.adinput.ad.editor.AdInputEditorScreen
import no.fenrivex.recommerce.adinput.shipping.ShippingPageUseCase
import no.fenrivex.recommerce.adinput.shipping.api.ShippingPageService
import no.fenrivex.recommerce.adinput.shipping.page.ShippingViewModel
import no.fenrivex.adinput.ad.editor.widget.feedback.net.FeedbackService
import no.fenrivex.adinput.ad.editor.widget.reference.net.ReferenceService
import no.fenrivex.adinput.ad.imageeditor.sorting.ImageSortingFragment
import no.fenrivex.adinput.ad.imageeditor.sorting.ImageSortingPresenter
import no.fenrivex.adinput.ad.imageeditor.sorting.ImageSortingScreen
import no.fenrivex.adinput.ad.service.AdInputEditorService
import no.fenrivex.adinput.ad.service.AdInputQueryHandler
import no.fenrivex.adinput.ad.service.AdInputServiceConnection
import no.fenrivex.adinput.ad.vehicle.net.VehicleLookupService
import no.fenrivex.adinput.ad.vehicle.vehiclelookup.AdInputVehicleLookupFragment
import no.fenrivex.adinput.ad.vehicle.vehiclelookup.AdInputVehicleLookupPresenter
import no.fenrivex.adinput.ad.vehicle.vehiclelookup.AdInputVehicleLookupScreen
import no.fenrivex.adinput.confirmation.AdInputConfirmationFragment
import no.fenrivex.adinput.confirmation.AdInputConfirmationPresenter
import no.fenrivex.adinput.confirmation.AdInputConfirmationScreen
import no.fenrivex.adinput.confirmation.BillingTrackingService
import no.fenrivex.adinput.data.adSummary.AdSummaryService
import no.fenrivex.adinput.managead.AdManagementFragment
import no.fenrivex.adinput.managead.AdManagementPresenter
import no.fenrivex.adinput.managead.AdManagementScreen
import no.fenrivex.adinput.managead.net.AdManagementService
import no.fenrivex.adinput.managead.net.AdStatisticsService
import no.fenrivex.adinput.myads.view.MyAdsFragment
import no.fenrivex.adinput.myads.view.MyAdsPresenter
import no.fenrivex.adinput.myads.view.MyAdsScreen
import no.fenrivex.adinput.newad.composables.NewAdUseCase
import no.fenrivex.adinput.newad.composables.NewAdViewModel
import no.fenrivex.adinput.newad.navigation.NewAdNavigation
import no.fenrivex.adinput.newad.navigation.NewAdNavigationImpl
import no.fenrivex.adinput.payment.AdInputOrderPaymentService
import no.fenrivex.adinput.payment.methods.PaymentMethodsFragment
import no.fenrivex.adinput.payment.methods.PaymentMethodsPresenter
import no.fenrivex.adinput.payment.methods.PaymentMethodsScreen
import no.fenrivex.adinput.payment.methods.PaymentMethodsViewModel
import no.fenrivex.adinput.payment.processing.PaymentProcessingFragment
import no.fenrivex.adinput.payment.processing.PaymentProcessingPresenter
import no.fenrivex.adinput.payment.processing.PaymentProcessingScreen
import no.fenrivex.adinput.payment.vipps.VippsPaymentFragment
import no.fenrivex.adinput.payment.vipps.VippsPaymentPresenter
import no.fenrivex.adinput.payment.vipps.VippsPaymentScreen
import no.fenrivex.adinput.payment.web.PaymentWebFragment
import no.fenrivex.adinput.payment.web.PaymentWebPresenter
import no.fenrivex.adinput.payment.web.PaymentWebScreen
import no.fenrivex.adinput.product.AdInputProductService
import no.fenrivex.adinput.product.base.BaseProductViewModel
import no.fenrivex.adinput.product.upsale.AdInputUpsaleProductFragment
import no.fenrivex.adinput.product.upsale.AdInputUpsaleProductPresenter
import no.fenrivex.adinput.product.upsale.AdInputUpsaleProductScreen
import no.fenrivex.adinput.publish.PublishChoicesViewModel
import no.fenrivex.adinput.verify.manually.ManualVerificationViewModel
import no.fenrivex.adinput.verify.sms.SmsVerificationFragment
import no.fenrivex.adinput.verify.sms.SmsVerificationPresenter
import no.fenrivex.adinput.verify.sms.SmsVerificationScreen
import no.fenrivex.adinput.verify.sms.SmsVerificationService
import no.fenrivex.adinput.verify.sms.SmsVerificationViewModel
import no.fenrivex.recommerce.adinput.recommerceAdinputModule
import no.fenrivex.trust.core.repository.TradeReviewActionRepository
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Koin DI container module
 */
val adInputModule = module {

    // The constructor reference lets Koin resolve every constructor parameter by type, so adding a
    // parameter needs no change here as long as that type is registered somewhere.
    singleOf(::AdInputServiceConnection)

    single {
        // Its single constructor argument is resolved by type through get(), so a change to the
        // constructor's parameters must be mirrored in this lambda.
        AdInputQueryHandler(get())
    }

    // ad-input services
    single<VehicleLookupService> {
        // The qualifier picks the Retrofit registered as "adinput" rather than any unqualified
        // one, and create() builds an implementation of the annotated interface. Being a single,
        // the proxy is made on first lookup and then reused.
        get<Retrofit>(named("adinput")).create(VehicleLookupService::class.java)
    }

    // Like the other services in this group, it shares the "adinput" Retrofit and its base URL and
    // client settings; only the interface type differs.
    single<AdInputEditorService> {
        get<Retrofit>(named("adinput")).create(AdInputEditorService::class.java)
    }

    single<AdInputMarketsService> {
        get<Retrofit>(named("adinput")).create(AdInputMarketsService::class.java)
    }

    single<AdInputOrderPaymentService> {
        get<Retrofit>(named("adinput")).create(AdInputOrderPaymentService::class.java)
    }

    single<FeedbackService> {
        get<Retrofit>(named("adinput")).create(FeedbackService::class.java)
    }

    single<SmsVerificationService> {
        get<Retrofit>(named("adinput")).create(SmsVerificationService::class.java)
    }

    single<AdManagementService> {
        get<Retrofit>(named("adinput")).create(AdManagementService::class.java)
    }

    single<AdInputProductService> {
        get<Retrofit>(named("adinput")).create(AdInputProductService::class.java)
    }

    single<ReferenceService> {
        get<Retrofit>(named("adinput")).create(ReferenceService::class.java)
    }

    // gateway services
    single<BillingTrackingService> {
        // Services from here on use the "gw" Retrofit instead, so moving an interface between the
        // two groups changes which configured endpoint its calls reach.
        get<Retrofit>(named("gw")).create(BillingTrackingService::class.java)
    }

    single<AdSummaryService> {
        get<Retrofit>(named("gw")).create(AdSummaryService::class.java)
    }

    single<AdStatisticsService> {
        get<Retrofit>(named("gw")).create(AdStatisticsService::class.java)
    }

    single<ShippingPageService> {
        get<Retrofit>(named("gw")).create(ShippingPageService::class.java)
    }

    // Merges the other module's definitions into this one, so any type it also defines under the
    // same qualifier collides with a definition here.
    includes(recommerceAdinputModule)

    // workflow presenters
    scope<AdInputConfirmationScreen> {
        // scopedOf gives one presenter per scope instance. It is reused for lookups within that
        // scope and dropped when the scope closes, so state does not carry over to a new screen.
        scopedOf(::AdInputConfirmationPresenter)
    }

    // A separate declaration under the fragment's scope type, so a fragment host gets its own
    // presenter rather than one from a screen scope.
    scope<AdInputConfirmationFragment> {
        scopedOf(::AdInputConfirmationPresenter)
    }

    scope<PaymentMethodsScreen> {
        scopedOf(::PaymentMethodsPresenter)
    }

    scope<PaymentMethodsFragment> {
        scopedOf(::PaymentMethodsPresenter)
    }

    scope<AdInputCategoryHelperScreen> {
        scopedOf(::AdInputCategoryHelperPresenter)
    }

    scope<AdInputCategoryHelperFragment> {
        scopedOf(::AdInputCategoryHelperPresenter)
    }

    scope<PaymentProcessingScreen> {
        scopedOf(::PaymentProcessingPresenter)
    }

    scope<PaymentProcessingFragment> {
        scopedOf(::PaymentProcessingPresenter)
    }

    scope<VippsPaymentScreen> {
        scopedOf(::VippsPaymentPresenter)
    }

    scope<VippsPaymentFragment> {
        scopedOf(::VippsPaymentPresenter)
    }

    scope<PaymentWebScreen> {
        scopedOf(::PaymentWebPresenter)
    }

    scope<PaymentWebFragment> {
        scopedOf(::PaymentWebPresenter)
    }

    scope<AdInputEditorScreen> {
        scopedOf(::AdInputEditorPresenter)
    }

    scope<AdInputEditorFragment> {
        scopedOf(::AdInputEditorPresenter)
    }

    scope<AdInputVehicleLookupFragment> {
        scopedOf(::AdInputVehicleLookupPresenter)
    }

    scope<AdInputVehicleLookupScreen> {
        scopedOf(::AdInputVehicleLookupPresenter)
    }

    scope<AdInputUpsaleProductScreen> {
        // Written as an explicit lambda instead of scopedOf, so only one constructor argument is
        // resolved. A new constructor parameter has to be added here by hand.
        scoped { AdInputUpsaleProductPresenter(get()) }
    }

    scope<AdInputUpsaleProductFragment> {
        scoped { AdInputUpsaleProductPresenter(get()) }
    }

    // factoryOf returns a fresh instance on every lookup, so nothing stored in it survives between
    // two injections.
    factoryOf(::PublishChoicesViewModel)

    single { AdInputQueryHandler(get()) }

    // viewModelOf registers an Android ViewModel, which the requesting owner's ViewModelStore
    // keeps across configuration changes, unlike the factory-declared view models next to it.
    viewModelOf(::ShippingViewModel)

    // Declared as a factory, not with viewModelOf, so each lookup yields a new object that no
    // ViewModelStore keeps.
    factoryOf(::SmsVerificationViewModel)

    viewModelOf(::PaymentMethodsViewModel)

    factoryOf(::BaseProductViewModel)

    viewModelOf(::NewAdViewModel)

    factoryOf(::NewAdUseCase)

    // bind also registers the implementation under the NewAdNavigation interface, so code can
    // request the interface without naming the concrete class.
    factoryOf(::NewAdNavigationImpl) bind NewAdNavigation::class

    // Comes from another package but is registered here as a factory, giving a new instance for
    // each injection.
    factoryOf(::TradeReviewActionRepository)

    // workflow presenters
    scope<MyAdsScreen> {
        // Holds one MyAdsPresenter per MyAdsScreen scope, released when that scope closes.
        scopedOf(::MyAdsPresenter)
    }

    scope<MyAdsFragment> {
        scopedOf(::MyAdsPresenter)
    }

    scope<MarketSegmentSelectorScreen> {
        // The selector presenter is scoped the same way for both host types, so a screen and a
        // fragment never share one.
        scopedOf(::MarketSegmentSelectorPresenter)
    }

    scope<MarketSegmentSelectorFragment> {
        scopedOf(::MarketSegmentSelectorPresenter)
    }

    scope<ImageSortingScreen> {
        scopedOf(::ImageSortingPresenter)
    }

    scope<ImageSortingFragment> {
        scopedOf(::ImageSortingPresenter)
    }

    scope<SmsVerificationScreen> {
        // The presenter lives for the scope, while SmsVerificationViewModel above is rebuilt on
        // each lookup, so state that must last the whole scope belongs in the presenter.
        scopedOf(::SmsVerificationPresenter)
    }

    scope<SmsVerificationFragment> {
        scopedOf(::SmsVerificationPresenter)
    }

    // A new use case on each request, with its dependencies looked up each time.
    factoryOf(::ShippingPageUseCase)

    scope<AdManagementScreen> {
        // Constructor parameters, such as the management and statistics services registered above,
        // are filled in from the container when the scope first asks for the presenter.
        scopedOf(::AdManagementPresenter)
    }

    scope<AdManagementFragment> {
        scopedOf(::AdManagementPresenter)
    }

    // Another view model registered as a plain factory, so callers get a new instance each time
    // rather than one kept by a ViewModelStore.
    factoryOf(::ManualVerificationViewModel)
}
