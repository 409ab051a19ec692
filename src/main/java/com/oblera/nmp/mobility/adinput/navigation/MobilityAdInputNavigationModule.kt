package com.oblera.nmp.mobility.adinput.navigation

import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorNavigator
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import no.fenrivex.android.navigation.navigator
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The mobility ad input flow's navigation. One navigator answers for every navigator interface of
 * the flow; the app's navigator must be a JetpackNavigator.
 */
val mobilityAdInputNavigationModule = module {
    single {
        MobilityAdInputNavigatorImpl(get(), androidContext().navigator as JetpackNavigator)
    } binds arrayOf(
        MobilityMarketSegmentSelectorNavigator::class,
        MobilityAdInputNavigator::class,
        MarketSegmentSelectorNavigator::class,
        AdInputNavigator::class,
        AdInputEditorNavigator::class,
    )
}
