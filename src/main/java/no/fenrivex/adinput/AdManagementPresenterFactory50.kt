/*
 * Resolves the same nine collaborators as AdManagementPresenterFactory48 from the current scope
 * and passes them by position into a new AdManagementPresenter. The ParametersHolder is ignored.
 * Each lookup uses the class with no qualifier and no parameters, so the default binding of each
 * type is used. A type missing from the scope makes the lookup fail when the presenter is
 * requested.
 */
package no.fenrivex.adinput

import kotlin.jvm.internal.Lambda
import no.fenrivex.adinput.data.adSummary.AdSummaryService
import no.fenrivex.adinput.managead.AdManagementPresenter
import no.fenrivex.adinput.managead.AdManagementState
import no.fenrivex.adinput.managead.net.AdManagementService
import no.fenrivex.adinput.managead.net.AdStatisticsService
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.recommerce.adinput.adsummary.RecommerceAdSummaryViewModel
import no.fenrivex.transactionmotor.salesprocess.SaleProcessService
import no.fenrivex.trust.core.repository.TradeReviewActionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Scoped Koin definition that builds an [AdManagementPresenter] from the scope's dependencies. */
class AdManagementPresenterFactory50 : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * The `as` casts throw ClassCastException if a binding under one of these classes holds an
     * object of another type.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(scope: Scope, it: ParametersHolder): Any {
        // Argument order must match the constructor's parameter order: state, auth, management,
        // summary, statistics, trade review, sale process, tracker, recommerce view model.
        return AdManagementPresenter(
            scope.get(
                AdManagementState::class,
                null,
                null
            ) as AdManagementState, scope.get(
                FinnAuth::class,
                null,
                null
            ) as FinnAuth,
            scope.get(
                AdManagementService::class,
                null,
                null
            ) as AdManagementService,
            scope.get(
                AdSummaryService::class,
                null,
                null
            ) as AdSummaryService,
            scope.get(
                AdStatisticsService::class,
                null,
                null
            ) as AdStatisticsService,
            scope.get(
                TradeReviewActionRepository::class,
                null,
                null
            ) as TradeReviewActionRepository,
            scope.get(
                SaleProcessService::class,
                null,
                null
            ) as SaleProcessService,
            scope.get(
                PulseTrackerHelper::class,
                null,
                null
            ) as PulseTrackerHelper, scope.get(
                RecommerceAdSummaryViewModel::class,
                null,
                null
            ) as RecommerceAdSummaryViewModel
        )
    }
}
