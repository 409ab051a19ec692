/*
 * Recreates the list fragment of a master/details screen. create switches on the type, casts the
 * saved state to that list's own screen state class and hands it to the fragment's newInstance.
 * NONE gives no fragment.
 */
package com.oblera.nmp

import com.oblera.nmp.job.search.container.fragment.JobSearchFragment
import com.oblera.nmp.job.search.resultpage.JobSearchPageScreenState
import com.oblera.nmp.mobility.search.container.fragment.MobilitySearchFragment
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPageScreenState
import com.oblera.nmp.realestate.search.container.fragment.RealEstateSearchFragment
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchPageScreenState
import com.oblera.nmp.recommerce.search.results.RecommerceSearchFragment
import com.oblera.nmp.recommerce.search.results.RecommerceSearchPageScreenState

import no.fenrivex.android.favorites.FavoritesFragment
import no.fenrivex.android.favorites.FavoritesScreenState
import no.fenrivex.android.navigation.masterdetail.MasterDetailState
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import no.fenrivex.android.navigation.masterdetail.MasterDetailsFactory
import no.fenrivex.android.screen.MasterDetailsScreenFragment

/**
 * The list each master/details type shows, rebuilt from the state that list screen kept.
 */
internal class MasterDetailsFactoryImpl : MasterDetailsFactory {
    /**
     * The state must be the screen state class paired with the type below, because the cast throws
     * ClassCastException otherwise, for example FAVORITES with a RecommerceSearchPageScreenState.
     * The when lists every enum value with no else, so a new MasterDetailType will not compile
     * until it gets a branch.
     */
    override fun create(type: MasterDetailType, state: MasterDetailState): MasterDetailsScreenFragment<*, *>? =
        when (type) {
            // Callers must handle null here, since there is no list to show.
            MasterDetailType.NONE -> null
            MasterDetailType.FAVORITES -> FavoritesFragment.newInstance(state as FavoritesScreenState)
            MasterDetailType.RECOMMERCE_SEARCH -> RecommerceSearchFragment.newInstance(state as RecommerceSearchPageScreenState)
            MasterDetailType.REAL_ESTATE_SEARCH -> RealEstateSearchFragment.newInstance(state as RealEstateSearchPageScreenState)
            MasterDetailType.JOB_SEARCH -> JobSearchFragment.newInstance(state as JobSearchPageScreenState)
            MasterDetailType.MOBILITY_SEARCH -> MobilitySearchFragment.newInstance(state as MobilitySearchPageScreenState)
        }
}
