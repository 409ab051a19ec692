/*
 * Registers with Koin the opening-hours formatter and the shop profile view model, which takes the
 * fragment's navigation args as its runtime parameter.
 */
package com.oblera.nmp.recommerce.shopprofile.koin

import com.oblera.nmp.recommerce.search.usecases.GetSearchUseCaseImpl
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageFragmentArgs
import com.oblera.nmp.recommerce.shopprofile.model.ShopOpeningHoursDateFormatter
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfilePageViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The shop profile page. Its service and use case come from nmpRecommerceObjectPageModule, the
 * search services from recommerceSearchModule.
 */
val recommerceShopProfilePageModule = module {
    // factory gives a new formatter on every request, and each one takes Locale.getDefault() at
    // the time it is made.
    factory { ShopOpeningHoursDateFormatter() }

    // The args come from the fragment's parametersOf call. GetSearchUseCaseImpl is built here
    // rather than fetched, with each of its six constructor arguments resolved by type from the
    // graph.
    viewModel { (args: RecommerceShopProfilePageFragmentArgs) ->
        RecommerceShopProfilePageViewModel(
            args = args,
            useCase = get(),
            getSearchUseCase = GetSearchUseCaseImpl(get(), get(), get(), get(), get(), get()),
            pulseTrackerHelper = get(),
            searchQuestService = get(),
            auth = get(),
            openingHoursDateFormatter = get(),
        )
    }
}
